package com.brirovio.yuyu.helper;

import com.ksyun.media.player.IMediaPlayer;

/**
 * What the room screen asks of its stream player.
 */
public interface PlayerController {

    void play(String url);

    void pause();

    void destroy();

    /**
     * Told about the player's course on the main thread.
     */
    interface PlayerCallback {
        void onPlayerPrepared(IMediaPlayer player);

        void onPlayError();

        void onReload();
    }
}
