package com.brirovio.yuyu.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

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

    /**
     * Decodes the image stream at its largest power-of-two reduction that still covers size by
     * size, for the screen's density, and closes the stream; null when it holds no image.
     */
    public static Bitmap decodeSampled(Resources res, InputStream stream, int size) throws IOException {
        InputStream in = new BufferedInputStream(stream);
        try {
            in.mark(Integer.MAX_VALUE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            in.reset();
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size, size);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResourceStream(res, null, in, null, options);
        } finally {
            in.close();
        }
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
