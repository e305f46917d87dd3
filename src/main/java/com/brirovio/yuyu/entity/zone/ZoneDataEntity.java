/*
 * Exposes a zone's fields through getters only, so a parsed zone is read-only except for its like
 * flag, which a setter can change afterwards.
 */
package com.brirovio.yuyu.entity.zone;

import java.util.List;

/**
 * A user's zone as the server gives it: profile, wealth, counts, the relation to the viewer and the
 * album's image names.
 */
public class ZoneDataEntity {
    private String nickname;
    private String face;
    private String addr;
    private String constellation;
    private int sex;
    private int age;
    private int lev;
    private int level;
    private int gold;
    /**
     * The diamond count is a long, while gold and the other counts are ints.
     */
    private long diamond;
    private int gifts;
    private int charm;
    private int rich;
    private int fans;
    private int cares;
    private int roomId;
    private int isfriend;
    private int black;
    private int isLike;
    private List<String> imgs;

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getAddr() {
        return addr;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getLev() {
        return lev;
    }

    public int getLevel() {
        return level;
    }

    public int getGold() {
        return gold;
    }

    public long getDiamond() {
        return diamond;
    }

    public int getGifts() {
        return gifts;
    }

    public int getCharm() {
        return charm;
    }

    public int getRich() {
        return rich;
    }

    public int getFans() {
        return fans;
    }

    public int getCares() {
        return cares;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public int getBlack() {
        return black;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * This changes this object alone; nothing here sends the new value to the server.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * The held list itself is returned, not a copy, so a caller's changes to it show in this zone.
     */
    public List<String> getImgs() {
        return imgs;
    }
}
