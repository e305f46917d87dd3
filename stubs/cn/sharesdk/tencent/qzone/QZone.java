/*
 * Stand-in for the ShareSDK sign-in service, which can't be had here: the name of the QZone
 * platform, as ShareSDK.getPlatform takes it.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
