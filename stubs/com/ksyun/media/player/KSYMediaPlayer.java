/*
 * Stand-in for the KSY live-stream player (not served; a device and renderer that is not rebuilt
 * here). It keeps the player's state and does the one part the app can see: prepareAsync opens the
 * source and reports prepared, or error -1004 for a source it can't open; reload opens it again.
 * Listeners are told on the main thread. Stopping a released player throws, as a real one does. It
 * draws nothing.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class KSYMediaPlayer implements IMediaPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnLogEventListener onLogEventListener;
    private String dataSource;
    private SurfaceHolder display;
    private float bufferTimeMax;
    private boolean screenOnWhilePlaying;
    private boolean playing;
    private boolean released;

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
        onLogEventListener = listener;
    }

    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String url) {
        dataSource = url;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /**
     * Opens the source off the main thread: prepared when its first bytes can be read, else error
     * -1004.
     */
    public void prepareAsync() {
        final String source = dataSource;
        new Thread("ksy-prepare") {
            @Override
            public void run() {
                boolean opened;
                try (InputStream in = new URL(source).openStream()) {
                    opened = in.read() >= 0;
                } catch (IOException | RuntimeException e) {
                    opened = false;
                }
                final boolean prepared = opened;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        if (prepared) {
                            onPreparedListener.onPrepared(KSYMediaPlayer.this);
                        } else {
                            onErrorListener.onError(KSYMediaPlayer.this, -1004, 0);
                        }
                    }
                });
            }
        }.start();
    }

    public void reload(String url, boolean flush) {
        dataSource = url;
        prepareAsync();
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        if (released) {
            throw new IllegalStateException("released");
        }
        playing = false;
    }

    public void reset() {
        playing = false;
        dataSource = null;
    }

    public void release() {
        playing = false;
        released = true;
    }

    @Override
    public boolean isLooping() {
        return false;
    }
}
