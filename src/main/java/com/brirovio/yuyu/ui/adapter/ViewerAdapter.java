/*
 * ViewerAdapter keeps the room's online viewers for a RecyclerView of round avatars. setRoomInfo
 * stores the owner's uid and guard value; setUsers, addUser and removeUser then change the list;
 * each change sends its own notify call. The owner is filtered out only in setUsers, so
 * setRoomInfo needs to come first. A click on an avatar goes to the listener that is set at the
 * time of the click.
 */
package com.brirovio.yuyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.im.room.GetAllOnlineMember;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.util.DensityUtil;
import com.brirovio.yuyu.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's viewers as a row of avatars, the newest first; the room's anchor is not among them.
 * The guard level is the room's patron guard, which frames each avatar.
 */
public class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.ViewerHolder> {

    public interface OnItemClickListener {
        void onItemClick(GetAllOnlineMember.UsersEntity user);
    }

    private final Context context;
    private final RecyclerView list;
    private final List<GetAllOnlineMember.UsersEntity> users = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Kept as a String so it can be compared with each user's string uid.
     */
    private String owner;
    /**
     * Any value above zero puts the guard frame on every avatar, not only on some of them.
     */
    private int guard;

    public ViewerAdapter(Context context, RecyclerView list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRoomInfo(EnterRoomResult room) {
        // String.valueOf turns the owner id into the same form as UsersEntity.uid, so the equals
        // check in setUsers can match it.
        owner = String.valueOf(room.owner);
        guard = room.guard;
        notifyDataSetChanged();
    }

    public void updateGuard(int guard) {
        this.guard = guard;
        notifyDataSetChanged();
    }

    public void setUsers(List<GetAllOnlineMember.UsersEntity> newUsers) {
        users.clear();
        for (GetAllOnlineMember.UsersEntity user : newUsers) {
            // If setRoomInfo has not run yet, owner is null, equals returns false, and every user
            // is kept, the anchor too.
            if (!user.uid.equals(owner)) {
                users.add(user);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A user who came in goes first; one already listed moves there.
     */
    public void addUser(GetAllOnlineMember.UsersEntity user) {
        // Removing the user first keeps one entry per uid. For example, a user at position 3 comes
        // back in, is removed from 3 and is put in again at 0.
        removeUser(user.uid);
        users.add(0, user);
        notifyItemInserted(0);
        // The list scrolls to the front so the newcomer can be seen even after the user has
        // scrolled away.
        list.scrollToPosition(0);
    }

    public void removeUser(String uid) {
        for (int i = 0; i < users.size(); i++) {
            // Only the first match is removed, and the loop returns at once. An unknown uid leaves
            // the list unchanged and sends no notify call.
            if (users.get(i).uid.equals(uid)) {
                users.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public ViewerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        YzImageView avatar = new YzImageView(context);
        // The 36dp square is set in code because the avatar is created without a layout file.
        int size = DensityUtil.dip2px(context, 36);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewerHolder(avatar);
    }

    @Override
    public void onBindViewHolder(final ViewerHolder holder, int position) {
        final GetAllOnlineMember.UsersEntity user = users.get(position);
        ((YzImageView) holder.itemView).load(ViewUtils.toImageUrl(user.face));
        // Resource 0 clears the frame, so a recycled view that once had a frame loses it when
        // guard is 0.
        holder.itemView.setBackgroundResource(guard > 0 ? R.drawable.viewer_guard_frame : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the avatar is clicked, not when it is bound, so a
                // listener set after binding still gets the clicks.
                if (listener != null) {
                    listener.onItemClick(user);
                }
            }
        });
    }

    static class ViewerHolder extends RecyclerView.ViewHolder {
        ViewerHolder(View itemView) {
            super(itemView);
        }
    }
}
