/*
 * Robolectric checks on the small util helpers, one area per test: duration and float text,
 * room-type and vehicle-path lookup, the APK channel reader, TextView helpers, toast reuse, URL
 * and divider building, animation helpers, and two value holders. Each test builds its own inputs.
 * The channel test writes tiny zip files into the app cache and points the application's sourceDir
 * at them. The URL test writes the "server_url" setting before reading a URL derived from it. The
 * animation test advances the main looper clock so end callbacks fire within the test.
 */
package com.brirovio.yuyu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.helper.ConfigHolder;
import com.brirovio.yuyu.helper.SoftBitmapCache;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * The Robolectric application supplies the cache dir, resources and ApplicationInfo used
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formatsDurationsAndNumbers() {
        // The long overload gives the full breakdown: 3605 s is 1 h, 0 min and 5 s. Zero units are
        // kept when between others, and 45 s shows seconds alone.
        assertEquals("1时0分5秒", DurationFormatter.formatDuration(3605L));
        assertEquals("45秒", DurationFormatter.formatDuration(45L));
        // The int overload is coarser. 150 s (2.5 min) comes out as 3 minutes with no seconds, and
        // 3600 as one hour in a different unit word.
        assertEquals("3分", DurationFormatter.formatDuration(150));
        assertEquals("1小时", DurationFormatter.formatDuration(3600));
        // A trailing zero fraction is dropped (3f gives "3"), while up to two decimals are kept
        // (1.25).
        assertEquals("2.5", DurationFormatter.formatFloat(2.5f));
        assertEquals("3", DurationFormatter.formatFloat(3f));
        assertEquals("1.25", DurationFormatter.formatFloat(1.25f));
    }

    @Test
    public void resolvesRoomTypesAndVehiclePaths() {
        assertEquals(1, RoomTypeResolver.resolveType("1005"));
        assertEquals(2, RoomTypeResolver.resolveType("1015"));
        assertEquals(3, RoomTypeResolver.resolveType("2001"));
        // Type 2 with index 3 selects a file in a per-type folder. Type 9 falls back to a flat
        // name built from the index alone.
        assertEquals("zuojia/ship/ship3.png", VehicleImagePath.getImagePath(2, 3));
        assertEquals("zuojia1.png", VehicleImagePath.getImagePath(9, 1));
    }

    @Test
    public void readsChannelFromInstalledApk() throws Exception {
        // An APK without a channel entry gives the default. Once a channel entry is found,
        // switching back to the plain APK still returns "abc_1", so the first found channel is
        // kept. The plain-first order matters for that check.
        File plain = apk("plain.apk", "META-INF/MANIFEST.MF");
        // sourceDir is a public field of ApplicationInfo, so assigning it points the reader at the
        // test zip.
        context.getApplicationInfo().sourceDir = plain.getPath();
        assertEquals("official", ChannelReader.getChannel(context, "official"));
        context.getApplicationInfo().sourceDir = apk("channel.apk", "META-INF/yazhaichannel_abc_1").getPath();
        assertEquals("abc_1", ChannelReader.getChannel(context, "official"));
        context.getApplicationInfo().sourceDir = plain.getPath();
        assertEquals("abc_1", ChannelReader.getChannel(context, "official"));
    }

    /**
     * Writes a zip with one empty entry, since the entry name is all the reader looks at. Closing
     * the stream writes the zip's central directory before the file is read.
     */
    private File apk(String name, String entry) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        return file;
    }

    @Test
    public void textViewHelperShowsHidesAndLimits() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView a = new TextView(activity);
        TextView b = new TextView(activity);
        // hide returns the helper, so calls chain. b is hidden and then shown, ending VISIBLE.
        TextViewHelper.getInstance().hide(a, b).show(b);
        assertEquals(View.GONE, a.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());

        TextViewHelper.highlight(a);
        assertEquals(context.getResources().getColor(R.color.orange_text_color), a.getCurrentTextColor());
        TextViewHelper.setRightDrawable(a, android.R.drawable.star_on);
        assertNotNull(a.getCompoundDrawables()[2]);
        // Compound drawables are indexed left, top, right, bottom. The right one becoming null
        // shows setTopDrawable replaces all four rather than adding one.
        TextViewHelper.setTopDrawable(a, android.R.drawable.star_on);
        assertNull(a.getCompoundDrawables()[2]);
        assertNotNull(a.getCompoundDrawables()[1]);

        EditText edit = new EditText(activity);
        // The limit is not a plain char count. Five chars go in and three stay, which fits two
        // units per Chinese character (2 + 2 + 1 = 5).
        TextViewHelper.addMaxLengthWatcher(edit, 5);
        edit.setText("你好abc");
        assertEquals("你好a", edit.getText().toString());
        // The cursor is moved to the end of the shortened text.
        assertEquals(3, edit.getSelectionEnd());
    }

    @Test
    public void toastReplacesTheShownMessage() {
        ToastUtil.showToast("one");
        ToastUtil.showToast(R.string.connect_error);
        // Idling runs what was posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.connect_error), ShadowToast.getTextOfLatestToast());
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertEquals(2, shown.size());
        // Two shows are recorded but both are one Toast object, so the text of a single instance
        // is replaced rather than a second toast stacked.
        assertSame(shown.get(0), shown.get(1));
    }

    @Test
    public void viewUtilsBuildsUrlsAndDividers() {
        // A relative path gets the comm prefix and a "_mini" suffix, while an absolute https URL
        // is returned as is. The prefix joins with or without a leading slash, and empty input
        // stays empty.
        assertEquals("http://cdn.example/comm/a/b.jpg_mini", ViewUtils.toImageUrl("a/b.jpg"));
        assertEquals("http://cdn.example/comm/face/1.png", ViewUtils.prefixCommUrl("/face/1.png"));
        assertEquals("https://x/y.gif", ViewUtils.toImageUrl("https://x/y.gif"));
        assertEquals("", ViewUtils.toCommUrl(""));
        assertEquals("http://cdn.example/comm/a.mp3", ViewUtils.prefixCommUrl("a.mp3"));
        // The mini chat image URL is built from the "server_url" setting, so it must be written
        // before the call.
        ConfigStore.putString("server_url", "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/msg/img/down/m1_mini", ViewUtils.getMiniChatImageUrl("m1"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        assertFalse(ViewUtils.hideSoftInput(activity));
        ListView list = new ListView(activity);
        // The call adds one footer view and sets the divider to 1 px.
        ViewUtils.setListDivider(list, 68, true);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(1, list.getDividerHeight());
    }

    @Test
    public void animationHelpersRunToTheEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        // The view is attached with a fixed 100x100 size so the view animation has a parent and
        // bounds to run in.
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        final AtomicBoolean ended = new AtomicBoolean();
        new AnimationHelper(activity, android.R.anim.fade_in).setEndListener(new AnimationHelper.EndListener() {
            @Override
            public void onEnd(Animation animation) {
                ended.set(true);
            }
        }).start(view);
        final AtomicBoolean setEnded = new AtomicBoolean();
        AnimatorHelper.scale(view, 1f, 2f, 100);
        // The scale goes to 2 over 100 ms. The alpha animator goes from 1 to 0.5, played with no
        // interpolator and an end listener.
        AnimatorHelper.playTogether(100, null, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setEnded.set(true);
            }
        }, AnimatorHelper.createAlphaAnimator(view, 1f, 0.5f));
        // Advancing the main looper by 2 s passes every 100 ms duration, so both end callbacks
        // fire and final values are left on the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ended.get());
        assertTrue(setEnded.get());
        assertEquals(2f, view.getScaleX(), 0.001f);
        assertEquals(0.5f, view.getAlpha(), 0.001f);
    }

    @Test
    public void holdersKeepTheirValues() {
        // The singleton keeps the value between getInstance calls.
        ConfigHolder.getInstance().setLevel(7);
        assertEquals(7, ConfigHolder.getInstance().getLevel());
        SoftBitmapCache cache = new SoftBitmapCache();
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        cache.put("a", bitmap);
        // The cache hands back the same instance that was put, and null for a key never stored.
        assertSame(bitmap, cache.get("a"));
        assertNull(cache.get("b"));
    }
}
