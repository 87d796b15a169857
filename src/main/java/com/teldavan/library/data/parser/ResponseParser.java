/*
 * Parses plain, undecrypted JSON responses. parseCommon reads the action, code and message keys of
 * a common reply, and parseJson maps a whole body onto a given class with Gson.
 */
package com.teldavan.library.data.parser;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.teldavan.library.data.model.CommonData;
import com.teldavan.library.util.CommonUtil;

import org.json.JSONObject;

public class ResponseParser {

    /**
     * Never returns null. Empty or malformed content gives an empty CommonData, and a code that
     * getInt cannot read stops the parse before message is read.
     */
    public static CommonData parseCommon(String content) {
        CommonData baseData = new CommonData();
        if (!CommonUtil.isEmptyString(content)) {
            try {
                JSONObject obj = new JSONObject(content);
                if (!obj.isNull("action")) {
                    baseData.setAction(obj.getString("action"));
                }
                if (!obj.isNull("code")) {
                    baseData.setResultCode(obj.getInt("code"));
                }
                if (!obj.isNull("message")) {
                    baseData.setMessage(obj.getString("message"));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return baseData;
    }

    /**
     * Returns null for empty content or when Gson throws. A new Gson is built on each call.
     */
    public static <T> T parseJson(String content, Class<T> classType) {
        if (!CommonUtil.isEmptyString(content)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(content, classType);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }
}
