/*
 * Robolectric tests for the smaller room widgets, built directly in code. Custom attributes are
 * passed through AttributeSets made by attrs(). Each widget is then checked for how it maps those
 * attributes onto its child views' text, size, colour, visibility and margins. Other tests drive
 * behaviour: the operate drawer's menu states and listener calls, the input switch's mode toggle,
 * and the homepage broadcast view. The broadcast view takes BroadcastBean events from the default
 * EventBus, so each test that builds one unregisters it at the end; otherwise later tests would
 * reach it.
 */
package com.brirovio.yuyu.ui.view;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.im.msgpush.BroadcastBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomItemViewsTest {

    /**
     * A field initializer, so JUnit builds a fresh activity for each test method.
     */
    private final BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /**
     * Takes alternating attribute ids and string values: attrs(R.attr.detailsTopLine, "false")
     * adds one attribute. Called with no arguments it builds an empty set. An odd count fails when
     * it reads pairs[i + 1].
     */
    private static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void detailMainItemShowsItsAttributesByCase() {
        RoomDetailMainItem item = new RoomDetailMainItem(screen, attrs(R.attr.roomItemLeftText, "房间名",
                R.attr.roomItemRightTextSize, "20px", R.attr.roomItemLeftBelowText, "欢迎",
                R.attr.roomItemRightTextColor, "#FF00FF00", R.attr.roomItemBottomLine, "false",
                R.attr.roomItemTopLineMargin, "12px", R.attr.roomItemRightIconVisible, "false"));
        assertEquals("房间名", text(item, R.id.left_text_content));
        assertEquals(20f, item.getmRightTitileTv().getTextSize(), 0f);
        assertEquals(0xFF00FF00, item.getmRightTitileTv().getCurrentTextColor());
        assertEquals("欢迎", item.getLeftBelowTextContent());
        assertEquals(View.VISIBLE, visibility(item, R.id.left_below_text_content));
        // Setting roomItemBottomLine to false hides the bottom line, while the top line stays
        // visible with the 12px left margin.
        assertEquals(View.GONE, visibility(item, R.id.main_item_bottom_line));
        assertEquals(View.VISIBLE, visibility(item, R.id.main_item_top_line));
        assertEquals(12, ((ViewGroup.MarginLayoutParams) item.findViewById(R.id.main_item_top_line).getLayoutParams()).leftMargin);
        // Setting roomItemRightIconVisible to false gives INVISIBLE rather than GONE, so the icon
        // still takes up its space in the layout.
        assertEquals(View.INVISIBLE, item.rightIcon.getVisibility());
    }

    @Test
    public void detailsItemShowsItsAttributesByCase() {
        RoomDetailsItems item = new RoomDetailsItems(screen, attrs(R.attr.detailsTopLine, "false",
                R.attr.detailsIcon, "@drawable/bg_room_head", R.attr.detailsTitle, "礼物"));
        // Setting detailsTopLine to false makes the top line INVISIBLE, while the left line is
        // unaffected and stays visible.
        assertEquals(View.INVISIBLE, visibility(item, R.id.line_top));
        assertEquals(View.VISIBLE, visibility(item, R.id.line_left));
        assertEquals("礼物", text(item, R.id.item_title));
        assertEquals(R.drawable.bg_room_head,
                shadowOf(((ImageView) item.findViewById(R.id.item_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void inviteItemShowsItsAttributesByCase() {
        RoomInviteInviteFriendItemView item = new RoomInviteInviteFriendItemView(screen, attrs(
                R.attr.inviteLeftText, "邀请好友", R.attr.inviteRightTextColor, "#FFFF0000",
                R.attr.inviteShowRightText, "false", R.attr.inviteLeftTextSize, "30px",
                R.attr.inviteRightTextSize, "16dp"));
        assertEquals("邀请好友", text(item, R.id.left_text_content));
        assertEquals(30f, ((TextView) item.findViewById(R.id.left_text_content)).getTextSize(), 0f);
        // At xhdpi the density is 2, so 16dp becomes 32 pixels, which is why the qualifier is
        // pinned. The 30px size stays 30.
        assertEquals(32f, ((TextView) item.findViewById(R.id.right_text_content)).getTextSize(), 0f);
        assertEquals(0xFFFF0000, ((TextView) item.findViewById(R.id.right_text_content)).getCurrentTextColor());
        // Setting inviteShowRightText to false hides the right text entirely, even though its size
        // and colour were still applied.
        assertEquals(View.GONE, visibility(item, R.id.right_text_content));
        assertEquals(View.VISIBLE, visibility(item, R.id.line_divider));
    }

    @Test
    public void broadcastTextGetsTheShadowOnlyWhenAllFourAreSet() {
        RoomHomepageBroadcastView all = new RoomHomepageBroadcastView(screen, attrs(
                R.attr.broadcastShadowColor, "#FF102030", R.attr.broadcastShadowDx, "2",
                R.attr.broadcastShadowDy, "3", R.attr.broadcastShadowRadius, "4"));
        TextView text = (TextView) all.findViewById(R.id.tv_content);
        // Joining the four values into one string means a single failure message reports all of
        // them: radius 4, dx 2, dy 3 and the colour.
        assertEquals("4.0 2.0 3.0 " + 0xFF102030, text.getShadowRadius() + " " + text.getShadowDx() + " "
                + text.getShadowDy() + " " + text.getShadowColor());
        RoomHomepageBroadcastView some = new RoomHomepageBroadcastView(screen, attrs(
                R.attr.broadcastShadowColor, "#FF102030", R.attr.broadcastShadowDx, "2"));
        // With only the colour and dx given, no shadow is applied at all, so the radius stays 0.
        assertEquals(0f, ((TextView) some.findViewById(R.id.tv_content)).getShadowRadius(), 0f);
        // Both views registered on the default EventBus when they were built. Unregistering them
        // keeps broadcasts posted by later tests away from them.
        all.unregisterEventBus();
        some.unregisterEventBus();
    }

    @Test
    public void operateViewShowsItsLevelsByStateAndPassesClicks() {
        RoomDrawerOperateView operate = new RoomDrawerOperateView(screen);
        screen.setContentView(operate);
        final List<String> calls = new ArrayList<>();
        // A one-element array lets the anonymous listener read a value the test changes later.
        // What onForbidSpeak returns decides whether the second-level menu opens.
        final boolean[] secondLevel = {false};
        operate.setOnOperationListener(new RoomDrawerOperateView.OnOperationListener() {
            @Override
            public boolean onForbidSpeak() {
                calls.add("forbid");
                return secondLevel[0];
            }

            @Override
            public void onKickOut(View v) {
                calls.add("kick");
            }

            @Override
            public void onOneMin(View v) {
                calls.add("1");
            }

            @Override
            public void onFiveMin(View v) {
                calls.add("5");
            }

            @Override
            public void onThirtyMin(View v) {
                calls.add("30");
            }
        });
        // State 1 shows the drawer together with its manager menu.
        operate.setState(1);
        assertEquals(View.VISIBLE, operate.getVisibility());
        assertEquals(View.VISIBLE, visibility(operate, R.id.ll_manager_menu));
        // The listener returns false on this click, so the second level stays hidden.
        operate.findViewById(R.id.tv_forbid_speek).performClick();
        assertEquals(View.GONE, visibility(operate, R.id.rl_second_level));
        secondLevel[0] = true;
        operate.findViewById(R.id.tv_forbid_speek).performClick();
        assertEquals(View.VISIBLE, visibility(operate, R.id.rl_second_level));
        assertEquals(View.VISIBLE, visibility(operate, R.id.ll_gag_time_menu));
        for (int id : new int[]{R.id.tv_kick_out, R.id.btn_one_min, R.id.btn_five_min, R.id.btn_thirty_min}) {
            operate.findViewById(id).performClick();
        }
        // Every click reached the listener exactly once and in click order. That includes the
        // first forbid, which opened nothing.
        assertEquals("[forbid, forbid, kick, 1, 5, 30]", calls.toString());

        // Setting state 1 again resets both the second level and the gag-time menu to hidden.
        operate.setState(1);
        assertEquals(View.GONE, visibility(operate, R.id.rl_second_level));
        assertEquals(View.GONE, visibility(operate, R.id.ll_gag_time_menu));
        // State 4 hides the whole drawer.
        operate.setState(4);
        assertEquals(View.GONE, operate.getVisibility());
    }

    @Test
    public void inputSwitchTogglesTheModeAndTellsTheListener() {
        RoomInputLayout input = new RoomInputLayout(screen, null);
        final List<Integer> modes = new ArrayList<>();
        // Each tap reports the new mode. The first tap gives 1 and shows the keyboard icon; the
        // second gives 0 and brings back the expression icon.
        input.setOnTextExpressionSwitchListener(modes::add);
        ImageView switchButton = (ImageView) input.findViewById(R.id.iv_switch);
        switchButton.performClick();
        assertEquals(R.drawable.icon_input_keyboard, shadowOf(switchButton.getDrawable()).getCreatedFromResId());
        switchButton.performClick();
        assertEquals(R.drawable.icon_input_expression, shadowOf(switchButton.getDrawable()).getCreatedFromResId());
        assertEquals("[1, 0]", modes.toString());
    }

    /**
     * In these broadcasts a lower priority number outranks a higher one, so 1 beats 3 and 3 beats
     * 5.
     */
    private static BroadcastBean broadcast(int priority, String text) {
        BroadcastBean bean = new BroadcastBean();
        bean.priority = priority;
        bean.text = text;
        return bean;
    }

    @Test
    public void broadcastPlaysDropsALowerOneWhilePlayingAndAllWhileTheFamilyIsOpen() {
        RoomHomepageBroadcastView view = new RoomHomepageBroadcastView(screen);
        screen.setContentView(view);
        // On an idle view, priority 3 shows at once.
        EventBus.getDefault().post(broadcast(3, "全服广播"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("全服广播", text(view, R.id.tv_content));
        // Priority 5 ranks below the playing 3, so it is dropped rather than queued. After the
        // ten-second idle the view is invisible instead of playing it.
        EventBus.getDefault().post(broadcast(5, "低一级"));
        assertEquals("全服广播", text(view, R.id.tv_content));
        // Priority 1 outranks the playing 3 and replaces it immediately.
        EventBus.getDefault().post(broadcast(1, "高一级"));
        assertEquals("高一级", text(view, R.id.tv_content));

        // Ten seconds on the main looper is enough for the playing broadcast to end and the view
        // to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.INVISIBLE, view.getVisibility());
        // With nothing playing, even a priority 5 broadcast is shown.
        EventBus.getDefault().post(broadcast(5, "低一级"));
        assertEquals("低一级", text(view, R.id.tv_content));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // While the family panel is open, every broadcast is ignored, even priority 1. The text
        // keeps the last one shown.
        view.setFamilyOpen(true);
        EventBus.getDefault().post(broadcast(1, "家族"));
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals("低一级", text(view, R.id.tv_content));
        view.unregisterEventBus();
    }

    @Test
    public void theOtherRoomViewsInflateTheirLayouts() {
        AttributeSet none = attrs();
        RoomDrawerMemberItemView member = new RoomDrawerMemberItemView(screen, none);
        // Post 3 puts the room-lord icon in the nickname's compound drawables at index 2, which is
        // the right-hand slot in TextView's left, top, right, bottom order.
        member.setYazhaiId("10001");
        member.setPost(3);
        assertEquals("鱼鱼号：10001", text(member, R.id.tv_yazhai_id));
        assertEquals(R.mipmap.icon_room_lord, shadowOf(
                ((TextView) member.findViewById(R.id.tv_nickname)).getCompoundDrawables()[2]).getCreatedFromResId());
        RoomMemberRecyclerView members = new RoomMemberRecyclerView(screen, none);
        assertTrue(((RecyclerView) members.findViewById(R.id.recyclerView)).getLayoutManager() instanceof LinearLayoutManager);
        RoomHeadLayout head = new RoomHeadLayout(screen, none);
        assertTrue(((ImageView) head.findViewById(R.id.background)).getDrawable() != null);
        assertTrue(new RoomMasterAvatarView(screen, none).getMasterAvatar() instanceof YzImageView);
        // RoomLeftMicView inflates exactly two direct children.
        assertEquals(2, new RoomLeftMicView(screen, none).getChildCount());
        assertTrue(new RoomBroadcastView(screen, none).findViewById(R.id.tv_content) instanceof TextView);
    }
}
