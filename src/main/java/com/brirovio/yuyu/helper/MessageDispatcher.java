/*
 * Routes incoming socket messages by their command id to handling code, through three entry
 * points. General messages go to SystemMessageHandler. Notices are parsed from JSON and fed to
 * dedupers, the chat list, the session, the event bus or the notification center. Anchor messages
 * go to AnchorMessageHandler. Each entry point passes the message's JSON body and timer value on
 * and ignores ids it does not list. The same id can mean different things in different entry
 * points (2012 and 2034, for example), so the caller must pick the method that matches the
 * channel.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.entity.SystemNotificationMsgEntity;
import com.brirovio.yuyu.entity.eventbus.OnAnchorReconmmendEnvent;
import com.brirovio.yuyu.entity.eventbus.UpdateAccountEvent;
import com.brirovio.yuyu.entity.im.msgpush.BroadcastBean;
import com.brirovio.yuyu.entity.im.msgpush.RechargeSuccessMsg;
import com.brirovio.yuyu.entity.im.msgpush.YzGfMsg;
import com.brirovio.yuyu.entity.im.msgpush.YzNotifyMsg;
import com.brirovio.yuyu.entity.im.msgpush.YzReconmmendAnchorMsg;
import com.brirovio.yuyu.helper.notification.NotificationCenter;
import com.brirovio.yuyu.socket.YzMessage;
import com.brirovio.yuyu.store.AnchorDeduper;
import com.brirovio.yuyu.store.MessageDeduper;
import com.brirovio.yuyu.store.NoticeDeduper;
import com.brirovio.yuyu.util.ChatDataManager;
import com.brirovio.yuyu.util.JsonUtil;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.UserSession;

import de.greenrobot.event.EventBus;

public class MessageDispatcher {
	
	private static MessageDispatcher instance;
	
	/**
	 * Synchronized so concurrent first calls build only one dispatcher, and the private
	 * constructor makes this the only way to get one.
	 */
	public static synchronized MessageDispatcher getInstance(){
		if(instance == null){
			instance = new MessageDispatcher();
		}
		
		return instance;
	}
	
	private MessageDispatcher(){}

	public void dispatchMessage(final YzMessage message) {
		
		switch (message.getCid()) {
		//消息体
		case 2010:
			SystemMessageHandler.handleAnchorApplyRsp(message.getJson(), message.getTimer());
			break;
		case 2011:
			SystemMessageHandler.handleApplyHandleRsp(message.getJson(), message.getTimer());
			break;
		case 2012:
			SystemMessageHandler.handleHeartbeatRsp(message.getJson(),message.getTimer());
			break;
		case 2015:
			SystemMessageHandler.handleAnchorLeave(message.getJson(),message.getTimer());
			break;
		case 2016:
			SystemMessageHandler.handleLogoutAlert();
			break;
		case 2032:
			SystemMessageHandler.handleDealLiveRsp(message.getJson(),message.getTimer());
			break;
		}
	}

	public void dispatchNotice(YzMessage message) {
		switch (message.getCid()) {
			//通知体
			case 2031:
				// The deduper's save result gates the whole branch, so a notice it has already
				// stored is neither added to the chat list nor reported again.
				if(MessageDeduper.getInstance().save(message.getJson(),message.getTimer())){
					YzGfMsg gfMsg = JsonUtil.fromJson(YzGfMsg.class, message.getJson());
					ChatDataManager.getInstance().addPushInfo(gfMsg.pushInfo, message.getTimer());

					if (gfMsg.pushInfo != null && gfMsg.pushInfo.pushid != null) {
						// Reported as type 1 (received). PushManager skips ids that are already
						// marked, and only a type 2 report marks one.
						PushManager.getInstance().reportPush(gfMsg.pushInfo.pushid, 1);
					}

				}
				break;
			case 2033:
				SystemNotificationMsgEntity notificationMsg = JsonUtil.fromJson(SystemNotificationMsgEntity.class, message.getJson());
				NotificationCenter.getInstance(YzApplication.appContext).showNotification(notificationMsg);
				break;

			case 2034:
				YzNotifyMsg msg = JsonUtil.fromJson(YzNotifyMsg.class, message.getJson());
				// Unlike 2031, the JSON is parsed before deduping, because save also takes the
				// parsed msgid.
				if (NoticeDeduper.getInstance().save(message.getJson(), message.getTimer(), msg.msgid)) {
					// Stamped with the message timer before the push info is handed to the chat
					// list.
					msg.pushInfo.topTime = message.getTimer();
					ChatDataManager.getInstance().addPushInfo(msg.pushInfo,message.getTimer());
				}
				break;

			case 2035:
				YzReconmmendAnchorMsg recommendMsg = JsonUtil.fromJson(YzReconmmendAnchorMsg.class, message.getJson());
				// Added only when the deduper's save returns true, so a repeated recommendation is
				// added once.
				if (AnchorDeduper.getInstance().save(message.getJson(), message.getTimer())) {
					ChatDataManager.getInstance().addPushInfo(recommendMsg.getPushInfo(),message.getTimer());
				}
				break;
			case 3000:
				RechargeSuccessMsg rechargeSuccessMsg = JsonUtil.fromJson(RechargeSuccessMsg.class,message.getJson());
				// Only the diamond count from the payload is copied into the session user. The
				// user is then persisted before subscribers are told through an UpdateAccountEvent
				// carrying 600.
				UserSession.getUserInfo().diamond = rechargeSuccessMsg.cv.diamond;
				UserSession.saveUserInfo();
				EventBus.getDefault().post(new UpdateAccountEvent(600));

				break;
			case 4000:

				BroadcastBean broadcastMsg = JsonUtil.fromJson(BroadcastBean.class, message.getJson());
				// The parsed bean itself is the event, so any subscriber registered for
				// BroadcastBean receives it.
				EventBus.getDefault().post(broadcastMsg);

				break;
			case 5000:
				Logger.log("-------RECONMMEND_ANCHOR_NOITFY--------", message.toString());
				// Only the raw JSON is forwarded here, and parsing is left to whoever subscribes
				// to the event.
				EventBus.getDefault().post(new OnAnchorReconmmendEnvent(message.getJson()));
				break;
		}
	}

	
	public void dispatchAnchorMessage(YzMessage message) {
		// Cid 2005 is a container whose sub-type lives in extend1; sub-types not listed fall to
		// default and are dropped.
		if (message.getCid() == 2005) {
			switch (message.getExtend1()) {
			case 2001:
				AnchorMessageHandler.handleUserEnter(message.getJson(), message.getTimer());
				break;
			case 2002:
				AnchorMessageHandler.handleUserLeave(message.getJson(), message.getTimer());
				break;
			case 2003:
				AnchorMessageHandler.handleUserSpeech(message.getJson(), message.getTimer());
				break;
			case 2004:
				AnchorMessageHandler.handleUserGift(message.getJson(), message.getTimer());
				break;
			default:
				break;
			}
		} else {
			// Every other id selects the handler directly from the cid.
			switch (message.getCid()) {
			case 2019:
				AnchorMessageHandler.handleTopicEndBySender(message.getJson(), message.getTimer());
				break;
			case 2020:
				AnchorMessageHandler.handleTopicEndByReceiver(message.getJson(), message.getTimer());
				break;
			case 2021:
				AnchorMessageHandler.handleTopicAccepted(message.getJson(), message.getTimer());
				break;
			case 2012:
				AnchorMessageHandler.handleApplyRsp(message.getJson(), message.getTimer());
				break;
			case 2017:
				AnchorMessageHandler.handleApplyHandleRsp(message.getJson(), message.getTimer());
				break;
			case 2034:
				AnchorMessageHandler.handleSpeakInviteRsp(message.getJson(), message.getTimer());
				break;
			case 2023:
				AnchorMessageHandler.handleInviteHandleReq(message.getJson(), message.getTimer());
				break;
			case 2006:
				AnchorMessageHandler.handleInviteHandleRsp(message.getJson(), message.getTimer());
				break;
			case 2036:
				AnchorMessageHandler.handleMenuCleanRsp(message.getJson(), message.getTimer());
				break;
			}
		}
	}
}
