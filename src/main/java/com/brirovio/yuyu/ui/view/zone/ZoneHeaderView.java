/*
 * Fills the zone header's child views, looking each up by id on every call, so they must be in the
 * layout inflated into this view.
 */
package com.brirovio.yuyu.ui.view.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.ui.view.YzImageView;

/**
 * The zone page's header: avatar, nickname, sex and age, address, and the wealth.
 */
public class ZoneHeaderView extends LinearLayout {

    public ZoneHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView text(int id) {
        return (TextView) findViewById(id);
    }

    public void setAvatar(String url) {
        ((YzImageView) findViewById(R.id.zone_avatar)).load(url);
    }

    public void setNickname(String nickname) {
        text(R.id.zone_nickname).setText(nickname);
    }

    public void setSex(int sex) {
        // A sex of 1 shows the male sign; any other value shows the female sign.
        text(R.id.zone_sex).setText(sex == 1 ? "♂" : "♀");
    }

    /**
     * The constellation follows the age when given.
     */
    public void setSexAndAge(int sex, int age, String constellation) {
        setSex(sex);
        // Age 23 with "Leo" gives "23 Leo"; a null constellation leaves just "23".
        text(R.id.zone_age).setText(age + (constellation == null ? "" : " " + constellation));
    }

    public void setAddress(String address) {
        text(R.id.zone_address).setText(address);
    }

    public void setGold(int gold) {
        // Gold and diamond show as plain decimal numbers.
        text(R.id.zone_gold).setText(String.valueOf(gold));
    }

    public void setDiamond(int diamond) {
        text(R.id.zone_diamond).setText(String.valueOf(diamond));
    }

    public void setmDiamondLayoutVisiable(boolean visible) {
        // GONE, not INVISIBLE, so the hidden diamond row takes no space.
        findViewById(R.id.zone_diamond_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
