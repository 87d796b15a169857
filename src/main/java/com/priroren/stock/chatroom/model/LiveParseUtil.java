/*
 * Turns response JSON strings into typed entities with Gson, mostly wrapped in the CommResponse
 * envelope. Each method builds a TypeToken for its generic target so Gson keeps the element type.
 * Most methods return null for empty input. They differ in failure handling: some swallow
 * JsonSyntaxException and return null, while others let Gson exceptions reach the caller.
 * parseBanner and parseCourses2 also read the tree with org.json to pull out one field. Every
 * method creates a new Gson per call except parseCourses2, which uses the shared GsonHelper
 * instance.
 */
package com.priroren.stock.chatroom.model;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.Course;
import com.priroren.stock.chatroom.model.entity.Course2;
import com.priroren.stock.chatroom.model.entity.ILiveRoom;
import com.priroren.stock.chatroom.model.entity.LiveItem;
import com.priroren.stock.chatroom.model.entity.LiveRoomEntity2;
import com.priroren.stock.chatroom.model.entity.TextCourse;
import com.priroren.stock.chatroom.model.entity.TextRmdLiveData;
import com.priroren.stock.chatroom.model.entity.UserCourse;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.CourseDetailResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveParseUtil {

    public static CommResponse<List<UserCourse.Item>> parseMyWatchLives(String json) {
        // Empty or null input and malformed JSON both give null; the JsonSyntaxException is
        // swallowed without logging.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CommResponse<List<UserCourse.Item>> response = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<CommResponse<List<UserCourse.Item>>>() {
            }.getType();
            response = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {

        }
        return response;
    }

    public static CommResponse<TextCourse> parseTextCourse(String json) {
        // No empty check here. Gson returns null for null or empty input and syntax errors are
        // swallowed, so null stands for every failure.
        CommResponse<TextCourse> response = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<CommResponse<TextCourse>>() {
            }.getType();
            response = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {

        }
        return response;
    }

    public static CommResponse<UserCourse> parseUserCourses(String json) {
        // Called by CourseService.getRmdCourses. It handles errors the same way as
        // parseTextCourse, so a null here becomes the callback's onError.
        CommResponse<UserCourse> response = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<CommResponse<UserCourse>>() {
            }.getType();
            response = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {

        }
        return response;
    }

    /**
     * Returns only the data list and drops the envelope; a JsonSyntaxException here reaches the
     * caller.
     */
    public static List<VideoEntity> parseLiveRmdData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<CommResponse<List<VideoEntity>>>() {
        }.getType();
        CommResponse<List<VideoEntity>> response = gson.fromJson(json, type);
        return response == null ? null : response.getData();
    }

    public static List<ILiveRoom> parseLiveItems(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<CommResponse<List<LiveItem>>>() {
        }.getType();
        CommResponse<List<LiveItem>> response = gson.fromJson(json, type);
        // The raw List cast returns the parsed List<LiveItem> as a List<ILiveRoom> without copying
        // it or checking its elements.
        return response == null ? null : (List) response.getData();
    }

    public static List<TextRmdLiveData.DataEntity> parseLiveTextRmdData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // Parses straight into TextRmdLiveData instead of a CommResponse envelope and returns its
        // data list.
        TextRmdLiveData liveData = gson.fromJson(json, TextRmdLiveData.class);
        return liveData.getData();
    }

    /**
     * Reads the data field as a string and parses that as a list. Empty input, a missing or
     * JSON-null data field, or a JSONException each give null.
     */
    public static List<ADLinkData> parseBanner(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                if (!root.isNull("data")) {
                    Gson gson = new Gson();
                    return gson.fromJson(root.getString("data"), new TypeToken<List<ADLinkData>>(){}.getType());
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }
        return null;
    }

    /**
     * This method and the three after it differ only in target type: empty input gives null, and
     * any Gson exception reaches the caller.
     */
    public static CommResponse<VideoEntity> parseVideoInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<CommResponse<VideoEntity>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static CommResponse<LiveRoomEntity2> parseLiveRoom(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<CommResponse<LiveRoomEntity2>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static CommResponse<List<CourseDetailResponse>> parseCourseList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<CommResponse<List<CourseDetailResponse>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static CommResponse<List<Course>> parseCourses(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<CommResponse<List<Course>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Parses the envelope first, then, when the JSON has a datas key, replaces its data with the
     * list parsed from datas. Example: a reply holding "datas":[{},{}] ends with a data list of
     * two Course2 items.
     */
    public static CommResponse<List<Course2>> parseCourses2(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        CommResponse<List<Course2>> result = null;
        try {
            result = GsonHelper.getInstance().fromJson(json, new TypeToken<CommResponse<List<Course2>>>() {
            }.getType());
            JSONObject root = new JSONObject(json);
            if (root.has("datas")) {
                result.setData(GsonHelper.getInstance().<List<Course2>>fromJson(root.getString("datas"), new TypeToken<List<Course2>>() {
                }.getType()));
            }
        } catch (JSONException e) {
            // A JSONException from the tree parse is printed, and whatever the envelope parse
            // produced is returned.
            ThrowableExtension.printStackTrace(e);
        }
        return result;

    }

}
