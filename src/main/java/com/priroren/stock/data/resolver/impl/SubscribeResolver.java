/*
 * Parses a subscription response from JSON with Gson and returns null when the input is empty or
 * when parsing throws; the stack trace is printed rather than rethrown, so callers must check the
 * result for null.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.SubscribeResponse;
import com.priroren.stock.tool.StringUtils;

public class SubscribeResolver {
    public static SubscribeResponse parseSubscribeResponse(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        SubscribeResponse response = null;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(json, SubscribeResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }
}
