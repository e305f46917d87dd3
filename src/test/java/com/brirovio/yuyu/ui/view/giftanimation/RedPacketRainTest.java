/*
 * Robolectric tests for the red-packet rain. A ParticleEmitter with a given width and bottom is
 * stepped through frame(), which checks every live particle against the position and speed it had
 * in the previous frame. The fields last, seen and spawned carry that record across frames within
 * a test, so frame must be called exactly once per emitter update, in order. One test runs the
 * rain, stops it and waits for it to drain. The other first downloads the packet images from the
 * backend stub and checks that the particles use them.
 */
package com.brirovio.yuyu.ui.view.giftanimation;

import android.graphics.Bitmap;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.helper.DynamicIconHelper;
import com.brirovio.yuyu.surface_animation.base.Sprite;
import com.brirovio.yuyu.ui.view.giftanimation.redpacket.HongbaoBitmapCache;
import com.brirovio.yuyu.ui.view.giftanimation.redpacket.HongbaoParticle;
import com.brirovio.yuyu.ui.view.giftanimation.redpacket.ParticleEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {

    private static final int WIDTH = 720;
    private static final int BOTTOM = 400;

    /**
     * Keyed by identity, so a pooled particle is tracked as the same object. Each value holds the
     * particle's y and speed from the previous frame.
     */
    private final Map<Sprite, float[]> last = new IdentityHashMap<>();
    /**
     * Collects every distinct particle object seen. Seeing fewer objects than were spawned shows
     * that particles were reused.
     */
    private final Set<Sprite> seen = Collections.newSetFromMap(new IdentityHashMap<Sprite, Boolean>());
    private int spawned;

    /**
     * One frame: each particle has fallen by its speed, or is at most maxNew new ones just above
     * the top edge; only those past the bottom are gone.
     */
    private List<Sprite> frame(ParticleEmitter emitter, int maxNew) {
        List<Sprite> live = emitter.update();
        int fresh = 0;
        for (Sprite s : live) {
            HongbaoParticle p = (HongbaoParticle) s;
            float[] before = last.remove(p);
            // A particle still above the bottom in the last frame must have moved down by exactly
            // its speed. Any other particle counts as new, either seen for the first time or
            // reissued from the pool after passing the bottom.
            if (before != null && before[0] + before[1] < BOTTOM) {
                assertEquals(before[0] + before[1], p.getY(), 0f);
            } else {
                fresh++;
                assertTrue(p.getHeight() > 0 && p.getY() == -p.getHeight());
                assertTrue(p.getX() >= 0 && p.getX() + p.getWidth() < WIDTH);
                assertTrue(p.getSpeed() >= 15 && p.getSpeed() < 30);
            }
        }
        // Any particle missing from this frame must have reached the bottom with its last move.
        for (float[] gone : last.values()) {
            assertTrue(gone[0] + gone[1] >= BOTTOM);
        }
        last.clear();
        for (Sprite s : live) {
            last.put(s, new float[]{s.getY(), ((HongbaoParticle) s).getSpeed()});
        }
        assertTrue(fresh <= maxNew);
        spawned += fresh;
        seen.addAll(live);
        return live;
    }

    @Test
    public void rainSpawnsEveryThirdFrameFallsAndDrainsAfterStop() {
        ParticleEmitter emitter = new ParticleEmitter(WIDTH, BOTTOM);
        for (int i = 1; i <= 90; i++) {
            // Up to seven new particles may appear on every third frame, and none on the other
            // frames.
            frame(emitter, i % 3 == 0 ? 7 : 0);
        }
        // Particles past the bottom went back to the pool and came out again.
        assertTrue(spawned > 0 && seen.size() < spawned);
        HongbaoBitmapCache cache = HongbaoBitmapCache.getInstance();
        for (Sprite s : seen) {
            Bitmap b = s.getBitmap();
            assertTrue(b == cache.getHongbaoBitmap(0) || b == cache.getHongbaoBitmap(1)
                    || b == cache.getHongbaoBitmap(2));
        }
        // After stop no new particles appear, and the live ones keep falling until they pass the
        // bottom. At the minimum speed of 15, a packet starting at y -h needs about (400 + h) / 15
        // frames, and the 40-frame cap fails a rain that never drains.
        emitter.stop();
        int frames = 0;
        while (!frame(emitter, 0).isEmpty()) {
            assertTrue(++frames < 40);
        }
    }

    @Test
    public void particlesShowDownloadedRedPacketsInsteadOfAssets() throws Exception {
        // The backend is stopped in finally once the images are downloaded, so it does not keep
        // running even if the wait fails.
        BackendStub backend = Stubs.startBackend();
        try {
            DynamicIconHelper.INSTANCE.fetchChangeIconConfig();
            Stubs.waitFor(() -> DynamicIconHelper.areRedPackagesDownloaded());
        } finally {
            backend.stop();
        }
        // The first downloaded bitmap, loaded at 100x100, is the size every particle's bitmap must
        // match.
        Bitmap net = DynamicIconHelper.loadRedPackageBitmaps(100, 100).get(0);
        ParticleEmitter emitter = new ParticleEmitter(WIDTH, BOTTOM);
        for (int i = 1; i <= 30; i++) {
            frame(emitter, i % 3 == 0 ? 7 : 0);
        }
        assertTrue(spawned > 0);
        for (Sprite s : seen) {
            assertEquals(net.getWidth() + "x" + net.getHeight(),
                    s.getBitmap().getWidth() + "x" + s.getBitmap().getHeight());
        }
        // Checks that the downloaded image differs in width from the bundled packet, so the size
        // match above really tells the two sources apart.
        assertTrue(net.getWidth() != HongbaoBitmapCache.getInstance().getHongbaoBitmap(0).getWidth());
    }
}
