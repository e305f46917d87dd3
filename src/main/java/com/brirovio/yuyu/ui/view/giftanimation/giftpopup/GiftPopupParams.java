/*
 * Carries one gift's data, filled through Builder's chained setters. GiftPopupView reads the
 * giver's face, nickname, level and new flag, the receiver's uid and nickname, and the gift's
 * name, number and resource.
 */
package com.brirovio.yuyu.ui.view.giftanimation.giftpopup;

/**
 * One gift given in a room, as its popup shows it.
 */
public class GiftPopupParams {
    public int giftId;
    public String fromUid;
    /**
     * Compared with the room owner's id: a match shows the anchor wording instead of toNickname.
     */
    public String toUid;
    public String fromNickname;
    public String toNickname;
    /**
     * Chooses the nickname's colour through LevelColorHelper.
     */
    public int fromLevel;
    public int giftLevel;
    public String fromFace;
    public String giftName;
    /**
     * Shown after an "x", so 5 reads "x5".
     */
    public int giftNum;
    public boolean fromNew;
    public String giftResource;

    /**
     * Every setter writes into the one instance the builder holds and returns the builder for
     * chaining.
     */
    public static class Builder {
        private final GiftPopupParams params = new GiftPopupParams();

        public Builder setGiftId(int giftId) {
            params.giftId = giftId;
            return this;
        }

        public Builder setFromUid(String fromUid) {
            params.fromUid = fromUid;
            return this;
        }

        public Builder setToUid(String toUid) {
            params.toUid = toUid;
            return this;
        }

        public Builder setFromNickname(String fromNickname) {
            params.fromNickname = fromNickname;
            return this;
        }

        public Builder setToNickname(String toNickname) {
            params.toNickname = toNickname;
            return this;
        }

        public Builder setFromLevel(int fromLevel) {
            params.fromLevel = fromLevel;
            return this;
        }

        public Builder setGiftLevel(int giftLevel) {
            params.giftLevel = giftLevel;
            return this;
        }

        public Builder setFromFace(String fromFace) {
            params.fromFace = fromFace;
            return this;
        }

        public Builder setGiftName(String giftName) {
            params.giftName = giftName;
            return this;
        }

        public Builder setGiftNum(int giftNum) {
            params.giftNum = giftNum;
            return this;
        }

        public Builder setFromNew(boolean fromNew) {
            params.fromNew = fromNew;
            return this;
        }

        public Builder setGiftResource(String giftResource) {
            params.giftResource = giftResource;
            return this;
        }

        /**
         * Returns that same instance, not a copy: two build calls give one object, and setters
         * called after build change it.
         */
        public GiftPopupParams build() {
            return params;
        }
    }
}
