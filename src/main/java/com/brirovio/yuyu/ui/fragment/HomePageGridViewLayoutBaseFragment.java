/*
 * HomePageGridViewLayoutBaseFragment shows the shared room list in a two-column GridView inside a
 * SwipeRefreshLayout, in place of the base class's RefreshListView. It also gives its pages a
 * RefreshCallback and a LoadMoreCallback to pass to their requests.
 */
package com.brirovio.yuyu.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

/**
 * The room list as a grid of two columns.
 */
public abstract class HomePageGridViewLayoutBaseFragment extends HomePageHotBaseFragment {

    protected GridView gridView;
    protected final RefreshCallback refreshCallback = new RefreshCallback();
    protected final LoadMoreCallback loadMoreCallback = new LoadMoreCallback();

    @Override
    protected void createRoomsView() {
        // The grid path leaves refreshListView null, so the grid pages use only refreshLayout and
        // roomsView.
        refreshLayout = new SwipeRefreshLayout(getContext());
        gridView = new GridView(getContext());
        gridView.setNumColumns(2);
        refreshLayout.addView(gridView);
        roomsView = gridView;
    }
}
