// Stand-in for the Zego live video SDK's ZegoAvConfig (a video device and renderer; not served by
// any registry): the video size, frame rate and bit rate of a quality level.
package com.zego.zegoavkit2;

public class ZegoAvConfig {
    public enum Level {
        High(1280, 720, 25, 1200 * 1000);

        final int width;
        final int height;
        final int fps;
        final int bitrate;

        Level(int width, int height, int fps, int bitrate) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
        }
    }

    private final Level level;

    public ZegoAvConfig(Level level) {
        this.level = level;
    }

    public int getVideoEncodeResolutionWidth() {
        return level.width;
    }

    public int getVideoEncodeResolutionHeight() {
        return level.height;
    }

    public int getVideoCaptureResolutionWidth() {
        return level.width;
    }

    public int getVideoCaptureResolutionHeight() {
        return level.height;
    }

    public int getVideoFPS() {
        return level.fps;
    }

    public int getVideoBitrate() {
        return level.bitrate;
    }
}
