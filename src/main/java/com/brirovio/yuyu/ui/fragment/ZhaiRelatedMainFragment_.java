package com.brirovio.yuyu.ui.fragment;

/**
 * The zhaixin tab as the main screen creates it; it has no views or extras to bind.
 */
public final class ZhaiRelatedMainFragment_ extends ZhaiRelatedMainFragment {
}
