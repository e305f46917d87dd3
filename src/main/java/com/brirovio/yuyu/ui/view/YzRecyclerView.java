/*
 * Follows the end of the list: an observer on the current adapter scrolls to the last item after
 * each insertion while scrollToEnd is on.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that can keep its last item in view as items come.
 */
public class YzRecyclerView extends RecyclerView {

    private boolean scrollToEnd;

    /**
     * Only insertions move the list; with ten items after an insert it scrolls to position 9.
     */
    private final AdapterDataObserver followEnd = new AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (scrollToEnd) {
                scrollToPosition(getAdapter().getItemCount() - 1);
            }
        }
    };

    public YzRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first keeps an old adapter's inserts from scrolling this list.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(followEnd);
        }
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(followEnd);
    }

    public void setScrollToEnd(boolean scrollToEnd) {
        this.scrollToEnd = scrollToEnd;
    }
}
