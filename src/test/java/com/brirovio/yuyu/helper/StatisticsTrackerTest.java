package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTrackerTest {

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
    public void resultAfterStartReachesServerWithDelay() throws InterruptedException {
        // Type 5 was never started, so this must send nothing, which the final size check of 1
        // confirms.
        StatisticsTracker.Instance.recordFailure(5, 9, "no start");
        StatisticsTracker.Instance.startRecord(3, 7);
        // The sleep sets a lower bound, so netdelay must be at least 300 ms. The 5000 ms upper
        // limit only allows for a slow run.
        Thread.sleep(300);
        StatisticsTracker.Instance.recordFailure(3, 42, "boom");
        Stubs.waitFor(() -> backend.state.statistics.size() == 1);
        // Gives a second, unexpected record time to arrive before the count is checked.
        Stubs.settle();
        Map<String, String> record = backend.state.statistics.get(0);
        assertEquals("3", record.get("stattype"));
        long delay = Long.parseLong(record.get("netdelay"));
        assertTrue(delay >= 300 && delay < 5000);
        assertEquals("7", record.get("extra"));
        assertEquals("-1", record.get("status"));
        assertEquals("42", record.get("errcode"));
        assertEquals("boom", record.get("errmsg"));
        assertEquals(1, backend.state.statistics.size());
    }
}
