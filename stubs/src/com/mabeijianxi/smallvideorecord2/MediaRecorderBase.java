// Stand-in for smallvideorecord2 (com.mabeijianxi.smallvideorecord2): the recorder's clip size (height : width = 4 : 3).
package com.mabeijianxi.smallvideorecord2;

public class MediaRecorderBase {
    public static final int SMALL_VIDEO_WIDTH = 360;
    public static final int SMALL_VIDEO_HEIGHT = 480;
}
