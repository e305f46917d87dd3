/*
 * Stand-in for the KSY media player's interface (not served; the player is a device and renderer
 * that is not rebuilt here): the listener interfaces and the members the app calls.
 */
package com.ksyun.media.player;

public interface IMediaPlayer {

    boolean isLooping();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnLogEventListener {
        void onLogEvent(IMediaPlayer mp, String msg);
    }
}
