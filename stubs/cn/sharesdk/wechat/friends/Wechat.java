/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: the name of the Wechat
 * platform, as ShareSDK.getPlatform takes it.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
