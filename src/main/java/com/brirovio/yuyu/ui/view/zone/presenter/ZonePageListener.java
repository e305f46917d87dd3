/*
 * Holds the shared page-load callback used by the zone controllers.
 */
package com.brirovio.yuyu.ui.view.zone.presenter;

/**
 * 用户个人主页-管理器
 */
public interface ZonePageListener {

    public static interface PageLoadCallback {
        void onRequestFinished();
        void onRequestFailed();
    }
}
