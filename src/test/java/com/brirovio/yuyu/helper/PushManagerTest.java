package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void clickAnsweredWithOneIsReportedOnce() {
        PushManager.getInstance().reportPush("p100", 2);
        Stubs.waitFor(() -> PushManager.getInstance().isPushed("p100"));
        // Once p100 is marked, both repeats must stay local. settle gives any stray call time to
        // arrive before the count.
        PushManager.getInstance().reportPush("p100", 2);
        PushManager.getInstance().reportPush("p100", 1);
        Stubs.settle();
        assertEquals(1, backend.state.pushReports.size());
    }

    @Test
    public void receiptOrRefusedClickMarksNothing() {
        PushManager.getInstance().reportPush("p101", 1);
        PushManager.getInstance().reportPush("gone", 2);
        Stubs.waitFor(() -> backend.state.pushReports.size() == 2);
        Stubs.settle();
        PushManager.getInstance().reportPush("p101", 1);
        PushManager.getInstance().reportPush("gone", 2);
        Stubs.waitFor(() -> backend.state.pushReports.size() == 4);
        Stubs.settle();
        assertFalse(PushManager.getInstance().isPushed("p101"));
        assertFalse(PushManager.getInstance().isPushed("gone"));
    }
}
