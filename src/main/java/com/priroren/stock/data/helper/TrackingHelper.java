/*
 * Sends an event to TCAgent only when DeviceInfo.channelCode equals one fixed channel string; on
 * any other or empty channel, trackEvent does nothing.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

import com.priroren.stock.tool.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class TrackingHelper {

    private static boolean isVivoChannel() {
        return !StringUtils.isEmpty(DeviceInfo.channelCode) && "vivo".equals(DeviceInfo.channelCode);
    }

    public static void trackEvent(Context context, String eventId) {
        if (isVivoChannel()) {
            TCAgent.onEvent(context, eventId);
        }
    }
}
