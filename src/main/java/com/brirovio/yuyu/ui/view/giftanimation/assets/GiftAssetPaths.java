/*
 * Builds asset paths: the cupid effect's folder, and the numbered intro, burst and rear frames,
 * which lie in a separate folder; getIntroFrame(3) gives "gift_effect/lobster/intro_3.png".
 */
package com.brirovio.yuyu.ui.view.giftanimation.assets;

/**
 * Where the gift effects' images lie in the app's assets.
 */
public class GiftAssetPaths {

    private static final String BASE_PATH = "gift_effect/cupid/";
    private static final String FRAME_PATH = "gift_effect/lobster/";

    /**
     * The cupid's folder.
     */
    public static String getBasePath() {
        return BASE_PATH;
    }

    public static String getIntroFrame(int index) {
        return FRAME_PATH + "intro_" + index + ".png";
    }

    public static String getBurstFrame(int index) {
        return FRAME_PATH + "burst_" + index + ".png";
    }

    public static String getRearFrame(int index) {
        return FRAME_PATH + "rear_" + index + ".png";
    }
}
