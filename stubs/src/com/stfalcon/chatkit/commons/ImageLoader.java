// Stand-in for the chatkit library (com.stfalcon.chatkit): the screen's loader for avatars, pictures and video thumbnails.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    // isAvatar: the sender's avatar; otherwise the message's picture (type 2) or video thumbnail (type 4)
    void loadImage(ImageView imageView, String url, boolean isAvatar, int type);
}
