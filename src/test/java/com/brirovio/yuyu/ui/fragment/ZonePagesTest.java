/*
 * Tests the user's own zone page and other users' zone pages against the backend stub that setUp
 * starts and logs into. Helpers count the photo strip, read texts, click an item of the latest
 * dialog, tap the strip's first cell and pick an option, and write a small PNG file. Own-zone
 * tests feed gallery and camera results back to the host activity to upload photos, then set an
 * avatar, delete and preview. Other tests post events and click rows. Other-zone tests open the
 * page for a uid through its generated intent builder and drive following, the blacklist,
 * reporting, chat and a failed load.
 */
package com.brirovio.yuyu.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.entity.eventbus.EditInfoEvent;
import com.brirovio.yuyu.entity.eventbus.GiftSellEvent;
import com.brirovio.yuyu.ui.activity.AddFriendVerifyInfoAct_;
import com.brirovio.yuyu.ui.activity.ReportActivity_;
import com.brirovio.yuyu.ui.activity.SingleChatActivity_;
import com.brirovio.yuyu.ui.activity.TakePhotoActivity_;
import com.brirovio.yuyu.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.brirovio.yuyu.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.brirovio.yuyu.ui.activity.rank_list.OnLineLevelRankActivity_;
import com.brirovio.yuyu.ui.activity.zone.ZoneFenSIListActivity_;
import com.brirovio.yuyu.ui.activity.zone.ZonePreViewAct_;
import com.brirovio.yuyu.util.BlackListStore;
import com.brirovio.yuyu.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import backend.BackendStub;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZonePagesTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        Stubs.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Counts the strip's adapter items, which run one above the user's images: with 5 items the
     * stub holds 4 images.
     */
    private static int photos(BaseZoneHomePageFragment page) {
        return ((RecyclerView) page.photoView.findViewById(R.id.zone_photo_rv)).getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks on whichever dialog was shown last, so a dialog must have been opened just before.
     */
    private static void chooseInDialog(int itemId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(itemId).performClick();
    }

    private static void tapAddPhoto(BaseZoneHomePageFragment page, int choice) {
        RecyclerView strip = (RecyclerView) page.photoView.findViewById(R.id.zone_photo_rv);
        // Position 0 is the add cell; in its dialog item 2 picks from the gallery and item 1 goes
        // through the take-photo screen.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseInDialog(choice);
    }

    private File picture() throws Exception {
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 40 by 30 PNG so the upload has a decodable image; try-with-resources
            // closes the stream.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Native graphics mode makes the compressed and decoded bitmaps hold real image data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownZoneLoadsUploadsSetsAvatarDeletesAndPreviews() throws Exception {
        Activity host = Robolectric.buildActivity(MyZoneHomePageFragmeActivity_.class).setup().get();
        MyZoneHomePageFragment page = (MyZoneHomePageFragment) ((MyZoneHomePageFragmeActivity_) host)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        Stubs.waitFor(() -> photos(page) == 3);
        assertEquals("1200", text(page.headerView, R.id.zone_gold));
        assertEquals("500", text(page.headerView, R.id.zone_diamond));
        assertEquals("88", text(page.photoView, R.id.zone_charm_count));
        // An alpha of 255 means the zoom image's background is fully opaque.
        assertEquals(255, page.zoomImageView.getBackground().getAlpha());

        tapAddPhoto(page, R.id.dialog_item2);
        Intent pick = shadowOf(host).getNextStartedActivity();
        // The gallery result carries a file Uri to the fresh PNG; its upload grows the strip from
        // 3 to 4.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Stubs.waitFor(() -> photos(page) == 4);
        tapAddPhoto(page, R.id.dialog_item1);
        Intent takePhoto = shadowOf(host).getNextStartedActivity();
        // The take-photo screen is built from the host's intent and starts a capture with an
        // EXTRA_OUTPUT Uri; the test writes a PNG there, returns OK to that screen, then hands its
        // result intent to the host.
        TakePhotoActivity_ camera = Robolectric.buildActivity(TakePhotoActivity_.class, takePhoto).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        try (OutputStream out = camera.getContentResolver().openOutputStream(
                (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(host).receiveResult(takePhoto, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        Stubs.waitFor(() -> photos(page) == 5);
        assertEquals(4, backend.state.user(10001).imgs.size());
        String newest = backend.state.user(10001).imgs.get(0);
        // The newest image is first on the stub but at index 1 of photoUrls, after the add cell,
        // prefixed with the download URL.
        assertEquals("http://down.example/comm" + newest, page.photoUrls.get(1));
        tapAddPhoto(page, R.id.dialog_item1);
        // This result points at a cache file that was never written, so the upload fails with a
        // toast and the strip stays at 5.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT", new File(host.getCacheDir(), "gone.jpg").getPath()));
        Stubs.waitFor(() -> "图片上传失败!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, photos(page));

        // Menu index 1 with item 1 sets the avatar: the session's face becomes the image name and
        // the stub stores it with a _mini suffix.
        page.onPhotoMenuSelected(1, page.photoUrls.get(1));
        chooseInDialog(R.id.dialog_item1);
        Stubs.waitFor(() -> newest.equals(UserSession.getUser().face));
        assertEquals(newest + "_mini", backend.state.user(10001).face);

        // Item 2 deletes: the strip drops from 5 to 4 and the stub from 4 to 3 images.
        page.onPhotoMenuSelected(2, page.photoUrls.get(2));
        chooseInDialog(R.id.dialog_item2);
        Stubs.waitFor(() -> photos(page) == 4);
        assertEquals(3, backend.state.user(10001).imgs.size());

        // The preview receives only the 3 image URLs, and strip index 2 becomes position 1 since
        // the add cell is left out.
        page.openPreview(2, page.photoUrls.get(2));
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ZonePreViewAct_.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, ((ArrayList<?>) preview.getSerializableExtra("imageUrls")).size());
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void ownZoneEventsUpdateTheHeaderAndRowsOpenTheirLists() {
        Activity host = Robolectric.buildActivity(MyZoneHomePageFragmeActivity_.class).setup().get();
        MyZoneHomePageFragment page = (MyZoneHomePageFragment) ((MyZoneHomePageFragmeActivity_) host)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        Stubs.waitFor(() -> photos(page) == 3);
        // The session user is changed first, then the events are posted, and the header is checked
        // straight after posting with no wait.
        UserSession.getUser().nickname = "新名字";
        UserSession.getUser().gold = 9;
        UserSession.getUser().diamond = 7;
        EventBus.getDefault().post(new EditInfoEvent(201));
        EventBus.getDefault().post(new GiftSellEvent(400));
        assertEquals("新名字", text(page.headerView, R.id.zone_nickname));
        assertEquals("9", text(page.headerView, R.id.zone_gold));
        assertEquals("7", text(page.headerView, R.id.zone_diamond));
        // These rows open the fans list for the user's own uid and the level ranking.
        page.photoView.findViewById(R.id.zhaiyou_layout).performClick();
        Intent fans = shadowOf(host).getNextStartedActivity();
        assertEquals(ZoneFenSIListActivity_.class.getName(), fans.getComponent().getClassName());
        assertEquals("10001", fans.getStringExtra("uid"));
        page.photoView.findViewById(R.id.level_layout).performClick();
        assertEquals(OnLineLevelRankActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private OtherZoneHomePageFragment otherZone(String uid) {
        // A throwaway Activity gives the intent builder a context; the uid goes in as an extra.
        Activity host = Robolectric.buildActivity(OtherZonePageFragmentActivity_.class,
                OtherZonePageFragmentActivity_.intent(Robolectric.setupActivity(Activity.class)).uid(uid).get()).setup().get();
        return (OtherZoneHomePageFragment) ((OtherZonePageFragmentActivity_) host).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    @Test
    public void otherZoneFollowsBlacklistsReportsAndChats() {
        // Making 10002 a friend before opening sends the chat button to a chat screen; for a
        // non-friend it opens the friend request screen instead.
        backend.state.user(10001).friends.add(10002L);
        OtherZoneHomePageFragment page = otherZone("10002");
        Stubs.waitFor(() -> page.zoneData != null);
        assertEquals(1, photos(page));
        assertEquals(1, page.zoneData.getIsLike());
        // For another user the gold row's parent is hidden.
        assertEquals(View.GONE, ((View) page.headerView.findViewById(R.id.zone_gold).getParent()).getVisibility());

        // Each click toggles the follow: isLike goes 1 to 0 and the stub drops the follow, then
        // back to 1.
        page.careButton.performClick();
        Stubs.waitFor(() -> page.zoneData.getIsLike() == 0);
        assertFalse(backend.state.user(10001).follows.contains(10002L));
        page.careButton.performClick();
        Stubs.waitFor(() -> page.zoneData.getIsLike() == 1);

        // The first item's label depends on whether the user is blacklisted, so it changes after
        // choosing it; choosing it adds and then removes 10002 on the stub.
        page.titleBar.getRightView().performClick();
        assertEquals("拉黑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item1)).getText());
        chooseInDialog(R.id.dialog_item1);
        Stubs.waitFor(() -> BlackListStore.getInstance().getChangeSet().contains("10002"));
        assertTrue(backend.state.user(10001).blacklist.contains(10002L));
        page.titleBar.getRightView().performClick();
        assertEquals("取消拉黑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item1)).getText());
        chooseInDialog(R.id.dialog_item1);
        Stubs.waitFor(() -> backend.state.user(10001).blacklist.isEmpty());

        page.titleBar.getRightView().performClick();
        chooseInDialog(R.id.dialog_item2);
        // Item 2 opens the report screen with the user id as an int extra.
        Intent report = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ReportActivity_.class.getName(), report.getComponent().getClassName());
        assertEquals(10002, report.getIntExtra("userId", 0));

        page.chatButton.performClick();
        Intent chat = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(SingleChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("targetUid"));
    }

    @Test
    public void otherZoneWithoutPhotosHidesTheStripAndAFailedLoadReloadsLater() {
        OtherZoneHomePageFragment page = otherZone("10003");
        Stubs.waitFor(() -> page.zoneData != null);
        assertEquals(View.GONE, page.photoView.findViewById(R.id.zone_photo_rv).getVisibility());
        page.chatButton.performClick();
        assertEquals(AddFriendVerifyInfoAct_.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // With the stub stopped, loading 10002 fails and shows a toast.
        backend.stop();
        OtherZoneHomePageFragment failed = otherZone("10002");
        Stubs.waitFor(() -> "获取数据失败!!!".equals(ShadowToast.getTextOfLatestToast()));
        failed.onHiddenChanged(true);
        // Hiding and showing the page starts another load, which fails again; a total of two
        // toasts in this test means the re-show made exactly one more attempt.
        failed.onHiddenChanged(false);
        Stubs.waitFor(() -> ShadowToast.shownToastCount() == 2);
    }
}
