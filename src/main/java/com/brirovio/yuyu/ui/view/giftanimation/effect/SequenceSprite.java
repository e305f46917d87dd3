/*
 * Plays a staged frame animation. The stage (0 to 4) and two indices form a key for a bitmap from
 * the GiftBitmapHolder singleton. Each getBitmap call returns the current frame and then advances.
 * Stage 1 plays once and moves to stage 2, and stage 3 plays once and moves to stage 4. Stages 2
 * and 4 loop, telling the inherited listener each time a loop ends.
 */
package com.brirovio.yuyu.ui.view.giftanimation.effect;

import android.graphics.Bitmap;

import com.brirovio.yuyu.surface_animation.base.Sprite;
import com.brirovio.yuyu.ui.view.giftanimation.GiftBitmapHolder;
import com.brirovio.yuyu.ui.view.giftanimation.assets.GiftAssetPaths;
import com.brirovio.yuyu.util.Logger;

public class SequenceSprite extends Sprite {

    private int state;// 动画当前阶段
    private int subIndex;
    private int frameIndex;
    /**
     * Only the lengths of these path arrays are read below, giving 13 rear, 6 burst and 10 intro
     * frames.
     */
    private static final String[] rearFrames = new String[13];
    private static final String[] burstFrames = new String[6];
    private static final String[] introFrames = new String[10];

    static{
        for (int i = 0; i < rearFrames.length; i++) {
            rearFrames[i] = GiftAssetPaths.getRearFrame(i);
        }
        for (int j = 0; j < burstFrames.length; j++) {
            burstFrames[j] = GiftAssetPaths.getBurstFrame(j);
        }
        for (int k = 0; k < introFrames.length; k++) {
            introFrames[k] = GiftAssetPaths.getIntroFrame(k);
        }
    }

    /**
     * Resetting both indices starts every stage at its first frame; getBitmap calls this itself
     * when stage 1 or 3 runs out.
     */
    public void setState(int newState) {
        state = newState;
        frameIndex = 0;
        subIndex = 0;
    }

    // 帧位图的缓存键：阶段[-帧序号][-子帧序号]
    private String buildFrameKey() {
        String key = "";

        switch (state) {
            case 0:
                key = state + "";
                break;
            case 1:
                key = state + "-" + frameIndex;
                break;
            case 2:
                key = state + "-" + subIndex;
                break;
            case 3:
                key = state + "-" + frameIndex;
                break;
            case 4:
                // Stage 4 holds the last rear frame, index 12, and varies only the sub-frame,
                // giving keys such as 4-12-3.
                key = state + "-" + (rearFrames.length - 1) + "-" + subIndex;
                break;
            default:
                key = state + "";
                break;
        }

        return key;
    }

    @Override
    public Bitmap getBitmap() {
        // The key is built before the indices move, so in stage 1 with frameIndex 9 this call
        // loads 1-9 and the next call loads 2-0.
        String key = buildFrameKey();
        Bitmap bmp = GiftBitmapHolder.getInstance().loadBitmap(key);
        Logger.debug("龙虾getBitMap"+state);
        if (state == 1) {
            frameIndex++;
            if (frameIndex == introFrames.length) {
                setState(2);
            }
        } else if (state == 2) {
            subIndex++;
            if (subIndex == burstFrames.length) {
                subIndex = 0;
                if (listener != null) {
                    listener.onSequenceEnd(state);
                }
            }
        } else if (state == 3) {
            frameIndex++;
            if (frameIndex == rearFrames.length) {
                setState(4);
            }
        } else if (state == 4) {
            frameIndex = rearFrames.length - 1;
            subIndex++;
            if (subIndex == burstFrames.length) {
                subIndex = 0;
                if (listener != null) {
                    listener.onSequenceEnd(state);
                }
            }
        }

        // A null bitmap leaves the previous width and height in place.
        if (bmp != null) {
            width = bmp.getWidth();
            height = bmp.getHeight();
        }

        return bmp;
    }

}
