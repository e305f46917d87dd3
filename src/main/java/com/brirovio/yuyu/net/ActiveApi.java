package com.brirovio.yuyu.net;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.base.BaseEntity.BaseResponse;
import com.brirovio.yuyu.entity.DynamicChangeIconBean;
import com.brirovio.yuyu.util.JsonUtil;
import com.brirovio.yuyu.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The backend's calls. Each is an HTTP POST of form fields to YzApplication.getServerUrl() plus
 * its path, sent off the main thread with the session's uid and token; the JSON answer is turned
 * into the call's bean and handed to the callback on the main thread. The returned Future cancels
 * the call, and a cancelled call reaches no callback.
 */
public class ActiveApi {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Future<?> reportStatistics(int statType, int networkType, int errCode, int status, long netDelay,
                                             int extraValue, String errMsg, ResultCallback callback) {
        return request(ConstantUrls.REPORT_STATISTICS, params("stattype", statType, "nettype", networkType,
                "errcode", errCode, "status", status, "netdelay", netDelay, "extra", extraValue, "errmsg", errMsg),
                BaseResponse.class, callback);
    }

    public static Future<?> reportPush(String pushId, int type, HttpCallback<BaseResponse> callback) {
        return request(ConstantUrls.REPORT_PUSH, params("pushid", pushId, "type", type), BaseResponse.class, callback);
    }

    public static Future<?> requestChangeIcon(HttpCallback<DynamicChangeIconBean> callback) {
        return request(ConstantUrls.CHANGE_ICON, params(), DynamicChangeIconBean.class, callback);
    }

    /**
     * Downloads the file at the url to the path, and answers the file.
     */
    public static Future<?> downloadImage(final String url, final String filePath, ResultCallback<File> callback) {
        return call(new Callable<File>() {
            @Override
            public File call() throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException(url + " answered HTTP " + connection.getResponseCode());
                    }
                    File file = new File(filePath);
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(readAll(connection.getInputStream()));
                    }
                    return file;
                } finally {
                    connection.disconnect();
                }
            }
        }, callback);
    }

    /**
     * The form fields from name and value pairs, after the session's uid and token; a null value
     * is left out.
     */
    private static Map<String, String> params(Object... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        if (UserSession.getUid() != null) {
            params.put("uid", UserSession.getUid());
            params.put("token", UserSession.getToken());
        }
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return params;
    }

    private static <T> Future<?> request(String path, Map<String, String> params, Class<T> type,
                                         HttpCallback<T> callback) {
        return call(new JsonCall<>(path, params, type), callback);
    }

    private static <T> Future<?> request(String path, Map<String, String> params, Class<T> type,
                                         ResultCallback<T> callback) {
        return call(new JsonCall<>(path, params, type), callback);
    }

    private static <T> Future<?> call(Callable<T> work, final HttpCallback<T> callback) {
        FragmentActivity dialogContext = callback.getDialogContext();
        final Dialog dialog = dialogContext == null || dialogContext.isFinishing() ? null
                : ProgressDialog.show(dialogContext, null, null);
        return call(work, new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                dismiss(dialog);
                callback.onSuccess(result);
                callback.onFinish();
            }

            @Override
            public void onFailure(Exception e) {
                dismiss(dialog);
                callback.onFailure();
                callback.onFinish();
            }
        });
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs the work on the executor and hands its result, or its error, to the callback on the main
     * thread unless the call was cancelled first.
     */
    private static <T> Future<?> call(Callable<T> work, final ResultCallback<T> callback) {
        FutureTask<T> task = new FutureTask<T>(work) {
            private volatile boolean cancelled;

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                cancelled = true;
                return super.cancel(mayInterruptIfRunning);
            }

            @Override
            protected void done() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        T result;
                        try {
                            result = get();
                        } catch (Exception e) {
                            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
                            callback.onFailure(cause instanceof Exception ? (Exception) cause : e);
                            return;
                        }
                        callback.onSuccess(result);
                    }
                });
            }
        };
        executor.execute(task);
        return task;
    }

    /**
     * One POST of form fields whose JSON answer becomes a bean of the given type.
     */
    private static class JsonCall<T> implements Callable<T> {
        private final String path;
        private final Map<String, String> params;
        private final Class<T> type;

        JsonCall(String path, Map<String, String> params, Class<T> type) {
            this.path = path;
            this.params = params;
            this.type = type;
        }

        @Override
        public T call() throws IOException {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(YzApplication.getServerUrl() + path)
                    .openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(path + " answered HTTP " + connection.getResponseCode());
                }
                String body = new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
                T bean = JsonUtil.fromJson(type, body);
                if (bean == null) {
                    throw new IOException(path + " answered no " + type.getSimpleName() + ": " + body);
                }
                return bean;
            } finally {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
