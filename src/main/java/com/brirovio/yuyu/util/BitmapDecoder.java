package com.brirovio.yuyu.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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

    /**
     * Writes the image file again as a JPEG of the given quality into the temporary pictures
     * folder, and gives the new file's path.
     */
    public static String compress(File source, int quality) throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new FileNotFoundException(source.getPath());
        }
        File target = new File(FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_TYPE_PIC_TEMP),
                "compressed_" + System.nanoTime() + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                Logger.logError(target, e);
            }
        }
        return target.getPath();
    }

    /**
     * The file path of a picked image: a file uri's own path, or the media store's file of a
     * content uri; null when neither gives one.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The drawable drawn into a bitmap of its own size; null for a drawable of no size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap stretched to the size; null for a size of nothing.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A blurred copy: each pixel becomes the average of the square of the given radius around it,
     * done as a horizontal then a vertical pass.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = boxBlur(boxBlur(pixels, width, height, radius, 1, width), width, height, radius, width, 1);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * One pass of the box blur along lines whose pixels are step apart and whose starts are
     * lineStep apart, with a running sum over the window.
     */
    private static int[] boxBlur(int[] in, int width, int height, int radius, int step, int lineStep) {
        int lines = step == 1 ? height : width;
        int length = step == 1 ? width : height;
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            int count = 0;
            for (int k = 0; k < Math.min(length, radius); k++) {
                count += add(sum, in[start + k * step], 1);
            }
            for (int i = 0; i < length; i++) {
                if (i + radius < length) {
                    count += add(sum, in[start + (i + radius) * step], 1);
                }
                if (i - radius - 1 >= 0) {
                    count += add(sum, in[start + (i - radius - 1) * step], -1);
                }
                out[start + i * step] = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8
                        | (sum[3] / count);
            }
        }
        return out;
    }

    private static int add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xFF);
        sum[2] += sign * ((pixel >> 8) & 0xFF);
        sum[3] += sign * (pixel & 0xFF);
        return sign;
    }
}
