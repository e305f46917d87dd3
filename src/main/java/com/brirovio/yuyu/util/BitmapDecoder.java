package com.brirovio.yuyu.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding, scaling and converting the app's bitmaps.
 */
public class BitmapDecoder {

    /**
     * Decodes the image file at its largest power-of-two reduction that still covers width by
     * height, taking the file's pixels as drawn for the given density; null when the file is
     * missing or is no image.
     */
    public static Bitmap decodeSampledBitmap(Resources res, String path, int width, int height,
                                             Bitmap.Config config, int density) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        options.inDensity = density;
        options.inTargetDensity = res.getDisplayMetrics().densityDpi;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
