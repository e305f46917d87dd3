/*
 * Shows who opened a room red packet. setData replaces the held list, and each row is inflated
 * from item_hongbao_getter. A row gets the avatar from face through ViewUtils.toImageUrl, then the
 * nickname, then the count formatted by hongbao_getter_num.
 */
package com.brirovio.yuyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.netbean.RoomHongbaoDetailResp;
import com.brirovio.yuyu.helper.AvatarLoader;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Those who opened a room red packet: avatar, nickname and the diamonds each got.
 */
public class HongbaoDetailAdapter extends RecyclerView.Adapter<HongbaoDetailAdapter.ViewHolder> {

    private final List<RoomHongbaoDetailResp.GetterUser> getters = new ArrayList<>();

    /**
     * Shows the list in place of the one before; null shows none.
     */
    public void setData(List<RoomHongbaoDetailResp.GetterUser> list) {
        getters.clear();
        if (list != null) {
            getters.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hongbao_getter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RoomHongbaoDetailResp.GetterUser getter = getters.get(position);
        // The avatar is requested at the size in its layout params, so the layout must give fixed
        // sizes. MATCH_PARENT and WRAP_CONTENT would arrive as -1 and -2.
        AvatarLoader.load(ViewUtils.toImageUrl(getter.face), holder.avatar, holder.avatar.getLayoutParams().width,
                holder.avatar.getLayoutParams().height);
        holder.nickname.setText(getter.nickname);
        holder.num.setText(holder.num.getResources().getString(R.string.hongbao_getter_num, getter.num));
    }

    @Override
    public int getItemCount() {
        return getters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final YzImageView avatar;
        final TextView nickname;
        final TextView num;

        /**
         * Views are looked up once per holder, so binding does no lookups.
         */
        ViewHolder(View itemView) {
            super(itemView);
            avatar = (YzImageView) itemView.findViewById(R.id.getter_avatar);
            nickname = (TextView) itemView.findViewById(R.id.getter_nickname);
            num = (TextView) itemView.findViewById(R.id.getter_num);
        }
    }
}
