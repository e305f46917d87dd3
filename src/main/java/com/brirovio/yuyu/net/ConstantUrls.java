package com.brirovio.yuyu.net;

/**
 * The paths of the backend's calls, under YzApplication.getServerUrl().
 */
public class ConstantUrls {
    public static final String REPORT_STATISTICS = "/stat/report";
    public static final String REPORT_PUSH = "/push/report";
    public static final String CHANGE_ICON = "/config/change_icon";
}
