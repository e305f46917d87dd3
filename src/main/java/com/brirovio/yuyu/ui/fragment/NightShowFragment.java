/*
 * Loads room list category 4 into the hot-style home list, 50 rooms per page. A refresh fetches
 * page 1 and loading more fetches currentPage + 1 with the loading flag inverted; each request
 * gets a new callback.
 */
package com.brirovio.yuyu.ui.fragment;

import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.util.Logger;

/**
 * 夜场 Fragment
 */
public class NightShowFragment extends HomePageHotBaseFragment {

    @Override
    public void loadNextPage() {
        Logger.d("夜场");
        ActiveApi.getRoomList(!showLoading, getRequestContext(), currentPage + 1, 50, 4, requestKey, new LoadMoreCallback());
    }

    @Override
    public void refreshList() {
        ActiveApi.getRoomList(showLoading, getRequestContext(), 1, 50, 4, requestKey, new RefreshCallback());
    }

}
