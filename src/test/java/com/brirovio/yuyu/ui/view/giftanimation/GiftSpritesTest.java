/*
 * Robolectric tests for the gift animation sprites. They cover the cupid figure's layout and bow
 * aiming, and the SequenceSprite frame state machine, which takes each frame from GiftBitmapHolder
 * and sizes itself from the matching asset. They also cover the SpriteFactory pool, the sprites
 * backed by BitmapBank, and the edge cases of image loading. The sizes and positions asserted come
 * from the bundled images.
 */
package com.brirovio.yuyu.ui.view.giftanimation;

import android.graphics.Bitmap;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.surface_animation.base.ImageSprite;
import com.brirovio.yuyu.surface_animation.base.Sprite;
import com.brirovio.yuyu.ui.view.giftanimation.assets.GiftAssetPaths;
import com.brirovio.yuyu.ui.view.giftanimation.effect.SequenceSprite;
import com.brirovio.yuyu.ui.view.giftanimation.effect.cupid.CupidAnimation;
import com.brirovio.yuyu.ui.view.giftanimation.redpacket.HongbaoBitmapCache;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.BitmapBank;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.SpriteBitmapC;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.SpriteBitmapD;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.SpriteBitmapE;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.SpriteBitmapF;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.SpriteBitmapG;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.SpriteFactory;
import com.brirovio.yuyu.ui.view.giftanimation.sprites.VariantSprite;
import com.brirovio.yuyu.util.BitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GiftSpritesTest {

    @Test
    public void cupidTakesItsSizesFromTheBodyAimsTheBowAndLetsTheArrowGo() {
        CupidAnimation cupid = new CupidAnimation();
        assertEquals(331, cupid.getWidth());
        assertEquals(350, cupid.getHeight());
        assertEquals(120, cupid.getWingSprite().getWidth());
        assertEquals(98f, cupid.getWingSprite().getX(), 0f);
        assertEquals(187f, cupid.getWingSprite().getY(), 0f);
        List<Sprite> bow = cupid.getBowGroup().getSprites();
        Sprite upper = bow.get(1);
        Sprite lower = bow.get(2);
        Sprite hand = bow.get(4);
        Sprite arrow = cupid.getArrowSprite();
        // Strings made at (157, 60) and (157, 241); at -40 degrees they meet at
        // 157 + 90.5 * tan 40 and 60 + 90.5.
        assertEquals(232f, upper.getX(), 0f);
        assertEquals(150f, upper.getY(), 0f);
        assertEquals(232f, lower.getX(), 0f);
        assertEquals(150f, lower.getY(), 0f);
        // The arrow's right end sits on the point where the strings meet, and the arrow is centred
        // vertically on it.
        assertEquals(232f, arrow.getX() + arrow.getWidth(), 0f);
        assertEquals(150f - arrow.getHeight() / 2, arrow.getY(), 0f);
        assertEquals(150f, hand.getY(), 0f);
        assertEquals(1f, hand.getScaleX(), 0f);

        // At 0 degrees tan is 0, so the strings meet straight out at x 157. The meeting height
        // stays at 150.
        cupid.aimBow(0f, false);
        assertEquals(157f, upper.getX(), 0f);
        assertEquals(150f, upper.getY(), 0f);
        assertEquals(150f, lower.getY(), 0f);
        assertEquals(157f, arrow.getX() + arrow.getWidth(), 0f);
        assertEquals(150f, hand.getY(), 0f);

        // Releasing the arrow removes it from the bow group and clears the reference, leaving four
        // sprites in the group.
        cupid.releaseArrow();
        assertFalse(bow.contains(arrow));
        assertNull(cupid.getArrowSprite());
        // Aiming again after the release must not bring back an arrow. The group keeps four
        // sprites, and the strings still bend out to 232.
        cupid.aimBow(-40f, true);
        assertEquals(4, bow.size());
        assertEquals(232f, upper.getX(), 0f);
        assertEquals(1f, hand.getScaleX(), 0f);
    }

    /**
     * Each getBitmap call advances the sequence by one frame, so every call of this helper steps
     * the sprite once. It checks that the bitmap is the very object GiftBitmapHolder caches under
     * the key, and that the sprite's size equals that of the asset decoded directly.
     */
    private static void assertFrame(SequenceSprite sprite, String key, String path) {
        Bitmap b = sprite.getBitmap();
        assertSame(GiftBitmapHolder.getInstance().loadBitmap(key), b);
        Bitmap asset = ImageSprite.decodeAsset(path);
        assertEquals(asset.getWidth() + "x" + asset.getHeight(), sprite.getWidth() + "x" + sprite.getHeight());
    }

    @Test
    public void sequencePlaysIntroIntoBurstAndRearIntoHeldBurst() {
        SequenceSprite sprite = new SequenceSprite();
        final List<Integer> ends = new ArrayList<>();
        sprite.setListener(new Sprite.SpriteListener() {
            @Override
            public void onSequenceEnd(int state) {
                ends.add(state);
            }
        });
        // State 1 plays the ten intro frames, keys 1-0 to 1-9, and then moves on to the burst by
        // itself.
        sprite.setState(1);
        for (int i = 0; i < 10; i++) {
            assertFrame(sprite, "1-" + i, GiftAssetPaths.getIntroFrame(i));
        }
        // The burst loops over six frames, and after each full loop the listener receives 2. So by
        // frame i, i / 6 ends have been reported, which is 0 for frames 0 to 5 and 1 for frames 6
        // to 11.
        for (int i = 0; i < 12; i++) {
            assertEquals(i / 6, ends.size());
            assertFrame(sprite, "2-" + i % 6, GiftAssetPaths.getBurstFrame(i % 6));
        }
        // State 3 plays thirteen rear frames, then cycles six keys, 4-12-0 to 4-12-5, over the
        // last rear frame. Across these frames the listener receives 4 once.
        sprite.setState(3);
        for (int i = 0; i < 13; i++) {
            assertFrame(sprite, "3-" + i, GiftAssetPaths.getRearFrame(i));
        }
        for (int i = 0; i < 6; i++) {
            assertFrame(sprite, "4-12-" + i, GiftAssetPaths.getRearFrame(12));
        }
        assertEquals(Arrays.asList(2, 2, 4), ends);
        // State 0 has no frame and keeps the last size.
        sprite.setState(0);
        assertNull(sprite.getBitmap());
        assertEquals(62, sprite.getWidth());
    }

    @Test
    public void factoryReusesReleasedSpritesAndBitmapSpritesShowTheBank() {
        SpriteFactory factory = new SpriteFactory();
        // The variant is chosen in the range 0 to 2 inclusive.
        VariantSprite sprite = (VariantSprite) factory.alloc();
        assertTrue(sprite.getVariant() >= 0 && sprite.getVariant() <= 2);
        // A released sprite is handed out again by the next alloc. Once it has been reused the
        // pool is empty, so the following alloc makes a new one.
        factory.release(sprite);
        assertSame(sprite, factory.alloc());
        assertNotSame(sprite, factory.alloc());

        BitmapBank bank = BitmapBank.getInstance();
        Sprite[] sprites = {new SpriteBitmapC(), new SpriteBitmapD(), new SpriteBitmapE(),
                new SpriteBitmapF(), new SpriteBitmapG()};
        Bitmap[] bitmaps = {bank.getBitmapC(), bank.getBitmapD(), bank.getBitmapE(),
                bank.getBitmapF(), bank.getBitmapG()};
        // Each sprite type shows its own bank bitmap, and no two bank bitmaps are the same object.
        for (int i = 0; i < sprites.length; i++) {
            assertNotNull(bitmaps[i]);
            assertSame(bitmaps[i], sprites[i].getBitmap());
            for (int j = 0; j < i; j++) {
                assertNotSame(bitmaps[j], bitmaps[i]);
            }
        }
    }

    @Test
    public void unreadableImagesGiveNoBitmapAndLargeOnesAreSampled() throws Exception {
        // Key 1-10 is one past the intro frames 0 to 9, and index 3 is one past the packet bitmaps
        // 0 to 2. Both give null rather than throwing.
        assertNull(GiftBitmapHolder.getInstance().loadBitmap("1-10"));
        assertNull(HongbaoBitmapCache.getInstance().getHongbaoBitmap(3));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 700x660 PNG decoded for 320 comes back halved as 350x330. A sample size of 2 keeps
        // both sides at or above 320, while 4 would drop them to 175x165.
        ImageIO.write(new BufferedImage(700, 660, BufferedImage.TYPE_INT_RGB), "png", png);
        Bitmap b = BitmapDecoder.decodeSampled(YzApplication.appContext.getResources(),
                new ByteArrayInputStream(png.toByteArray()), 320);
        assertEquals(350, b.getWidth());
        assertEquals(330, b.getHeight());
    }
}
