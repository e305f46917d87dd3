package com.brirovio.yuyu.helper;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows images from their addresses through Glide.
 */
public class ImageLoaderHelper {

    /**
     * The default image (-1 for none) shows until the image arrives and when it can't be had; an
     * image kept on disk is not fetched again.
     */
    public static void displayImage(ImageView view, String url, int defaultRes, boolean cacheOnDisk) {
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(cacheOnDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        if (defaultRes != -1) {
            request = request.placeholder(defaultRes).error(defaultRes);
        }
        request.into(view);
    }
}
