/*
 * Builds a vertical column of buttons from the gift catalogue held by CacheManager, one per gift,
 * labelled with name and price. setTarget must run before any button is tapped, since send reads
 * the target and the inRoom flag it stores. A tap sends one of that gift through the singleton
 * chat sender; a success goes to the SendListener and a failure becomes a toast. hide dismisses
 * the dialog that hosts the panel.
 */
package com.brirovio.yuyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleGiftMessage;
import com.brirovio.yuyu.entity.netbean.GiftHotData;
import com.brirovio.yuyu.helper.CacheManager;
import com.brirovio.yuyu.helper.ChatMessageSender;
import com.brirovio.yuyu.helper.SingletonChatMessageSender;
import com.brirovio.yuyu.util.ToastUtil;

import java.util.ArrayList;

/**
 * The gift panel: the catalogue's gifts, one button each; a tapped gift is sent to the target
 * with ChatMessageSender.sendGift, in the target's live when in a room.
 */
public class GiftSender extends LinearLayout {

    /**
     * Whom the gifts go to.
     */
    public static class Target {
        public final String uid;
        public final String face;
        public final String nickname;
        public final int type;

        public Target(String uid, String face, String nickname, int type) {
            this.uid = uid;
            this.face = face;
            this.nickname = nickname;
            this.type = type;
        }
    }

    public interface SendListener {
        void onSent(GiftSender sender, SingleGiftMessage message);
    }

    private final Dialog host;
    private final SendListener listener;
    private Target target;
    /**
     * Picks the in-room form of the send call; set together with the target.
     */
    private boolean inRoom;

    public GiftSender(Context context, Dialog host, SendListener listener) {
        super(context);
        this.host = host;
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    /**
     * Lists the catalogue's gifts for the target.
     */
    public void setTarget(Target target, boolean inRoom) {
        this.target = target;
        this.inRoom = inRoom;
        // Rebuilt from scratch each time, so a second call replaces the buttons instead of adding
        // more.
        removeAllViews();
        GiftHotData gifts = CacheManager.getInstance().getGiftHotData();
        // With no cached catalogue the loop runs over an empty list and the panel stays empty.
        for (final GiftHotData.DataEntity gift : gifts == null ? new ArrayList<GiftHotData.DataEntity>() : gifts.data) {
            Button button = new Button(getContext());
            button.setText(gift.name + " " + gift.price);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // gift is final, so each button's listener keeps its own gift id.
                    send(gift.gid);
                }
            });
            addView(button);
        }
    }

    private void send(int gid) {
        // Count 1: each tap sends a single gift.
        SingleGiftMessage message = new SingleGiftMessage(target.uid, gid, 1, null);
        // The second argument is 1 in a room and 0 otherwise; the fourth is the target's uid as an
        // int in a room and 0 otherwise, so in a room the uid must be a decimal integer string or
        // parseInt throws.
        SingletonChatMessageSender.getInstance(getContext()).sendGift(message, inRoom ? 1 : 0, 0,
                inRoom ? Integer.parseInt(target.uid) : 0, new ChatMessageSender.GiftSendCallback() {
                    @Override
                    public void onGiftSuccess(SingleGiftMessage sent) {
                        listener.onSent(GiftSender.this, sent);
                    }

                    @Override
                    public void onGiftErrorMessage(String errorMsg) {
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onGiftErrorCode(int errorCode) {
                        // Codes -2 and -3 show the gift_balance_short text; every other code shows
                        // gift_send_failed.
                        ToastUtil.showToast(errorCode == -2 || errorCode == -3 ? R.string.gift_balance_short
                                : R.string.gift_send_failed);
                    }
                });
    }

    public void hide() {
        // Dismisses the host dialog given to the constructor; the panel's views are left as they
        // are.
        host.dismiss();
    }
}
