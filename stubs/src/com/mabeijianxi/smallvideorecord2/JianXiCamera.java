// Stand-in for smallvideorecord2 (com.mabeijianxi.smallvideorecord2): where recorded clips go.
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class JianXiCamera {
    private static String videoCachePath;

    public static void setVideoCachePath(String path) { videoCachePath = path; }

    public static String getVideoCachePath() { return videoCachePath; }

    /** Makes the cache folder (the real one also loads its encoder). */
    public static void initialize(boolean debug, String logPath) {
        if (videoCachePath != null) new File(videoCachePath).mkdirs();
    }
}
