/*
 * Keeps the room's chat as plain strings, one per row. The add methods turn welcome, entry, text
 * and tip events into lines and append them. They can also scroll the given RecyclerView to the
 * newest line. Each row is a white TextView built in code, and clear empties the list.
 */
package com.brirovio.yuyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.im.room.PushSomeoneEnterRoom;
import com.brirovio.yuyu.entity.im.room.msg.TextRoomMessage;
import com.brirovio.yuyu.entity.im.room.msg.TipsMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat: who came in, what was said and what the room says, one line each.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.LineHolder> {

    private final BaseActivity activity;
    private final RecyclerView list;
    private final List<String> lines = new ArrayList<>();

    public ChatAdapter(BaseActivity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * A room entered welcomes the viewer.
     */
    public void setRoomInfo(EnterRoomResult room) {
        // Only a result with code 1 adds the welcome line; null or any other code adds nothing.
        if (room != null && room.code == 1) {
            add(activity.getString(R.string.room_welcome, room.nickname), true);
        }
    }

    public void addEnterMessage(PushSomeoneEnterRoom enter) {
        // Always scrolls to the newest line; enter and its user must be non-null.
        add(activity.getString(R.string.room_entered, enter.user.nickname), true);
    }

    public void addTextMessage(TextRoomMessage message, boolean jumpToEnd) {
        // The line is whatever the message's toString returns.
        add(message.toString(), jumpToEnd);
    }

    public void addTipsMessage(TipsMsg tips, boolean jumpToEnd) {
        add(tips.content, jumpToEnd);
    }

    private void add(String line, boolean jumpToEnd) {
        lines.add(line);
        // The new line's index is the last one: the third line, for example, goes in at 2.
        notifyItemInserted(lines.size() - 1);
        if (jumpToEnd) {
            // Comes after the insert notice, so the row for the new line exists to scroll to.
            list.scrollToPosition(lines.size() - 1);
        }
    }

    public void clear() {
        lines.clear();
        // A full refresh, since every row is gone.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView line = new TextView(activity);
        line.setTextColor(activity.getResources().getColor(R.color.white));
        return new LineHolder(line);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        ((TextView) holder.itemView).setText(lines.get(position));
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        LineHolder(View itemView) {
            super(itemView);
        }
    }
}
