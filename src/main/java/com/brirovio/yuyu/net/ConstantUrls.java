/*
 * Holds one string constant per backend call, each a path that starts with a slash and whose first
 * segment names the server area: stat, push, config, user, room, live, zone, chat or gift.
 */
package com.brirovio.yuyu.net;

/**
 * The paths of the backend's calls, under YzApplication.getServerUrl().
 */
public class ConstantUrls {
    public static final String REPORT_STATISTICS = "/stat/report";
    public static final String REPORT_PUSH = "/push/report";
    public static final String CHANGE_ICON = "/config/change_icon";
    public static final String HOT_DATA = "/config/hot_data";
    public static final String LOGIN = "/user/login";
    /**
     * Sign-in through a third-party platform has its own path, apart from the plain login above.
     */
    public static final String THIRD_LOGIN = "/user/third_login";
    public static final String SYNC_USER = "/user/sync";
    /**
     * Syncs another user's data, apart from SYNC_USER for the signed-in user.
     */
    public static final String SYNC_OTHER_USER = "/user/sync_other";
    public static final String REGISTER = "/user/register";
    /**
     * Registration through a third-party platform has its own path, apart from REGISTER.
     */
    public static final String REGISTER_THIRD = "/user/register_third";
    public static final String CHECK_INVITE = "/user/check_invite";
    public static final String CHECK_VERSION = "/config/check_version";
    public static final String HOT_ROOMS = "/room/hot";
    public static final String ROOM_LIST = "/room/list";
    public static final String ROOM_ACTIVE = "/room/active";
    /**
     * Red-packet calls for a room sit one level deeper, under /room/hongbao.
     */
    public static final String OPEN_ROOM_HONGBAO = "/room/hongbao/open";
    public static final String ROOM_HONGBAO_DETAIL = "/room/hongbao/detail";
    public static final String CREATE_LIVE = "/live/create";
    /**
     * Play reports go under /live, not /room, even though they are made while in a room.
     */
    public static final String REPORT_PLAY = "/live/report_play";
    public static final String ENTER_ROOM = "/room/enter";
    public static final String LEAVE_ROOM = "/room/leave";
    public static final String ROOM_TEXT = "/room/text";
    public static final String ROOM_LIKE = "/room/like";
    public static final String ROOM_MEMBERS = "/room/members";
    public static final String ROOM_RECOMMEND = "/room/recommend_anchor";
    public static final String ROOM_FAMILY = "/room/family";
    public static final String ROOM_PATRONS = "/room/patrons";
    public static final String USER_CONFIG = "/config/user";
    public static final String ZONE_HOME = "/zone/home";
    public static final String FOLLOW = "/zone/follow";
    public static final String UNFOLLOW = "/zone/unfollow";
    public static final String BLACKLIST = "/zone/blacklist";
    public static final String CANCEL_BLACKLIST = "/zone/cancel_blacklist";
    /**
     * The path segment is "upload", not the constant's wording.
     */
    public static final String UPLOAD_PICTURES = "/zone/upload";
    public static final String SET_AVATAR = "/zone/set_avatar";
    public static final String DELETE_PICTURE = "/zone/delete_picture";
    public static final String AUTO_ADD_FRIEND = "/user/auto_add_friend";
    /**
     * Sending a red packet goes under /chat, unlike opening one in a room, which goes under
     * /room/hongbao.
     */
    public static final String SEND_HONGBAO = "/chat/send_hongbao";
    public static final String SEND_GIFT = "/gift/send";
    /**
     * Pairs with CREATE_LIVE under /live.
     */
    public static final String STOP_LIVE = "/live/stop";

    /**
     * The web page that binds a phone to the account; uid and token follow as query fields.
     */
    public static final String BIND_PHONE_URL = "http://m.app.example/bindphone.html?";
}
