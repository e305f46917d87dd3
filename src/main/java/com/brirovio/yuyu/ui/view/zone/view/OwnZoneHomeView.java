package com.brirovio.yuyu.ui.view.zone.view;

/**
 * 个人主页-视图组件
 */
public interface OwnZoneHomeView extends ZoneHomeView {

}
