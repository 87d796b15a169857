/*
 * Turns JSON strings into red-packet entities with Gson, with one static method for each response
 * type: the list, a single red packet, dialog data, events and user state. Every method takes the
 * same path. Empty input returns null at once. Otherwise a fresh Gson maps the text onto the
 * target class. Any exception is printed and swallowed, so the caller gets null. A null result can
 * therefore mean either empty input or unparseable text, and callers cannot tell which.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.RedPacketsDialogData;
import com.priroren.stock.data.entity.RedPacketsEventsResponse;
import com.priroren.stock.data.entity.RedPacketsListResponse;
import com.priroren.stock.data.entity.RedPacketsResponse;
import com.priroren.stock.data.entity.RedPacketsUserStateData;
import com.priroren.stock.tool.StringUtils;

public class RedPacketsResolver {
    public static RedPacketsListResponse parseRedPacketsList(String json) {
        // Returning here keeps empty input from ever reaching Gson; the same guard opens each of
        // the other four methods.
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        RedPacketsListResponse response = null;
        try {
            Gson gson = new Gson();
            // Malformed JSON or a type mismatch makes fromJson throw, and the catch below leaves
            // response at its initial null.
            response = gson.fromJson(json, RedPacketsListResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }

    public static RedPacketsResponse parseRedPackets(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        RedPacketsResponse response = null;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(json, RedPacketsResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }

    public static RedPacketsDialogData parseRedPacketsDialog(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        RedPacketsDialogData response = null;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(json, RedPacketsDialogData.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }

    /**
     * Same contract as the other parsers: null comes back for empty input or any parse failure.
     */
    public static RedPacketsEventsResponse parseRedPacketsEvents(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        
        RedPacketsEventsResponse response = null;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(json, RedPacketsEventsResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        return response;
    }

    public static RedPacketsUserStateData parseRedPacketsUserState(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        RedPacketsUserStateData response = null;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(json, RedPacketsUserStateData.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }

}
