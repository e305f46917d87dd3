package com.brirovio.yuyu.entity;

import java.io.Serializable;

/**
 * A phone signup as it goes from screen to screen: the account (the phone) and password, then the
 * sex (1 male) and nickname.
 */
public class RegisterBean implements Serializable {
    public String account;
    public String pwd;
    public int sex;
    public String nickName;
}
