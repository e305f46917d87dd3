/*
 * Reads a channel name from the app's own APK file by scanning for a META-INF entry whose name
 * starts with a fixed prefix. The text after the first underscore in that entry name is the
 * channel. A non-empty result is kept in a static field, so the APK is scanned only until a
 * channel has been found.
 */
package com.brirovio.yuyu.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    private static String channel;

    /**
     * 获取渠道名
     *
     * @param context 上下文
     * @param defaultChannel 找不到返回的
     * @return 渠道名 ｜ 找不到rtn defaultChannel
     */
    public static String getChannel(Context context, String defaultChannel) {
        // An empty cached channel, including one left empty by an earlier failed read, makes every
        // call scan the APK again.
        if (TextUtils.isEmpty(channel)) {//get from file
            channel = readChannelFromApk(context, "yazhaichannel");
            if (!TextUtils.isEmpty(channel)) {
                defaultChannel = channel;
            }
        } else {
            defaultChannel = channel;
        }
        return defaultChannel;
    }

    /**
     * 根据prefix读取渠道信息
     */
    private static String readChannelFromApk(Context context, String prefix) {
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + prefix;
        String channelEntryName = "";
        ZipFile zipfile = null;
        try {
            // If opening the APK fails, channelEntryName stays empty and the method returns "".
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Only the first entry whose name starts with the key is used. Zip entry order
                // decides which entry is chosen when several match.
                if (entryName.startsWith(key)) {
                    channelEntryName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // "META-INF/yazhaichannel_abc" splits into two parts, and the substring after the first
        // part plus one underscore gives "abc". "META-INF/yazhaichannel_a_b" gives "a_b", because
        // only the first part's length is skipped.
        String[] split = channelEntryName.split("_");
        if (split.length >= 2) {
            return channelEntryName.substring(split[0].length() + 1);
        } else {// 取不到channel 返回空字符串
            return "";
        }
    }

}
