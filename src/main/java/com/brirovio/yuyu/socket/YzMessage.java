/*
 * Builder creates these on the receiving side, and they travel across the binder inside
 * MessagePacket as a Parcelable. The parcel constructor reads the five fields in exactly the order
 * writeToParcel writes them, so any new field must be added to both in the same position. Builder
 * parses the JSON into a JSONObject, lets addKV add keys, and turns it back into a string only in
 * build.
 */
package com.brirovio.yuyu.socket;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One packet between the app and the IM server: its command id, the sending uid, the JSON body,
 * the server's time and extend1 (the room event kind of cid 2005).
 */
public class YzMessage implements Parcelable {

    /**
     * MyRoomService reads cid with getInt, so every received packet carries one.
     */
    private int cid;
    private long uid;
    /**
     * After build this holds JSONObject.toString() output, whose spacing and key order may differ
     * from the text passed to setJson.
     */
    private String json;
    private long timer;
    private int extend1;

    public int getCid() {
        return cid;
    }

    public String getJson() {
        return json;
    }

    public long getTimer() {
        return timer;
    }

    public int getExtend1() {
        return extend1;
    }

    @Override
    public String toString() {
        return "YzMessage{cid=" + cid + ", uid=" + uid + ", extend1=" + extend1 + ", timer=" + timer
                + ", json=" + json + "}";
    }

    /**
     * The read order must match writeToParcel: cid, uid, json, timer, extend1.
     */
    protected YzMessage(Parcel in) {
        cid = in.readInt();
        uid = in.readLong();
        json = in.readString();
        timer = in.readLong();
        extend1 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeLong(uid);
        dest.writeString(json);
        dest.writeLong(timer);
        dest.writeInt(extend1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances on the receiving side of the
     * binder.
     */
    public static final Creator<YzMessage> CREATOR = new Creator<YzMessage>() {
        @Override
        public YzMessage createFromParcel(Parcel in) {
            return new YzMessage(in);
        }

        @Override
        public YzMessage[] newArray(int size) {
            return new YzMessage[size];
        }
    };

    /**
     * Private, so instances come only from Builder or a parcel.
     */
    private YzMessage() {
    }

    /**
     * Builds the body from setJson, with each addKV put into it.
     */
    public static class Builder {
        /**
         * Each builder owns one instance, and build returns that same object, so setters called
         * after build change a message already handed out.
         */
        private final YzMessage message = new YzMessage();
        /**
         * Starts empty, so a build without setJson gives "{}".
         */
        private JSONObject body = new JSONObject();

        public Builder setCid(int cid) {
            message.cid = cid;
            return this;
        }

        public Builder setUid(long uid) {
            message.uid = uid;
            return this;
        }

        public Builder setJson(String json) {
            try {
                // Replaces the whole body, discarding keys added earlier with addKV, so call
                // setJson before addKV.
                body = new JSONObject(json);
            } catch (JSONException e) {
                // Text that is not a JSON object fails here as an unchecked
                // IllegalArgumentException.
                throw new IllegalArgumentException(json, e);
            }
            return this;
        }

        public Builder setExtend1(int extend1) {
            message.extend1 = extend1;
            return this;
        }

        /**
         * The server's time of the packet; without it the build's time is taken.
         */
        public Builder setTimer(long timer) {
            message.timer = timer;
            return this;
        }

        public Builder addKV(String key, Object value) {
            try {
                // org.json rejects, for example, a NaN or infinite number here, which surfaces as
                // IllegalArgumentException.
                body.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
            return this;
        }

        public YzMessage build() {
            // The body is serialised only here, so every addKV before build is included.
            message.json = body.toString();
            // 0 counts as missing; a received packet with no "timer" field gets 0 from optLong and
            // ends up with the local time.
            if (message.timer == 0) {
                message.timer = System.currentTimeMillis();
            }
            return message;
        }
    }
}
