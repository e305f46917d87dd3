package com.brirovio.yuyu.entity;

/**
 * A system notification (cid 2033), shown in the notification bar.
 */
public class SystemNotificationMsgEntity {
    public int id;
    public String title;
    public String content;
}
