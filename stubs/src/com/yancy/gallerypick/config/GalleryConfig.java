// Stand-in for GalleryPick (com.yancy.gallerypick): the picker's settings; this picker picks one picture, with no camera and no crop.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

public class GalleryConfig {
    private ImageLoader imageLoader;
    private IHandlerCallBack iHandlerCallBack;

    public ImageLoader getImageLoader() { return imageLoader; }

    public IHandlerCallBack getIHandlerCallBack() { return iHandlerCallBack; }

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        // settings of the real picker's multi-select, camera and crop
        public Builder provider(String provider) { return this; }
        /**
         * The preselected paths are dropped as well, so earlier picks are not marked in the grid
         * as they are in GalleryPick.
         */
        public Builder pathList(List<String> pathList) { return this; }
        public Builder multiSelect(boolean multiSelect) { return this; }
        public Builder multiSelect(boolean multiSelect, int maxSize) { return this; }
        public Builder maxSize(int maxSize) { return this; }
        public Builder crop(boolean crop) { return this; }
        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) { return this; }
        public Builder isShowCamera(boolean isShowCamera) { return this; }
        public Builder filePath(String filePath) { return this; }

        public GalleryConfig build() { return config; }
    }
}
