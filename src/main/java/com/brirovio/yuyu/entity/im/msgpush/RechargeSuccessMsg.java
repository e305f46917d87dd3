package com.brirovio.yuyu.entity.im.msgpush;

/**
 * A recharge went through (cid 3000): cv holds the new balance.
 */
public class RechargeSuccessMsg {
    public Cv cv;

    public static class Cv {
        public int diamond;
    }
}
