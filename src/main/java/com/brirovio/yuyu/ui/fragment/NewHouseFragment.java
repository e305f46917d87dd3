/*
 * Loads the newest room list into the home grid, 50 rooms per page with category argument 1. A
 * refresh requests page 1 and starts statistics record 5. Loading more requests currentPage + 1
 * with the loading flag inverted, and resuming forces the grid to lay out again.
 */
package com.brirovio.yuyu.ui.fragment;

import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.helper.StatisticsTracker;

public class NewHouseFragment extends HomePageGridViewLayoutBaseFragment {
    @Override
    public void loadNextPage() {
        Logger.d("最新");
        ActiveApi.getRoomList(!showLoading, getRequestContext(), currentPage + 1, 50, 1, requestKey, loadMoreCallback);
    }

    @Override
    public void refreshList() {
        StatisticsTracker.Instance.startRecordDefault(5);
        ActiveApi.getRoomList(showLoading, getRequestContext(), 1, 50, 1, requestKey, refreshCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        gridView.requestLayout();
    }

}
