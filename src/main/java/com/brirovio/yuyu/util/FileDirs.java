package com.brirovio.yuyu.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.brirovio.yuyu.YzApplication;

import java.io.File;

/**
 * The app's own folders, under its files folder.
 */
public class FileDirs {

    public enum DirType {
        PUB_DIR_TYPE_PIC_TEMP("pic_temp"),
        PUB_DIR_TYPE_PIC_DYNAMIC("pic_dynamic"),
        PUB_DIR_GAME_APK("game_apk");

        private final String folder;

        DirType(String folder) {
            this.folder = folder;
        }
    }

    /**
     * The folder's path, made when missing.
     */
    public static String getDirPath(DirType type) {
        File dir = new File(YzApplication.appContext.getFilesDir(), type.folder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The content: Uri another app is handed for a file in one of these folders (the manifest's
     * FileProvider serves it).
     */
    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
