/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: the name of the QQ
 * platform, as ShareSDK.getPlatform takes it.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
