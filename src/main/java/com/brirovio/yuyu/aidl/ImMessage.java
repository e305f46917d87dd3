/*
 * Chat message packet for the socket layer, holding a send time, a status, a sender uid, a cid and
 * a YzMessage whose JSON body the builder assembles. The builder starts from an empty JSON object,
 * the current time, STATUS_SUCCESS and the session uid, and put calls add keys. build2 turns the
 * JSON into a string and wraps it with the cid and uid in a YzMessage. The class is Parcelable,
 * and the constructor that reads from a Parcel uses exactly the order writeToParcel writes.
 */
package com.brirovio.yuyu.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirovio.yuyu.base.BaseEntity.BaseSocketPacket;
import com.brirovio.yuyu.socket.YzMessage;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessage extends BaseSocketPacket {

    /**
     * Values stored in status; the builder always starts with STATUS_SUCCESS.
     */
    public static int STATUS_FAILED = 0;

    public static int STATUS_SUCCESS = 1;

    public long time;

    public int status;

    public long uid;

    public int cid;

    /**
     * The JSON is turned into a string here, so keys put on the builder after build2 do not reach
     * this message.
     */
    private ImMessage(ImMessageBuilder builder) {
        this.time = builder.time;
        this.status = builder.status;
        this.uid = builder.uid;
        this.packet = new YzMessage.Builder()
                .setCid(builder.cid)
                .setUid(builder.uid)
                .setJson(builder.json.toString())
                .build();
        this.cid = builder.cid;
    }

    /**
     * Field order long, int, parcelable, long, int, int, int must match writeToParcel, or every
     * later field is misread.
     */
    protected ImMessage(Parcel in) {
        time = in.readLong();
        status = in.readInt();
        // YzMessage's class loader is needed to rebuild the nested parcelable.
        packet = in.readParcelable(YzMessage.class.getClassLoader());
        uid = in.readLong();
        cid = in.readInt();
        // extra1 and extra2 are not declared in this class, so they come from BaseSocketPacket.
        extra1 = in.readInt();
        extra2 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeInt(status);
        dest.writeParcelable(packet, flags);
        dest.writeLong(uid);
        dest.writeInt(cid);
        dest.writeInt(extra1);
        dest.writeInt(extra2);
    }

    public static final Parcelable.Creator<ImMessage> CREATOR = new Parcelable.Creator<ImMessage>() {
        @Override
        public ImMessage createFromParcel(Parcel in) {
            return new ImMessage(in);
        }

        @Override
        public ImMessage[] newArray(int size) {
            return new ImMessage[size];
        }
    };

    @Override
    public String toString() {
        return "ImMessage{" +
                "time=" + time +
                ", status=" + status +
                ", uid=" + uid +
                ", cid=" + cid +
                ", packcet=" + packet.toString() +
                '}';
    }

    /**
     * {@link ImMessage} 数据包建造类
     */

    public static class ImMessageBuilder {

        private JSONObject json;

        private long time;

        private int status;

        private long uid;

        private int cid;

        /**
         * If put throws, the error is logged and the builder is still returned, so chaining goes
         * on without that key.
         */
        public ImMessageBuilder putString(String k, String v) {
            try {
                json.put(k, v);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError(this, e);
            }
            return this;
        }

        public ImMessageBuilder putInt(String k, int v) {
            try {
                json.put(k, v);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError(this, e);
            }
            return this;
        }

        public ImMessageBuilder putLong(String k, long v) {
            try {
                json.put(k, v);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError(this, e);
            }
            return this;
        }

        /**
         * Replaces the session uid default; the value sets both this message's uid and the
         * YzMessage's uid.
         */
        public ImMessageBuilder setUid2(long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Without this call cid stays 0 in both the message and the YzMessage.
         */
        public ImMessageBuilder setCid2(int cid) {
            this.cid = cid;
            return this;
        }

        public ImMessage build2() {
            return new ImMessage(this);
        }

        public ImMessageBuilder() {
            json = new JSONObject();
            time = System.currentTimeMillis();
            status = STATUS_SUCCESS;
            uid = Long.valueOf(UserSession.getUid());
        }


    }

}
