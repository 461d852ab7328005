// Stand-in for GalleryPick (com.yancy.gallerypick): the picture cell of the picker.
package com.yancy.gallerypick.widget;

import android.content.Context;
import android.widget.ImageView;

public class GalleryImageView extends ImageView {
    public GalleryImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
