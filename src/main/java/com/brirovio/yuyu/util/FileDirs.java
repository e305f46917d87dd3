package com.brirovio.yuyu.util;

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
}
