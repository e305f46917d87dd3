/*
 * Sends one-to-one chat messages for the current user and records them locally. Text, picture,
 * emoji and voice messages go out over the IM socket: each builds a YzMessage stamped with the
 * session uid and a per-kind command id, wraps it in a MessagePacket keyed by the recipient uid,
 * hands it to ImClient, then stores it through ChatDataManager. Red envelopes and gifts go through
 * ActiveApi HTTP calls instead. For those, only a server success updates the balance in
 * UserSession and stores or lists the message before the caller's callback hears of it.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.aidl.MessagePacket;
import com.brirovio.yuyu.entity.eventbus.ReFreshGiftListEvent;
import com.brirovio.yuyu.entity.eventbus.UpdateAccountEvent;
import com.brirovio.yuyu.entity.im.chat.core.base.SingleBaseMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleContentMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleExpressionMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleGiftMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SinglePictureMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleTextMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleVoiceMessage;
import com.brirovio.yuyu.entity.netbean.SendGiftResp;
import com.brirovio.yuyu.entity.netbean.SendHongbaoResp;
import com.brirovio.yuyu.manager.GiftMessageManager;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.net.ResultCallback;
import com.brirovio.yuyu.socket.YzMessage;
import com.brirovio.yuyu.util.ChatDataManager;
import com.brirovio.yuyu.util.UserSession;

import org.androidannotations.annotations.EBean;

import de.greenrobot.event.EventBus;

/**
 * One shared instance is used: SingletonChatMessageSender extends this class and creates and holds
 * it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ChatMessageSender {

    /**
     * Kept public and empty so the subclass constructor can chain to it.
     */
    public ChatMessageSender() {
    }

    /**
     * 发送文字信息
     */
    public void sendText(SingleTextMessage message) {
        // Command id 2001 marks plain text; touid, content and msgid travel as key-value pairs,
        // and the sender uid comes from createPacketBuilder.
        YzMessage packetMsg = createPacketBuilder().setCid(2001).addKV("touid",
                message.getTouid())
                .addKV("content", message.getContent()).addKV("msgid", message
                        .getMsgid()).build();
        // The outer packet is keyed by the recipient. Long.valueOf throws NumberFormatException
        // when touid is not a decimal number, so a non-numeric recipient stops the send before
        // anything is stored.
        MessagePacket packet = new MessagePacket.MessagePacketBuilder().setUid(Long.valueOf
                (message.getTouid())).setMessage(packetMsg).build();
        ImClient.getInstance(YzApplication.context).sendPacket(packet);
        // The message is stored as soon as the packet is handed to ImClient; nothing here waits
        // for delivery.
        storeMessage(message);
    }

    /**
     * 保存已发送的消息
     */
    private void storeMessage(SingleBaseMessage message) {
        // Only SingleContentMessage subclasses are stored; any other SingleBaseMessage passes
        // through untouched. getTouid must be non-null, or equals throws.
        if (message instanceof SingleContentMessage) {
            // Recipient uid "1000" is routed to the system-message list, every other recipient to
            // the normal chat store.
            if (((SingleContentMessage) message).getTouid().equals("1000")) {
                ChatDataManager.getInstance().addSystemMessage(message, true);
            } else {
                ChatDataManager.getInstance().addMessage(message, true);
            }
        }
    }


    /**
     * 发送一个图片消息
     */
    public void sendPicture(SinglePictureMessage message) {
        // Command id 2002; the packet carries the picture's object key and md5, not image bytes,
        // so those values must already be set on the message.
        YzMessage packetMsg = createPacketBuilder().setCid(2002).addKV
                ("touid", message.getTouid()).addKV("objkey", message.getObjKey())
                .addKV("md5", message.getMd5()).addKV("msgid", message.getMsgid()).build();
        MessagePacket packet = new MessagePacket.MessagePacketBuilder().setUid(Long.valueOf
                (message.getTouid())).setMessage(packetMsg).build();
        ImClient.getInstance(YzApplication.context).sendPacket(packet);
        storeMessage(message);
    }

    /**
     * 送红包
     *
     * @param message             红包消息
     * @param hongbaoSendCallback 红包发送回调
     */
    public void sendHongbao(final SingleHongBaoMessage message,
                            final HongbaoSendCallback hongbaoSendCallback) {
        // Every outcome is reported through this callback, so a null one fails fast before any
        // request is made.
        if (hongbaoSendCallback == null)
            throw new IllegalArgumentException("SingleDiamondRequestCallback cannot be null");

        // Only type 2 sends a command string; other types send null.
        String command = message.getType() == 2 ? message.getCommand()
                : null;
        // Red envelopes use an HTTP request rather than the IM socket, so the callback runs when
        // ActiveApi answers.
        ActiveApi.sendHongbao(message.getTouid(), message.getCoin(), command, message.getContent(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to SendHongbaoResp, so ActiveApi must deliver that
                        // type for this call.
                        handleResponse((SendHongbaoResp) result);
                    }

                    public void handleResponse(SendHongbaoResp response) {
                        if (response.httpRequestSuccess()) {
                            // The server's changed coin total replaces the local gold value before
                            // the caller is told of success.
                            UserSession.getUserEntity().gold = response.cv.changed.coin;
                            hongbaoSendCallback.onHongbaoSuccess(response.bonusid);
                            // Storing happens only after the server accepts the envelope. It calls
                            // addMessage directly, so the "1000" system-message routing of
                            // storeMessage does not apply here.
                            ChatDataManager.getInstance().addMessage(message, true);
                        } else {
                            hongbaoSendCallback.onHongbaoError(response.msg, response.code,
                                    response);
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // A network failure reports the connect_error string with code 0 and a
                        // null response, so implementations must not assume a response is present.
                        hongbaoSendCallback.onHongbaoError(YzApplication.context.getString(R.string
                                .connect_error), 0, null);
                    }
                });
    }

    /**
     * 送礼物
     *
     * @param message      单聊礼物信息
     * @param sendType     送礼类型
     * @param giftCallback 礼物发送回调
     */
    public void sendGift(final SingleGiftMessage message, final int sendType, int batchId,
                         int liveId, final GiftSendCallback giftCallback) {
        // Sending to oneself is refused locally: the error text is reported and no request is
        // made.
        if (message.getToUid().equals(UserSession.getUid())) {
            if (giftCallback != null) {
                giftCallback.onGiftErrorMessage("不能给自己送礼物");
            }
            return;
        }
        // The gift callback may be null, so every report below is null-checked.
        HttpCallback<SendGiftResp> callback = new HttpCallback<SendGiftResp>() {
            @Override
            public void onSuccess(SendGiftResp sendGiftResp) {
                if (sendGiftResp.httpRequestSuccess()) {
                    // Balances are updated first, so by the time onGiftSuccess fires, UserSession
                    // and UpdateAccountEvent subscribers already hold the new amounts.
                    updateAssetsFromGift(sendGiftResp);
                    // Only sendType 0 records the gift in GiftMessageManager under the recipient.
                    // Other types skip that step but still refresh the balance and the gift list.
                    if (sendType == 0) {
                        GiftMessageManager.getInstance().addGiftMessage(message.getToUid(), message);
                    }
                    EventBus.getDefault().post(new ReFreshGiftListEvent(1001, sendGiftResp.gifts));
                    if (giftCallback != null) {
                        giftCallback.onGiftSuccess(message);
                    }
                } else {
                    if (giftCallback != null) {
                        // A server rejection hands back only the numeric code; onGiftErrorMessage
                        // is used for the local refusal and for network failure.
                        giftCallback.onGiftErrorCode(sendGiftResp.code);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (giftCallback != null) {
                    giftCallback.onGiftErrorMessage("赠送礼物失败");
                }
            }
        };

        // batchId and liveId are passed through unchanged together with sendType.
        ActiveApi.sendGift(message.getToUid(), message.getGiftId(), message.getNum(), message
                        .getContent(),
                sendType, batchId, liveId, callback);
    }

    /**
     * 更新礼物消费后的本地资产
     */
    private void updateAssetsFromGift(SendGiftResp response) {
        // Diamond takes priority, so if both values changed only diamond is copied. For example,
        // changed.diamond=50 and changed.coin=20 sets diamond to 50 and leaves gold as it was.
        // With both null nothing changes, but the entity is still saved and the event still
        // posted.
        if (response.cv.changed.diamond != null) {
            UserSession.getUserEntity().diamond = response.cv.changed.diamond;
        } else if (response.cv.changed.coin != null) {
            UserSession.getUserEntity().gold = response.cv.changed.coin;
        }
        UserSession.saveUserEntity();
        EventBus.getDefault().post(new UpdateAccountEvent(603));
    }


    /**
     * 发送表情消息
     */
    public void sendExpression(SingleExpressionMessage message) {
        // Command id 2003; the emoji key is sent under objkey next to touid, content and msgid.
        YzMessage packetMsg = createPacketBuilder().setCid(2003).addKV
                ("objkey", message.getEmojiKey()).addKV
                ("touid", message.getTouid()).addKV("content", message.getContent())
                .addKV("msgid", message.getMsgid()).build();
        MessagePacket packet = new MessagePacket.MessagePacketBuilder().setUid(Long.valueOf
                (message.getTouid())).setMessage(packetMsg).build();
        ImClient.getInstance(YzApplication.context).sendPacket(packet);
        storeMessage(message);
    }

    /**
     * 发送语音信息
     */
    public void sendVoice(SingleVoiceMessage message) {
        // Command id 2004; duration is sent as its decimal string.
        YzMessage packetMsg = createPacketBuilder().setCid(2004).addKV("objkey",
                message.getObjKey())
                .addKV("touid", message.getTouid())
                .addKV("duration", "" + message.getDuration())
                .addKV("md5", message.getMd5())
                .addKV("msgid", message.getMsgid()).build();
        MessagePacket packet = new MessagePacket.MessagePacketBuilder().setUid(Long.valueOf
                (message.getTouid())).setMessage(packetMsg).build();
        ImClient.getInstance(YzApplication.context).sendPacket(packet);
        storeMessage(message);
    }


    /**
     * Every outgoing YzMessage starts here, stamped with the session uid parsed as a long; a null
     * or non-numeric uid throws NumberFormatException.
     */
    private YzMessage.Builder createPacketBuilder() {
        return new YzMessage.Builder().setUid(Long.valueOf(UserSession.getUid()));
    }


    /**
     * Reports sendHongbao results: the bonus id on success, or the message, code and response on
     * error. A network failure gives code 0 and a null response.
     */
    public interface HongbaoSendCallback {
        void onHongbaoSuccess(String bonusId);

        void onHongbaoError(String msg, int code, SendHongbaoResp response);
    }

    /**
     * 礼物发送回调
     */
    public interface GiftSendCallback {
        /**
         * Receives the same message object that was passed to sendGift.
         */
        void onGiftSuccess(SingleGiftMessage message);

        /**
         * Receives local or network failure text, such as the self-gift refusal.
         */
        void onGiftErrorMessage(String errorMsg);

        void onGiftErrorCode(int errorCode);
    }
}
