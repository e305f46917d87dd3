package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.room.RoomRecommendAnchorEntity;
import com.brirovio.yuyu.util.ViewUtils;

/**
 * The family anchor recommended in a room: avatar, name and whether that anchor is live.
 */
public class FamilyMemberView extends LinearLayout {

    private int uid;

    public FamilyMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_family_member, this, true);
    }

    /**
     * Shows the user, marked as the room's recommendation when so.
     */
    public void setUserInfo(RoomRecommendAnchorEntity.FamilyUser user, boolean recommended, EnterRoomResult room) {
        uid = user.uid;
        ((YzImageView) findViewById(R.id.family_face)).load(ViewUtils.toImageUrl(user.face));
        ((TextView) findViewById(R.id.family_name)).setText(
                recommended ? getContext().getString(R.string.family_recommend, user.nickname) : user.nickname);
        setStatus(user.live, null);
    }

    public int getUid() {
        return uid;
    }

    /**
     * Status 1 is live; any other shows the tag.
     */
    public void setStatus(int status, String tag) {
        ((TextView) findViewById(R.id.family_status)).setText(status == 1 ? getContext().getString(R.string.living) : tag);
    }

    /**
     * A moved view stands aside, off its place by its width.
     */
    public void setMoved(boolean moved) {
        setTranslationX(moved ? -getWidth() : 0);
    }
}
