package com.brirovio.yuyu.entity.zone;

/**
 * Another user's zone, with that user's relation to the viewer.
 */
public class OtherZoneHamePageDataEntity extends ZoneHomeDataEntity {
}
