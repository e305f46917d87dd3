/*
 * Builds the room screen header: a background image decoded from a resource and a flash-light
 * overlay that starts fully transparent, on a transparent background. The constructor inflates the
 * layout and then calls loadBackground, which can be called again to decode the bitmap afresh.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirovio.yuyu.R;

/**
 * room 界面头部
 */
public class RoomHeadLayout extends RelativeLayout
{

    private ImageView backgroundView;
    private ImageView flashLightView;
    private Bitmap backgroundBitmap;

    /**
     * Holds a single drawable, and loadBackground always reads index 0.
     */
    private static final int[] backgroundResIds={R.drawable.bg_room_head};

    public RoomHeadLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);

        loadBackground();
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_room_head_layout, this);
        backgroundView = (ImageView) findViewById(R.id.background);
        flashLightView = (ImageView) findViewById(R.id.iv_flash_light);
        // Alpha 0 keeps the overlay laid out but hidden until something fades it in.
        ViewCompat.setAlpha(flashLightView, 0.0f);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void loadBackground()
    {
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled())
        {
            // The image view lets go of the bitmap before it is recycled, so it never draws a
            // recycled bitmap.
            backgroundView.setImageBitmap(null);
            backgroundBitmap.recycle();
        }

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResIds[0]);
        backgroundView.setImageBitmap(backgroundBitmap);
    }
}
