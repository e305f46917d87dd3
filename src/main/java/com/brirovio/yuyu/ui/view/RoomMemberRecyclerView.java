/*
 * Vertical, right-aligned column holding a member count label and a pull-to-refresh member list.
 * The caller supplies the adapter and the click and refresh listeners through the setters.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.ui.adapter.MemberListAdapter;
import com.brirovio.yuyu.ui.view.scrolltorefresh.ScrollToRefreshRecycleView;
import com.brirovio.yuyu.util.DensityUtil;

public class RoomMemberRecyclerView extends LinearLayout {
    private ScrollToRefreshRecycleView recyclerView;
    private TextView countText;
    private MemberListAdapter adapter;
    public RoomMemberRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_room_recycle_member_list, this);
        recyclerView = (ScrollToRefreshRecycleView)findViewById(R.id.recyclerView);
        countText = (TextView) findViewById(R.id.tv_member_count);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT);
        // A transparent 5 dp divider works only as spacing between member rows.
        ListDividerDecoration decoration = new ListDividerDecoration(context, LinearLayoutManager.VERTICAL);
        decoration.setDividerColor(Color.TRANSPARENT);
        decoration.setDividerHeight(DensityUtil.dip2px(context, 5f));
        recyclerView.addItemDecoration(decoration);
        // Tells the list that its own size does not change with adapter content, which lets it
        // skip re-layout when items change.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Shown as plain decimal digits.
     */
    public void setCurrentNumberCount(int count){
        countText.setText(count + "");
    }

    public void setAdapter(MemberListAdapter adapter){
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setCountClickListener(OnClickListener listener){
        countText.setOnClickListener(listener);
    }

    /**
     * Works only after `setAdapter`; if no adapter is set yet, the listener is dropped with no
     * error.
     */
    public void setOnRecycleItemClickListener(MemberListAdapter.OnRecycleItemClickListener onRecycleItemClickListener){
        if (adapter != null){
            adapter.setOnRecycleItemClickListener(onRecycleItemClickListener);
        }
    }

    /**
     * Passed straight to the refreshable list, which decides what enabling refresh means.
     */
    public void setRefreshEnable(boolean enable){
        recyclerView.setRefreshEnable(enable);
    }

    public void setOnRefreshCompleteListener(ScrollToRefreshRecycleView.OnRefreshCompleteListener completeListener){
        recyclerView.setOnRefreshCompleteListener(completeListener);
    }

}
