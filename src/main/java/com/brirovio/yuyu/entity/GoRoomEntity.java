/*
 * Instances come either from GoRoomBuilder, whose chained setters fill one entity, or from a
 * Parcel through CREATOR. writeToParcel and the Parcel constructor use the same field order, which
 * is what lets the entity be rebuilt on the other side.
 */
package com.brirovio.yuyu.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a viewer needs to enter a room: its id, anchor's nickname, kind of live, key and the
 * picture shown while it loads.
 */
public class GoRoomEntity implements Parcelable {
    public int roomId;
    public String nickName;
    public int livingType;
    public String roomKey;
    public Bitmap loadBitmap;

    /**
     * Private, so callers go through GoRoomBuilder; unset fields stay 0 or null.
     */
    private GoRoomEntity() {
    }

    protected GoRoomEntity(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; reordering one side
        // shifts every later value.
        roomId = in.readInt();
        nickName = in.readString();
        livingType = in.readInt();
        roomKey = in.readString();
        loadBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeString(nickName);
        dest.writeInt(livingType);
        dest.writeString(roomKey);
        // A null bitmap is written as a marker and reads back as null.
        dest.writeParcelable(loadBitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoRoomEntity> CREATOR = new Creator<GoRoomEntity>() {
        @Override
        public GoRoomEntity createFromParcel(Parcel in) {
            return new GoRoomEntity(in);
        }

        @Override
        public GoRoomEntity[] newArray(int size) {
            return new GoRoomEntity[size];
        }
    };

    public static class GoRoomBuilder {
        /**
         * build returns this same object, so setters called after build still change it.
         */
        private final GoRoomEntity entity = new GoRoomEntity();

        public GoRoomBuilder setRoomId(int roomId) {
            entity.roomId = roomId;
            return this;
        }

        public GoRoomBuilder setNickName(String nickName) {
            entity.nickName = nickName;
            return this;
        }

        public GoRoomBuilder setLivingType(int livingType) {
            entity.livingType = livingType;
            return this;
        }

        public GoRoomBuilder setRoomKey(String roomKey) {
            entity.roomKey = roomKey;
            return this;
        }

        public GoRoomBuilder setLoadBitmap(Bitmap loadBitmap) {
            entity.loadBitmap = loadBitmap;
            return this;
        }

        public GoRoomEntity build() {
            return entity;
        }
    }
}
