package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The app's image view: it shows an image by its address, "res://package/id" for one of the app's
 * own drawables, any other for Glide to fetch.
 */
public class YzImageView extends ImageView {

    private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START,
            ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};

    public YzImageView(Context context) {
        super(context);
    }

    public YzImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scale type by its number as android:scaleType gives it, e.g. 6 for centerCrop.
     */
    public void setActualImageScaleType(int scaleType) {
        setScaleType(SCALE_TYPES[scaleType]);
    }

    public void load(String url) {
        if (url != null && url.startsWith("res://")) {
            setImageResource(Integer.parseInt(Uri.parse(url).getLastPathSegment()));
        } else {
            Glide.with(getContext()).load(url).into(this);
        }
    }
}
