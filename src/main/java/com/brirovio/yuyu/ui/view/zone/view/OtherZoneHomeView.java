package com.brirovio.yuyu.ui.view.zone.view;

/**
 * Adds nothing to ZoneHomeView; the friend controller accepts the base type.
 */
public interface OtherZoneHomeView extends ZoneHomeView {
}
