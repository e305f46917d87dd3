package com.brirovio.yuyu.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK and hands it to the system's package installer.
 */
public class ApkInstaller {

    public interface DownloadListener {
        void onComplete();

        void onProgress(long total, long current);

        void onError();
    }

    /**
     * Downloads the url into the file on the calling thread, telling the progress after each
     * chunk; the file is whole only once onComplete is told.
     */
    public static void download(File file, String url, DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    listener.onProgress(total, current);
                }
            }
            listener.onComplete();
        } catch (IOException e) {
            Logger.logError(url, e);
            listener.onError();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens the package installer on the file.
     */
    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileDirs.getShareUri(context, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
