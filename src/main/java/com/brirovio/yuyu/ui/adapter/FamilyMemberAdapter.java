/*
 * Lists family members as white text rows built in code. setData replaces the held list with the
 * entries of the given one and redraws. Each row shows the nickname. When the member's live flag
 * is 1, the nickname is formatted through family_member_live.
 */
package com.brirovio.yuyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.room.RoomRecommendAnchorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The family of the room's anchor, each member with whether it is live.
 */
public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.MemberHolder> {

    private final Context context;
    private final List<RoomRecommendAnchorEntity.FamilyUser> members = new ArrayList<>();

    public FamilyMemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RoomRecommendAnchorEntity.FamilyUser> list, EnterRoomResult room) {
        // Entries are copied into this adapter's own list, so later changes to the caller's list
        // do not show. A null list makes addAll throw.
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        members.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are plain TextViews made here, so their look is set in code, not in a layout.
        TextView line = new TextView(context);
        line.setTextColor(context.getResources().getColor(R.color.white));
        return new MemberHolder(line);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        // A live value of 1 selects the family_member_live format; any other value shows the bare
        // nickname.
        RoomRecommendAnchorEntity.FamilyUser member = members.get(position);
        ((TextView) holder.itemView).setText(member.live == 1
                ? context.getString(R.string.family_member_live, member.nickname) : member.nickname);
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        MemberHolder(View itemView) {
            super(itemView);
        }
    }
}
