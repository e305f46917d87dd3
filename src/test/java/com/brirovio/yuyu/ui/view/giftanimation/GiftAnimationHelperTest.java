/*
 * Robolectric test for how GiftAnimationHelper queues gifts. The helper gets two GiftPopupView
 * slots and an owner id, is started, and is then fed three gifts. The first two fill the slots at
 * once, and the third waits until a slot frees up. Time advances only through the main looper, and
 * isAnimating reports whether any popup is still running.
 */
package com.brirovio.yuyu.ui.view.giftanimation;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.ui.view.giftanimation.giftpopup.GiftPopupParams;
import com.brirovio.yuyu.ui.view.giftanimation.giftpopup.GiftPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftAnimationHelperTest {

    /**
     * The gifts differ only in sender nickname, receiver id and receiver nickname, and the
     * receiver id decides how the description is worded.
     */
    private static GiftPopupParams gift(String from, String toUid, String to) {
        return new GiftPopupParams.Builder().setGiftId(3).setFromUid("1").setToUid(toUid).setFromNickname(from)
                .setToNickname(to).setFromLevel(12).setGiftLevel(5).setFromFace("/face/1.png").setGiftName("跑车")
                .setGiftNum(2).setFromNew(false).setGiftResource("/gift/3.png").build();
    }

    /**
     * Returns "-" for a hidden popup; otherwise it returns the nickname and the description joined
     * by a space.
     */
    private static String shown(GiftPopupView popup) {
        return popup.getVisibility() != View.VISIBLE ? "-"
                : ((TextView) popup.findViewById(R.id.gift_popup_nickname)).getText() + " "
                + ((TextView) popup.findViewById(R.id.gift_popup_desc)).getText();
    }

    @Test
    public void showsTwoGiftsAtOnceAndTheThirdWhenOneEnds() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GiftPopupView first = new GiftPopupView(screen, null);
        GiftPopupView second = new GiftPopupView(screen, null);
        LinearLayout root = new LinearLayout(screen);
        root.addView(first);
        root.addView(second);
        screen.setContentView(root);
        GiftAnimationHelper helper = new GiftAnimationHelper(screen, new GiftPopupView[]{first, second});
        // Gifts to 10002, the owner set here, read as "送给主播" instead of naming the receiver, as
        // the first and third gifts show.
        helper.setOwnerId("10002");
        helper.start();
        helper.addGift(gift("阿寨", "10002", "小鱼"));
        helper.addGift(gift("夜猫", "10001", "阿寨"));
        helper.addGift(gift("新人", "10002", "小鱼"));
        assertEquals("阿寨 送给主播 跑车", shown(first));
        assertEquals("夜猫 送给阿寨 跑车", shown(second));

        // After 3.7 seconds both first popups have ended. The queued third gift takes the first
        // slot and the second slot hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertEquals("新人 送给主播 跑车", shown(first));
        assertEquals("-", shown(second));
        assertTrue(helper.isAnimating());
        // Another 3.7 seconds ends the third gift, and with the queue empty nothing is animating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertEquals("-", shown(first));
        assertFalse(helper.isAnimating());
    }
}
