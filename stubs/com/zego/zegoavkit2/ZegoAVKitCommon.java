// Stand-in for the Zego live video SDK's ZegoAVKitCommon (a video device and renderer; not served
// by any registry): the codes that ZegoAVKit passes to the native side.
package com.zego.zegoavkit2;

public final class ZegoAVKitCommon {
    private ZegoAVKitCommon() {
    }

    public enum ZegoRemoteViewIndex {
        First(0);

        public final int code;

        ZegoRemoteViewIndex(int code) {
            this.code = code;
        }
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFit(0), ScaleAspectFill(1);

        public final int code;

        ZegoVideoViewMode(int code) {
            this.code = code;
        }
    }

    public enum ZegoFilter {
        ;

        public final int code;

        ZegoFilter(int code) {
            this.code = code;
        }
    }

    public enum ZegoCameraCaptureRotation {
        ;

        public final int code;

        ZegoCameraCaptureRotation(int code) {
            this.code = code;
        }
    }
}
