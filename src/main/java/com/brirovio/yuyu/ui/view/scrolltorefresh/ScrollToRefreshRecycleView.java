package com.brirovio.yuyu.ui.view.scrolltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that, while refreshing is enabled, tells its listener each time a scroll comes to rest at
 * the list's end, for the next page to be loaded.
 */
public class ScrollToRefreshRecycleView extends RecyclerView {

    private boolean refreshEnable;
    private OnRefreshCompleteListener completeListener;

    public ScrollToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && refreshEnable && completeListener != null && !canScrollVertically(1)) {
            completeListener.onRefreshComplete();
        }
    }

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }
}
