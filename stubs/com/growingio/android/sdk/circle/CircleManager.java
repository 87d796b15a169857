// Stand-in for the GrowingIO SDK's CircleManager (the analytics service's event-marking mode; not
// served by any registry). That mode is only started from the analytics service, so it is off here.
package com.growingio.android.sdk.circle;

public final class CircleManager {
    private static final CircleManager INSTANCE = new CircleManager();

    private String circleType;
    private String circleRoomNumber;

    private CircleManager() {
    }

    public static CircleManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnable() {
        return circleType != null;
    }

    public String getCircleType() {
        return circleType;
    }

    public boolean isAppCircleEnabled() {
        return "app".equals(circleType);
    }

    public boolean isWebCircleEnabled() {
        return "web".equals(circleType);
    }

    public String getCircleRoomNumber() {
        return circleRoomNumber;
    }
}
