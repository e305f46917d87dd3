package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicIconHelperTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        // The change flag is shared helper state, so each test starts with it off to make the
        // isChangeIcon checks meaningful.
        DynamicIconHelper.INSTANCE.setChangeIcon(false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void fetchAndWaitForButtons() {
        DynamicIconHelper.INSTANCE.fetchChangeIconConfig();
        // A fetch runs asynchronously, so the looper is run until both the buttons and the red
        // packages report downloaded.
        Stubs.waitFor(() -> DynamicIconHelper.areButtonsDownloaded() && DynamicIconHelper.areRedPackagesDownloaded());
    }

    @Test
    public void activeSetIsDownloadedAndANewOneReplacesIt() {
        fetchAndWaitForButtons();
        assertTrue(DynamicIconHelper.isDynamicIconEnabled());
        assertTrue(new File(DynamicIconHelper.BUTTON2_SELECTED_PATH).isFile());
        assertEquals(2, DynamicIconHelper.loadRedPackageBitmaps(40, 40).size());
        assertTrue(ConfigStore.getBoolean(DynamicIconHelper.BUBBLE_A_PREFIX + 0));
        assertFalse(DynamicIconHelper.INSTANCE.isChangeIcon());

        // Adds a bubble but keeps the md5. The next fetch must still download it, which shows up
        // as bubble flag 1 being set.
        backend.state.changeIcon.info.get(3).bubble.add("bubble_b0.png");
        DynamicIconHelper.INSTANCE.fetchChangeIconConfig();
        Stubs.waitFor(() -> ConfigStore.getBoolean(DynamicIconHelper.BUBBLE_A_PREFIX + 1));

        // A new md5 with the last entry removed must raise the change flag. A fresh fetch then
        // leaves one red package instead of two.
        backend.state.changeIcon.md5 = "icons-2";
        backend.state.changeIcon.info.remove(backend.state.changeIcon.info.size() - 1);
        DynamicIconHelper.INSTANCE.fetchChangeIconConfig();
        Stubs.waitFor(() -> DynamicIconHelper.INSTANCE.isChangeIcon());
        fetchAndWaitForButtons();
        assertEquals(1, DynamicIconHelper.loadRedPackageBitmaps(40, 40).size());
    }

    @Test
    public void switchedOffSetRemovesIcons() {
        fetchAndWaitForButtons();
        // Turning the set off must disable the icons, clear the downloaded mark, delete the button
        // file and leave no red packages.
        backend.state.changeIcon.state = 0;
        DynamicIconHelper.INSTANCE.fetchChangeIconConfig();
        Stubs.waitFor(() -> !DynamicIconHelper.isDynamicIconEnabled());
        assertFalse(DynamicIconHelper.areButtonsDownloaded());
        assertFalse(new File(DynamicIconHelper.BUTTON1_DEFAULT_PATH).exists());
        assertEquals(0, DynamicIconHelper.loadRedPackageBitmaps(40, 40).size());
    }
}
