package com.brirovio.yuyu.entity;

import android.text.SpannableString;

import com.brirovio.yuyu.util.LiveRoomLauncher;

import java.util.List;

/**
 * The broadcasts that go round the rooms again and again.
 */
public class LoopBroadcastBean {

    /**
     * One of them: its text with coloured ranges, and its priority.
     */
    public static class RadioEntity {
        public int priority;
        public String text;
        public List<String> textColor;
        public List<String> range;

        public SpannableString getColorfulString() {
            return LiveRoomLauncher.createColoredText(text, textColor, range);
        }
    }
}
