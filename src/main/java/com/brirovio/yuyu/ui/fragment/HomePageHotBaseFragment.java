/*
 * HomePageHotBaseFragment is a paged room list built on a shared rooms list and a RoomListAdapter.
 * onViewCreated adds any header, sets the adapter and asks for page 1. A pull down calls
 * refreshList, and scrolling to the end calls loadNextPage. The pages send those requests and
 * report back through RefreshCallback, which replaces the list, or LoadMoreCallback, which appends
 * to it. Those callbacks keep currentPage, loadingMore and lastPageLoaded, which the scroll
 * listener checks before it asks for more.
 */
package com.brirovio.yuyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.brirovio.yuyu.base.BaseFragment;
import com.brirovio.yuyu.entity.netbean.RoomListResp;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.ui.adapter.RoomListAdapter;
import com.brirovio.yuyu.ui.view.RefreshListView;
import com.brirovio.yuyu.util.LiveRoomLauncher;
import com.brirovio.yuyu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of live rooms: pulled down it loads page 1 again, scrolled to its end it loads the
 * next page, and a tapped room is entered. The pages say how a page is asked for.
 */
public abstract class HomePageHotBaseFragment extends BaseFragment {

    protected RefreshListView refreshListView;
    protected SwipeRefreshLayout refreshLayout;
    protected AbsListView roomsView;
    protected final List<RoomListResp.RoomEntity> rooms = new ArrayList<>();
    protected final RoomListAdapter adapter = new RoomListAdapter(rooms);
    /**
     * The last page loaded.
     */
    protected int currentPage;
    /**
     * True until the first page arrives: its refresh shows a loading dialog.
     */
    protected boolean showLoading = true;
    /**
     * getClass returns the runtime subclass, so each page gets its own key.
     */
    protected final String requestKey = getClass().getName();
    /**
     * Set by the scroll listener and cleared only in LoadMoreCallback, so a page's loadNextPage
     * has to report through that callback or no more pages will load.
     */
    private boolean loadingMore;
    /**
     * Set when a page comes back empty, which stops the scroll listener until a refresh gets a
     * page 1 that is not empty.
     */
    private boolean lastPageLoaded;

    public abstract void loadNextPage();

    public abstract void refreshList();

    /**
     * Where a page puts a header over its list.
     */
    public void addBannerHeader() {
    }

    protected void createRoomsView() {
        refreshListView = new RefreshListView(getContext());
        refreshLayout = refreshListView;
        roomsView = refreshListView.getRefreshableView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createRoomsView();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        roomsView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. For example, first 8 + visible 4 >= total
                // 12. currentPage > 0 makes sure page 1 has loaded first, and loadingMore stops a
                // second request while one is pending.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loadingMore
                        && !lastPageLoaded && currentPage > 0) {
                    loadingMore = true;
                    loadNextPage();
                }
            }
        });
        roomsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for header rows, so a tap on the banner, whose item
                // is not a room, is skipped, and positions below it still match the right room.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof RoomListResp.RoomEntity) {
                    RoomListResp.RoomEntity room = (RoomListResp.RoomEntity) item;
                    LiveRoomLauncher.enterRoom(room.roomId, room.nickname, room.pic, null, getActivity(), room.face,
                            room.livingType, room.roomKey, null);
                }
            }
        });
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header goes in before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        addBannerHeader();
        roomsView.setAdapter(adapter);
        refreshList();
    }

    /**
     * Fills the list with page 1.
     */
    public class RefreshCallback extends HttpCallback<RoomListResp> {
        @Override
        public void onSuccess(RoomListResp resp) {
            // The spinner stops first, so it also stops when the response carries an error.
            refreshLayout.setRefreshing(false);
            if (!resp.httpRequestSuccess()) {
                // On a server error the rooms already shown are kept.
                resp.toastDetail();
                return;
            }
            showLoading = false;
            rooms.clear();
            rooms.addAll(resp.rooms);
            currentPage = 1;
            // An empty page 1 also counts as the last page, so the scroll listener will not ask
            // for page 2.
            lastPageLoaded = resp.rooms.isEmpty();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure() {
            refreshLayout.setRefreshing(false);
            ToastUtil.showConnectError();
        }
    }

    /**
     * Appends the next page; an empty one is the last.
     */
    public class LoadMoreCallback extends HttpCallback<RoomListResp> {
        @Override
        public void onSuccess(RoomListResp resp) {
            loadingMore = false;
            if (!resp.httpRequestSuccess()) {
                resp.toastDetail();
                return;
            }
            rooms.addAll(resp.rooms);
            // currentPage rises even for an empty page; lastPageLoaded then stops any further
            // requests.
            currentPage++;
            lastPageLoaded = resp.rooms.isEmpty();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure() {
            loadingMore = false;
            ToastUtil.showConnectError();
        }
    }
}
