// Stand-in for the Umeng share SDK (com.umeng.socialize): a thumbnail from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) { this.resId = resId; }
}
