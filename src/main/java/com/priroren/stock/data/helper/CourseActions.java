/*
 * Static helpers that open course screens and queue or run course-related server requests. The
 * open methods wrap an id in an ActivityRequestContext and hand it to the activity.
 * requestCouponList and requestBillNoQuery only build key/value parameters and add them to the
 * activity's request cache, leaving dispatch and results to it. fetchCourseAsync instead sends its
 * request on a new thread, parses the reply, and reports back through CourseFetchCallback on the
 * UI thread, unless the login check stops it first. The public static fields are process-wide
 * state that any class can read or change.
 */
package com.priroren.stock.data.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.CourseDescActivity;
import com.priroren.stock.activity.pager.CourseDetailActivity1;
import com.priroren.stock.activity.pager.CourseVideoMoreActivity;
import com.priroren.stock.data.entity.CouponData;
import com.priroren.stock.data.entity.CourseDetailResponse;
import com.priroren.stock.data.entity.CoursePayDateData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseActions {

    /**
     * Starts at -1; fetchCourseAsync sets it to 0 once a reply parses into a non-null course, and
     * nothing in this class sets it back.
     */
    public static int courseFetchState = -1;

    public static String pendingCourseId = "";
    public static String clMobile = "";

    public static CouponData selectedCoupon = null;
    public static boolean courseFlag = true;
    public static String pendingCouponId = "";

    public static CoursePayDateData selectedPayDate = null;
    public static String pendingPayType = "";
    public static String pendingBillNo = "";
    public static String pendingPayDateId = "";

    /**
     * Opens the course detail screen expecting a result under requestCode, passing the context
     * with type 1 in a Bundle under "initRequest". Returns without opening anything when
     * UserManager.checkLogin(activity) reports true.
     */
    public static void openCourseDetailForResult(SystemBasicActivity activity, String courseId, int requestCode) {
        if (UserManager.checkLogin(activity)) {
            return;
        }
        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setId(courseId);
        ctx.setType(1);
        Intent intent = new Intent();
        if (ctx != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", ctx);
            intent.putExtras(bundle);
        }
        intent.setClass(activity, CourseDetailActivity1.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike openCourseDetailForResult, this skips the login check, leaves the type unset and goes
     * through moveNextActivity without expecting a result.
     */
    public static void openCourseDetail(SystemBasicActivity activity, String id) {
        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setId(id);
        activity.moveNextActivity(CourseDetailActivity1.class, ctx);
    }

    public static void openCourseVideoMore(SystemBasicActivity activity, String id) {
        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setId(id);
        activity.moveNextActivity(CourseVideoMoreActivity.class, ctx);
    }

    public static void openCourseDesc(SystemBasicActivity activity, String id) {
        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setId(id);
        activity.moveNextActivity(CourseDescActivity.class, ctx);
    }

    /**
     * Queues a coupon-list request for the course with fixed paging values index 1 and size 50.
     * "ucost" is sent only when price is non-empty, so price "" adds five pairs and "99" adds six.
     */
    public static void requestCouponList(SystemBasicActivity activity, String courseId, String price) {
        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setRequestID(418);
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserManager.getToken()));
        list.add(new KeyValueData("action", "getcouponlist"));
        list.add(new KeyValueData("index", "1"));
        list.add(new KeyValueData("size", "50"));
        list.add(new KeyValueData("cid", courseId));
        if (!StringUtils.isEmpty(price)) {
            list.add(new KeyValueData("ucost", price));
        }
        ctx.setKeyValueDatas(list);
        activity.addRequestToRequestCache(ctx);
    }

    /**
     * Unlike requestCouponList, this sends no user token, only the action, bill number and pay
     * type.
     */
    public static void requestBillNoQuery(SystemBasicActivity activity, String payType, String billNo) {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("action", "querybillno"));
        list.add(new KeyValueData("billno", billNo));
        list.add(new KeyValueData("paytype", payType));
        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setRequestID(370);
        ctx.setKeyValueDatas(list);
        activity.addRequestToRequestCache(ctx);
    }

    /**
     * Returns 0.0 when value cannot be parsed, including null, because every exception is
     * swallowed. For example, "3.5" gives 3.5 and "abc" gives 0.0.
     */
    public static double parseDoubleSafe(String value) {
        Double d = 0.0d;
        try {
            d = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return d.doubleValue();
    }

    /**
     * Same as fetchCourseAsync with an empty clMobile, so the callback's third argument is "" and
     * the response's clmobile is left untouched.
     */
    public static void fetchCourse(Activity activity, String courseId, CourseFetchCallback callback) {
        fetchCourseAsync(activity, courseId, "", callback);
    }

    /**
     * The clMobile parameter shadows the static field of the same name, and the thread and
     * callback read the parameter. The login check uses ActivityNavigator.currentActivity, while
     * activity is only used to post the result back.
     */
    public static void fetchCourseAsync(Activity activity, String courseId, String clMobile, CourseFetchCallback callback) {
        if (UserManager.checkLoginTo(ActivityNavigator.currentActivity, 1)) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                List<KeyValueData> params = new ArrayList<>();
                params.add(new KeyValueData("userToken", UserManager.getToken()));
                params.add(new KeyValueData("action", "getcourse"));
                params.add(new KeyValueData("courseid", courseId));
                KeyValueRequest req = new KeyValueRequest(367, params);
                CourseDetailResponse resp = null;
                try {
                    RequestDispatcher.sendRequest(req);
                    resp = CommonResponseParser.fromJson2((String) req.getData(), CourseDetailResponse.class);
                    if (resp != null) {
                        courseFetchState = 0;
                        if (!StringUtils.isEmpty(clMobile)) {
                            resp.setClmobile(clMobile);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Any exception above leaves resp null, so the callback then gets FAILURE with
                // null data and a null name. A non-empty clMobile is copied into the response only
                // on success.
                final CourseDetailResponse course = resp;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResult(course != null ? CourseResult.SUCCESS : CourseResult.FAILURE, course,
                                clMobile, course != null ? course.getCoursename() : null);
                    }
                });
            }
        }).start();
    }

    /** Whether a course could be fetched. */
    public enum CourseResult {
        SUCCESS, FAILURE
    }

    /**
     * Told on the UI thread how fetching a course went: the course (a CourseDetailResponse, or
     * null), the third argument given to fetchCourseAsync and the course's name.
     */
    public interface CourseFetchCallback {
        /**
         * Empty by default, so implementers override it only when they need the result.
         */
        default void onResult(CourseResult result, Object data, String payMode, String courseName) {
        }
    }
}
