/*
 * Shows the room anchor's details on views inflated from view_anchor_face into this layout. Each
 * setter looks its child up by id on every call, so no view is cached and the setters can run in
 * any order after construction; reset clears the texts and hides the follow button so the view can
 * be reused.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.ViewUtils;

/**
 * The room's anchor at the top of the room: avatar, name, level, the people in the room and the
 * follow button.
 */
public class AnchorFaceView extends LinearLayout {

    public AnchorFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this layout the parent of the inflated views, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_anchor_face, this, true);
    }

    /**
     * Casts the child with the given id; the name, level and people texts all go through it.
     */
    private TextView text(int id) {
        return (TextView) findViewById(id);
    }

    public void setAnchor(String face) {
        ((YzImageView) findViewById(R.id.anchor_face)).load(ViewUtils.toImageUrl(face));
    }

    public void setMasterName(String name) {
        text(R.id.anchor_name).setText(name);
    }

    public void setLevel(int level) {
        // Level 5 shows as "Lv.5".
        text(R.id.anchor_level).setText("Lv." + level);
    }

    public void setPeopleNumber(int people) {
        text(R.id.anchor_people).setText(String.valueOf(people));
    }

    public void setFollowButtonVisible(boolean visible) {
        findViewById(R.id.anchor_follow).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFollowListener(View.OnClickListener listener) {
        findViewById(R.id.anchor_follow).setOnClickListener(listener);
    }

    /**
     * The avatar is left as it was; only the texts and the follow button are reset.
     */
    public void reset() {
        setMasterName("");
        text(R.id.anchor_level).setText("");
        setPeopleNumber(0);
        setFollowButtonVisible(false);
    }
}
