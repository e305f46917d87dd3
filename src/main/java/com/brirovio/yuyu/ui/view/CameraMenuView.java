package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;

/**
 * The anchor's camera menu: switch camera, beauty and flash on or off, and the filter.
 */
public class CameraMenuView extends LinearLayout {

    public CameraMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_camera_menu, this, true);
        setBackgroundColor(getResources().getColor(R.color.room_panel_bg));
    }

    /**
     * Each switch offers the change from the state it is in.
     */
    public void updateState(boolean flashOn, boolean beautyOn) {
        ((TextView) findViewById(R.id.tv_flash_on_off)).setText(flashOn ? R.string.flash_off : R.string.flash_on);
        ((TextView) findViewById(R.id.tv_beauty_on_off)).setText(beautyOn ? R.string.beauty_off : R.string.beauty_on);
    }
}
