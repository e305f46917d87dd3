package com.brirovio.yuyu.entity.im.msgpush;

import android.text.SpannableString;

import com.brirovio.yuyu.util.LiveRoomLauncher;

import java.util.List;

/**
 * A broadcast to every room (cid 4000): its text with coloured ranges, and its priority.
 */
public class BroadcastBean {
    public int priority;
    public String text;
    public List<String> textColor;
    public List<String> range;

    public SpannableString getColorfulString() {
        return LiveRoomLauncher.createColoredText(text, textColor, range);
    }
}
