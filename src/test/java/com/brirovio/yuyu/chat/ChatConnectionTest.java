package com.brirovio.yuyu.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.aidl.ImMessage;
import com.brirovio.yuyu.aidl.MessagePacket;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.eventbus.OnAnchorReconmmendEnvent;
import com.brirovio.yuyu.entity.eventbus.UpdateAccountEvent;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleGiftMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.brirovio.yuyu.entity.im.chat.core.chat.SingleTextMessage;
import com.brirovio.yuyu.entity.netbean.SendHongbaoResp;
import com.brirovio.yuyu.helper.ChatMessageSender;
import com.brirovio.yuyu.manager.GiftMessageManager;
import com.brirovio.yuyu.entity.im.msgpush.BroadcastBean;
import com.brirovio.yuyu.entity.im.room.msg.TextRoomMessage;
import com.brirovio.yuyu.helper.SingletonChatMessageSender;
import com.brirovio.yuyu.socket.YzMessage;
import com.brirovio.yuyu.ui.activity.LaunchActivity_;
import com.brirovio.yuyu.ui.activity.UserLoginActivity_;
import com.brirovio.yuyu.util.ChatDataManager;
import com.brirovio.yuyu.util.CryptoUtil;
import com.brirovio.yuyu.util.LogoutHelper;
import com.brirovio.yuyu.util.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {

    private BackendStub backend;
    /**
     * Holds events in arrival order. Most handlers store the event object, but the account handler
     * stores only its event type (an int) and the anchor handler only its JSON string, so tests
     * compare those values directly.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(BroadcastBean event) {
        events.add(event);
    }

    public void onEvent(TextRoomMessage event) {
        events.add(event);
    }

    /**
     * Stores just the type, so a test can check a balance change with events.contains(603) or
     * events.get(0) == 600.
     */
    public void onEvent(UpdateAccountEvent event) {
        events.add(event.eventType);
    }

    public void onEvent(OnAnchorReconmmendEnvent event) {
        events.add(event.json);
    }

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        // The session this creates makes the app's own user 10001. The uid checks, the self-gift
        // refusal and the kept login account all rest on this login.
        Stubs.login("13800000001", "123456");
        // Pushes to 10001 only work once its chat connection exists, so every test waits for it
        // here before doing anything.
        Stubs.waitFor(() -> backend.im.isConnected(10001));
        // Registering after login leaves out anything posted while logging in, so each test's
        // event counts start at zero.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so without this an old test instance would keep
        // collecting events from later tests.
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private void push(int type, int cid, int extend1, String json, long timer) {
        assertTrue(backend.im.push(10001, type, 0, cid, extend1, json, timer));
    }

    @Test
    public void textReachesTheOtherUserAndIsStored() throws Exception {
        Socket other = new Socket("127.0.0.1", backend.im.port());
        other.getOutputStream().write(("{\"uid\":10002,\"sign\":\"" + CryptoUtil.encrypt("900002", "k-10002")
                + "\"}\n").getBytes(StandardCharsets.UTF_8));
        Stubs.waitFor(() -> backend.im.isConnected(10002));
        SingleTextMessage text = new SingleTextMessage("10002", "你好");
        SingletonChatMessageSender.getInstance(RuntimeEnvironment.getApplication()).sendText(text);

        JSONObject line = new JSONObject(new BufferedReader(new InputStreamReader(other.getInputStream(),
                StandardCharsets.UTF_8)).readLine());
        assertEquals(2001, line.getInt("cid"));
        assertEquals(10001, line.getLong("uid"));
        assertEquals("你好", new JSONObject(line.getString("json")).getString("content"));
        // The stored conversation is keyed by the peer's uid, and its first message must be the
        // very object that was sent.
        assertEquals("10002", ChatDataManager.getInstance().getChatList().get(0).key);
        assertEquals(text, ChatDataManager.getInstance().getChatList().get(0).messages.get(0));
        other.close();
    }

    @Test
    public void noticesReachTheirEffectsOnce() throws Exception {
        // The same official packet is pushed twice with the same timer, and the 2034 one twice
        // with different timers. The test name says each notice takes effect once, and the
        // assertions below count one push report and three events.
        String official = "{\"pushInfo\":{\"pushid\":\"p101\",\"content\":\"活动开始\"}}";
        push(2, 2031, 0, official, 5L);
        push(2, 2031, 0, official, 5L);
        push(2, 2034, 0, "{\"msgid\":\"m1\",\"pushInfo\":{\"pushid\":\"n1\"}}", 6L);
        push(2, 2034, 0, "{\"msgid\":\"m1\",\"pushInfo\":{\"pushid\":\"n1\"}}", 7L);
        push(2, 2035, 0, "{\"pushInfo\":{\"pushid\":\"a1\"}}", 8L);
        push(2, 2033, 0, "{\"id\":3,\"title\":\"系统\",\"content\":\"维护通知\"}", 9L);
        push(2, 3000, 0, "{\"cv\":{\"diamond\":999}}", 10L);
        push(2, 4000, 0, "{\"priority\":2,\"text\":\"全站广播\"}", 11L);
        push(2, 5000, 0, "{\"anchor\":10002}", 12L);
        // Three events are expected in this order, which the get(0..2) checks below rely on: the
        // account change, the broadcast, then the anchor JSON.
        Stubs.waitFor(() -> events.size() == 3);
        assertEquals(3, ChatDataManager.getInstance().getUnreadCount());
        Stubs.waitFor(() -> backend.state.pushReports.size() == 1);
        assertEquals("p101", backend.state.pushReports.get(0).get("pushid"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 3 matches the "id" in the 2033 packet, and its text is the packet's
        // content.
        assertEquals("维护通知", shadowOf(notifications).getNotification(3).extras.getString("android.text"));
        // The 3000 packet's cv.diamond value is written into the saved user, so getUser reads 999.
        assertEquals(999, UserSession.getUser().diamond);
        assertEquals(600, events.get(0));
        assertEquals("全站广播", ((BroadcastBean) events.get(1)).getColorfulString().toString());
        assertEquals("{\"anchor\":10002}", events.get(2));
    }

    @Test
    public void roomPacketReachesItsEvent() {
        // A room packet is turned into a TextRoomMessage whose toString joins nickname and content
        // as "小鱼: 来了", and whose danmu flag carries through.
        push(3, 2005, 2003, "{\"uid\":\"10002\",\"nickname\":\"小鱼\",\"content\":\"来了\",\"danmu\":1}", 1L);
        Stubs.waitFor(() -> events.size() == 1);
        TextRoomMessage speech = (TextRoomMessage) events.get(0);
        assertEquals("小鱼: 来了", speech.toString());
        assertEquals(1, speech.danmu);
    }

    @Test
    public void redPacketsAndGiftsPayFromTheBalance() {
        // Each callback adds one line, and each send waits for its line before the next starts.
        // This keeps the joined string in call order.
        final List<String> results = new ArrayList<>();
        ChatMessageSender.HongbaoSendCallback hongbao = new ChatMessageSender.HongbaoSendCallback() {
            @Override
            public void onHongbaoSuccess(String bonusId) {
                results.add("hongbao " + UserSession.getUser().gold);
            }

            @Override
            public void onHongbaoError(String msg, int code, SendHongbaoResp response) {
                results.add("hongbao " + code);
            }
        };
        ChatMessageSender.GiftSendCallback gift = new ChatMessageSender.GiftSendCallback() {
            @Override
            public void onGiftSuccess(SingleGiftMessage message) {
                results.add("gift " + UserSession.getUser().diamond);
            }

            @Override
            public void onGiftErrorMessage(String errorMsg) {
                results.add(errorMsg);
            }

            @Override
            public void onGiftErrorCode(int errorCode) {
                results.add("gift " + errorCode);
            }
        };
        ChatMessageSender sender = SingletonChatMessageSender.getInstance(RuntimeEnvironment.getApplication());
        sender.sendHongbao(new SingleHongBaoMessage("10002", 200, 1, null, "恭喜发财"), hongbao);
        Stubs.waitFor(() -> results.size() == 1);
        // A 5000 red packet split in two is expected to fail with code -3.
        sender.sendHongbao(new SingleHongBaoMessage("10002", 5000, 2, "芝麻", "口令"), hongbao);
        Stubs.waitFor(() -> results.size() == 2);
        SingleGiftMessage car = new SingleGiftMessage("10002", 3, 1, "送你跑车");
        // The gift succeeds and records the diamonds left (300). The same message object is then
        // expected first in 10002's gift list.
        sender.sendGift(car, 0, 0, 0, gift);
        Stubs.waitFor(() -> results.size() == 3);
        // This gift, sent with the extra arguments 1, 1, 10002, is expected to fail with code -2.
        sender.sendGift(new SingleGiftMessage("10002", 3, 5, null), 1, 1, 10002, gift);
        Stubs.waitFor(() -> results.size() == 4);
        // No waitFor follows this gift to the user's own uid, so its refusal message must reach
        // the callback before sendGift returns.
        sender.sendGift(new SingleGiftMessage("10001", 1, 1, null), 0, 0, 0, gift);
        assertEquals("[hongbao 1000, hongbao -3, gift 300, gift -2, 不能给自己送礼物]", results.toString());
        assertEquals(1000, backend.state.user(10001).gold);
        assertEquals(300, backend.state.user(10001).diamond);
        assertEquals(car, GiftMessageManager.getInstance().getGiftMessages("10002").get(0));
        // A 603 account event was posted at some point during these sends.
        assertTrue(events.contains(603));
    }

    @Test
    public void logoutEndsAtTheLoginScreenWithNoSession() {
        BaseActivity screen = Robolectric.setupActivity(BaseActivity.class);
        // Adds one unread system message, so the zero unread count after logout shows that logout
        // cleared it.
        ChatDataManager.getInstance().addSystemMessage(new SingleTextMessage("1000", "x"), false);
        LogoutHelper.logout(screen);
        assertTrue(screen.isFinishing());
        assertNull(UserSession.getUid());
        // The session user is null because logout removed the stored user JSON, and getUser
        // reloads when the stored JSON differs from the cached one.
        assertNull(UserSession.getUser());
        assertEquals(0, ChatDataManager.getInstance().getUnreadCount());
        // Logout finishes the screen and opens LaunchActivity_. Starting that with no session must
        // go on to the login screen.
        Intent launch = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaunchActivity_.class.getName(), launch.getComponent().getClassName());
        LaunchActivity_ start = Robolectric.buildActivity(LaunchActivity_.class, launch).setup().get();
        assertEquals(UserLoginActivity_.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The account used in setUp is kept for the login screen even though the session is gone.
        assertEquals("13800000001", UserSession.getLoginInfo());
        Stubs.waitFor(() -> !backend.im.isConnected(10001));
    }

    @Test
    public void logoutAlertFromTheServerEndsTheSession() {
        // A single push with cid 2016 on its own ends the session, and the user is told why with a
        // toast.
        push(1, 2016, 0, "{}", 1L);
        Stubs.waitFor(() -> UserSession.getUid() == null);
        assertEquals("你的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packetsCrossAParcelFieldForField() {
        MessagePacket packet = new MessagePacket.MessagePacketBuilder().setUid(10002)
                .setMessage(new YzMessage.Builder().setCid(2001).setUid(10001).addKV("content", "hi").build()).build();
        Parcel parcel = Parcel.obtain();
        packet.writeToParcel(parcel, 0);
        // Writing leaves the Parcel at its end, so the position is reset to read the packet back
        // from the start.
        parcel.setDataPosition(0);
        MessagePacket back = MessagePacket.CREATOR.createFromParcel(parcel);
        assertEquals(packet.uid, back.uid);
        assertEquals(packet.content, back.content);
        assertEquals(packet.time, back.time);
        assertEquals(packet.packet.toString(), back.packet.toString());

        // No uid is set on this builder, yet the copy must carry 10001, the logged-in user.
        ImMessage message = new ImMessage.ImMessageBuilder().setCid2(2003).putString("content", "hey").build2();
        // extra1 is set after build(), so this checks that a field changed later still survives
        // the Parcel.
        message.extra1 = 7;
        parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImMessage copy = ImMessage.CREATOR.createFromParcel(parcel);
        assertEquals(10001, copy.uid);
        assertEquals(2003, copy.cid);
        assertEquals(7, copy.extra1);
        assertEquals(message.packet.getJson(), copy.packet.getJson());
        // Guards the JSON equality above, so the test cannot pass by comparing two empty strings.
        assertFalse(copy.packet.getJson().isEmpty());
    }
}
