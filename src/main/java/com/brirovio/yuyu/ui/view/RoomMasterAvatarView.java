/*
 * Room host card that shows an avatar, a crown image, a name and a people count. It exposes the
 * two image views so callers can load images into them, and it sets the two texts directly.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirovio.yuyu.R;

public class RoomMasterAvatarView extends LinearLayout{

    private Context context;

    private YzImageView masterAvatarImage;
    private YzImageView crownImage;
    private YzTextView masterNameText;
    private YzTextView peopleNumText;

    public RoomMasterAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before `initView`, which inflates the layout using this context.
        this.context = context;
        initView();
    }

    private void initView(){
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_room_master_avatar, this, true);

        masterAvatarImage = (YzImageView)rootView.findViewById(R.id.yziv_master_avatar);
        crownImage = (YzImageView)rootView.findViewById(R.id.yziv_crown_img);
        masterNameText = (YzTextView)rootView.findViewById(R.id.yztv_master_name);
        peopleNumText = (YzTextView)rootView.findViewById(R.id.yztv_people_num);
    }

    /**
     * The `YzImageView` is returned as a plain `ImageView`, so callers load images into it
     * themselves.
     */
    public ImageView getMasterAvatar(){
        return masterAvatarImage;
    }

    public ImageView getCrownImg(){
        return  crownImage;
    }

    public void setMasterName(String name){
        masterNameText.setText(name);
    }

    /**
     * Shown as plain decimal digits with no grouping or abbreviation.
     */
    public void setPeopleNumber(long count){
        peopleNumText.setText(count + "");
    }


}
