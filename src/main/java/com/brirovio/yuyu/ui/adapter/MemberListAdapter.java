/*
 * Shows a room's members as avatars, each loaded from the entry's face through
 * ViewUtils.toImageUrl and AvatarLoader. The list belongs to the caller, who changes it and
 * notifies this adapter. A tap reports the row's current adapter position to the listener set by
 * setOnRecycleItemClickListener.
 */
package com.brirovio.yuyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.im.room.GetAllOnlineMember;
import com.brirovio.yuyu.helper.AvatarLoader;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.util.ViewUtils;

import java.util.List;

/**
 * The avatars of a room's members; a tap on one is handed to the item click listener with its
 * position.
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {

    /**
     * Held by reference, so getItemCount and binding always read the caller's current contents.
     */
    private final List<GetAllOnlineMember.UsersEntity> members;
    private OnRecycleItemClickListener onRecycleItemClickListener;

    public MemberListAdapter(List<GetAllOnlineMember.UsersEntity> members) {
        this.members = members;
    }

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener onRecycleItemClickListener) {
        this.onRecycleItemClickListener = onRecycleItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The size comes from the avatar's layout params in item_room_member, so those must be
        // fixed values, not MATCH_PARENT or WRAP_CONTENT.
        AvatarLoader.load(ViewUtils.toImageUrl(members.get(position).face), holder.avatar,
                holder.avatar.getLayoutParams().width, holder.avatar.getLayoutParams().height);
        // A new listener is set on each bind. It reads the position at tap time, so a row moved
        // since binding still reports its right index. While a layout is pending, that position
        // can be NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can be set or replaced at any time; the current one is read at each
                // tap.
                if (onRecycleItemClickListener != null) {
                    onRecycleItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Receives the tapped row's view and its adapter index.
     */
    public interface OnRecycleItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final YzImageView avatar;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (YzImageView) itemView.findViewById(R.id.member_avatar);
        }
    }
}
