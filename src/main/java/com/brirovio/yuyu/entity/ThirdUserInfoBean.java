package com.brirovio.yuyu.entity;

import java.io.Serializable;

/**
 * A user as a sign-in platform gives it: openType 1 QQ, 2 Wechat, 3 Weibo.
 */
public class ThirdUserInfoBean implements Serializable {
    public String openId;
    public int openType;
    public String nickName;
    public String netUrlFace;
    public int userSex;
    public String phoneNumber;

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getOpenType() {
        return openType;
    }
}
