package com.brirovio.yuyu.entity.zone;

/**
 * The logged-in user's own zone.
 */
public class MyZoneHamePageDataEntity extends ZoneHomeDataEntity {
}
