package com.brirovio.yuyu.util;

import android.app.Dialog;
import android.view.Window;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleGiftMessage;
import com.brirovio.yuyu.ui.view.GiftSender;

/**
 * The dialog of the gift panel.
 */
public class GiftSendDialog extends Dialog {

    public interface GiftSendListener {
        void onSendSuccess(GiftSender giftSender, SingleGiftMessage singleGiftMessage);
    }

    private final GiftSender sender;
    private GiftSendListener giftSendListener;

    public GiftSendDialog(BaseActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sender = new GiftSender(activity, this, new GiftSender.SendListener() {
            @Override
            public void onSent(GiftSender giftSender, SingleGiftMessage message) {
                if (giftSendListener != null) {
                    giftSendListener.onSendSuccess(giftSender, message);
                }
            }
        });
        setContentView(sender);
    }

    public void setGiftSendListener(GiftSendListener listener) {
        giftSendListener = listener;
    }

    /**
     * Shows the gifts for the target: in its live when inRoom, else in chat. The kind of live is
     * the room's (0 video, 1 audio).
     */
    public void showDialog(boolean inRoom, int livingType, GiftSender.Target target) {
        sender.setTarget(target, inRoom);
        show();
    }
}
