/*
 * Captures a photo through the system camera and returns it resized. onCreate asks the camera app
 * to write to a fixed temp file through a shared URI. onActivityResult decodes that file, crops it
 * to a centred square when crop is set, scales it down to the requested width with the same aspect
 * ratio, and saves a JPEG under a new time-stamped name in the same folder. The saved path is
 * returned under RESULT. A cancel, a file that fails to decode, or a write error ends with
 * RESULT_CANCELED.
 */
package com.brirovio.yuyu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.util.BitmapDecoder;
import com.brirovio.yuyu.util.FileDirs;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a picture with the camera, brings it to the given width (cut to a centred square when
 * crop is set) and answers its path in "RESULT".
 */
@EActivity
public class TakePhotoActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    @Extra
    boolean crop;
    @Extra
    int width;

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoFile = new File(FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_TYPE_PIC_TEMP), "camera.jpg");
        // The camera is started only on a fresh create, so a recreated screen waits for the
        // pending result instead of opening the camera again.
        if (savedInstanceState == null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes its full-size image to photoFile through this URI; the data
            // intent of the result is not read.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileDirs.getShareUri(this, photoFile));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(camera, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_OK, or a file that does not decode, becomes null and takes the
        // cancel path.
        Bitmap photo = resultCode == Activity.RESULT_OK ? BitmapFactory.decodeFile(photoFile.getPath()) : null;
        if (photo == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            if (crop) {
                int side = Math.min(photo.getWidth(), photo.getHeight());
                // For a 4000x3000 photo, side is 3000 and the square starts at x 500, y 0.
                photo = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
            }
            if (width > 0 && photo.getWidth() > width) {
                // The height keeps the ratio: 4000x3000 at width 720 becomes 720x540, and a
                // 3000x3000 crop becomes 720x720. Narrower photos, and a width of 0, are left as
                // they are.
                photo = BitmapDecoder.scale(photo, width, photo.getHeight() * width / photo.getWidth());
            }
            // A fresh name for each result means the next capture does not overwrite a file
            // returned earlier.
            File result = new File(photoFile.getParent(), System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(result)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT", result.getPath()));
            } catch (IOException e) {
                // If the stream cannot be opened or written, the caller gets a cancel with no
                // path.
                setResult(Activity.RESULT_CANCELED);
            }
        }
        finish();
    }
}
