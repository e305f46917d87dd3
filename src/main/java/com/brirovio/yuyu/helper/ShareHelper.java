package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.entity.netbean.UserConfig;
import com.brirovio.yuyu.share.ShareContent;

/**
 * The share of a live, from the server's share texts.
 */
public class ShareHelper {

    /**
     * The anchor shares the live's page as the server gives it.
     */
    public static ShareContent createAnchorShare(UserConfig.LiveshareEntity share) {
        return new ShareContent(share.title, share.content, share.url, null);
    }

    /**
     * A viewer shares the room's page, named after its anchor, with the anchor's picture.
     */
    public static ShareContent createViewerShare(UserConfig.LiveshareEntity share, String imageUrl, String roomId,
                                                 String nickname) {
        return new ShareContent(share.title + " - " + nickname, share.content,
                share.url + (share.url.contains("?") ? "&" : "?") + "roomid=" + roomId, imageUrl);
    }
}
