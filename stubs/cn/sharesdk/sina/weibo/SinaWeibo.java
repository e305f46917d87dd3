/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: the name of the SinaWeibo
 * platform, as ShareSDK.getPlatform takes it.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
