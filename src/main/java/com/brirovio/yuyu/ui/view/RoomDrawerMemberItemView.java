/*
 * Shows one member row in the room drawer: nickname, a prefixed ID number and a combined sex, star
 * sign and age badge. Each setter writes through to one child view from the inflated layout. The
 * three constructors chain down to the one that inflates and centers the content vertically.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.TextViewHelper;

public class RoomDrawerMemberItemView extends RelativeLayout {

    private SexStarAgeView ageView;
    private TextView nicknameView;
    private TextView idView;

    public RoomDrawerMemberItemView(Context context) {
        this(context, null);
    }

    public RoomDrawerMemberItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomDrawerMemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_drawer_member_item, this);
        ageView = (SexStarAgeView) findViewById(R.id.view_sex_star_age);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        idView = (TextView) findViewById(R.id.tv_yazhai_id);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setNickName(String nickName) {
        nicknameView.setText(nickName);
    }

    public void setYazhaiId(String yazhaiId) {
        // The label comes from the yazhai_number string resource, followed directly by the id with
        // no separator.
        idView.setText(getResources().getString(R.string.yazhai_number) + yazhaiId);
    }

    /**
     * Only post 3 puts the lord icon to the right of the nickname; any other value clears it, so
     * reused rows do not keep a stale icon.
     */
    public void setPost(int post){
        switch (post) {
            case 3:
                TextViewHelper.setRightDrawable(nicknameView, R.mipmap.icon_room_lord);
                break;
            default:
                TextViewHelper.setRightDrawable(nicknameView, null);
                break;
        }
    }

    public void setAge(String age) {
        ageView.setAge(age);
    }

    /**
     * Turns the number into text and uses the String overload, so both forms show the same way.
     */
    public void setAge(int age) {
        setAge(String.valueOf(age));
    }

    public void setSexDrawalble(int drawable) {
        ageView.setSexDrawable(drawable);
    }

    public void setTextSize(float size) {
        ageView.setTextSize(size);
    }

    public void setAgeTextColor(int color) {
        ageView.setAgeTextColor(color);
    }

    public void setConstellationTextColor(int color) {
        ageView.setConstellationTextColor(color);
    }
}
