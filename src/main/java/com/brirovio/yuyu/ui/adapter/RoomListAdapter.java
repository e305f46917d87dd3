/*
 * RoomListAdapter hands a list of rooms to a list or grid view, one row per room, built from the
 * item_room layout. It keeps the caller's list itself, not a copy, so whoever owns that list
 * changes it and then calls notifyDataSetChanged. Each row shows the room's picture, nickname,
 * title and online count.
 */
package com.brirovio.yuyu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.netbean.RoomListResp;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.util.ViewUtils;

import java.util.List;

/**
 * The rooms of a room list: picture, anchor, title and the number watching.
 */
public class RoomListAdapter extends BaseAdapter {

    private final List<RoomListResp.RoomEntity> rooms;

    /**
     * Only the reference is stored, so the adapter's count and items follow every later change
     * made to the caller's list.
     */
    public RoomListAdapter(List<RoomListResp.RoomEntity> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public RoomListResp.RoomEntity getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the room's own roomId, not its position, so a room keeps its id when pages are
        // added or the list is refreshed.
        return rooms.get(position).roomId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; it still shows the old room until every field below is
        // set again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room, parent, false);
        RoomListResp.RoomEntity room = rooms.get(position);
        ((YzImageView) view.findViewById(R.id.room_pic)).load(ViewUtils.toImageUrl(room.pic));
        ((TextView) view.findViewById(R.id.room_nickname)).setText(room.nickname);
        ((TextView) view.findViewById(R.id.room_title)).setText(room.title);
        ((TextView) view.findViewById(R.id.room_online)).setText(String.valueOf(room.online));
        return view;
    }
}
