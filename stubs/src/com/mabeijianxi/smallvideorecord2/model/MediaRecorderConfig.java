// Stand-in for smallvideorecord2 (com.mabeijianxi.smallvideorecord2): the recording settings; with no camera here there is nothing to set.
package com.mabeijianxi.smallvideorecord2.model;

public class MediaRecorderConfig {

    /**
     * Each setter ignores its argument, unlike the real builder, which stores the settings in the
     * config it builds.
     */
    public static class Buidler {
        public Buidler fullScreen(boolean fullScreen) { return this; }
        public Buidler smallVideoWidth(int width) { return this; }
        public Buidler smallVideoHeight(int height) { return this; }
        public Buidler recordTimeMax(int ms) { return this; }
        public Buidler recordTimeMin(int ms) { return this; }
        public Buidler maxFrameRate(int fps) { return this; }
        public Buidler videoBitrate(int bitrate) { return this; }
        public Buidler captureThumbnailsTime(int second) { return this; }
        public MediaRecorderConfig build() { return new MediaRecorderConfig(); }
    }
}
