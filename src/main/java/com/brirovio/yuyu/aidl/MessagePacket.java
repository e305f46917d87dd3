/*
 * Packet passed through IChat.sendMessage and MessageResponseHandler.onMessage, holding a uid, a
 * type, a time, a content string and a YzMessage. The builder sets type to 1, time to now, and
 * content to the account id encrypted with the session key; only uid and the message can be set.
 * Reading from a Parcel uses the same field order writeToParcel writes.
 */
package com.brirovio.yuyu.aidl;

import android.os.Parcel;

import com.brirovio.yuyu.base.BaseEntity.BaseSocketPacket;
import com.brirovio.yuyu.socket.YzMessage;
import com.brirovio.yuyu.util.CryptoUtil;
import com.brirovio.yuyu.util.UserSession;

/**
 * 消息数据包
 */

public class MessagePacket extends BaseSocketPacket {

    public long uid;

    public int type;

    public long time;

    public String content;

    /**
     * If setMessage was never called, packet stays null.
     */
    public MessagePacket(MessagePacketBuilder builder){
        this.uid = builder.uid;
        this.type = builder.type;
        this.time = builder.time;
        this.content = builder.content;
        this.packet = builder.message;
    }

    /**
     * Reads long, int, parcelable, long, string, matching writeToParcel; any change must be made
     * in both.
     */
    protected MessagePacket(Parcel in) {
        uid = in.readLong();
        type = in.readInt();
        packet = in.readParcelable(YzMessage.class.getClassLoader());
        time = in.readLong();
        content = in.readString();
    }

    public static final Creator<MessagePacket> CREATOR = new Creator<MessagePacket>() {
        @Override
        public MessagePacket createFromParcel(Parcel in) {
            return new MessagePacket(in);
        }

        @Override
        public MessagePacket[] newArray(int size) {
            return new MessagePacket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(type);
        dest.writeParcelable(packet, flags);
        dest.writeLong(time);
        dest.writeString(content);
    }

    /**
     * {@link MessagePacket} 数据包建造类
     */

    public static class MessagePacketBuilder {

        private long uid;

        private int type;

        private YzMessage message;

        private long time;

        private String content;

        public MessagePacketBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public MessagePacketBuilder setMessage(YzMessage message) {
            this.message = message;
            return this;
        }

        public MessagePacket build() {
            return new MessagePacket(this);
        }

        public MessagePacketBuilder(){
            this.type = 1;
            // Reads the session state when the builder is created, so later session changes do not
            // alter this content.
            this.content = CryptoUtil.encrypt(UserSession.getAccountId()+"",UserSession.getSessionKey());
            this.time = System.currentTimeMillis();
        }

    }
}
