/*
 * Stand-in for the imagecrop library, which no registry serves: a crop screen that cuts the image
 * at the path it is given to the largest centred square, saves that as a JPEG and answers its path
 * as "crop_image_path". It has only the members the app calls.
 */
package com.naver.android.helloyako.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropActivity extends Activity {

    /**
     * Opens the crop screen on the image whose path the uri holds; the answer comes to the
     * activity's onActivityResult under the request code.
     */
    public static void a(Uri uri, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap image = BitmapFactory.decodeFile(getIntent().getData().getPath());
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(image.getWidth(), image.getHeight());
        Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2,
                side, side);
        File cropped = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(cropped)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("crop_image_path", cropped.getAbsolutePath()));
        finish();
    }
}
