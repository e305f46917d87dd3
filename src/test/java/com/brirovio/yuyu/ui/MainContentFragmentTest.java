/*
 * Checks how a MainContentFragment_ behaves when added to a plain BaseActivity. It also checks
 * that BaseActivity enters YzApplication.activities on setup and leaves it on destroy.
 */
package com.brirovio.yuyu.ui;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.ui.fragment.MainContentFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainContentFragmentTest {

    @Test
    public void emptyPageRunsInItsScreen() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        assertTrue(YzApplication.activities.contains(activity));

        MainContentFragment_ fragment = new MainContentFragment_();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.isResumed());
        // The fragment resumes with no view of its own. Both getView and its findViewById give
        // null, even for an id the activity itself has.
        assertNull(fragment.getView());
        assertNull(fragment.findViewById(android.R.id.content));
        // The fragment's request tag is the hosting activity instance itself.
        assertSame(activity, fragment.getRequestTag());

        controller.pause().stop().destroy();
        // After destroy the activity reports isDestroy and has left the registry.
        assertTrue(activity.isDestroy());
        assertFalse(YzApplication.activities.contains(activity));
    }
}
