/*
 * A pull-to-refresh wrapper holding one ListView made in code, handed out through
 * getRefreshableView for adapters and listeners.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

/**
 * A list that is refreshed by pulling it down.
 */
public class RefreshListView extends SwipeRefreshLayout {

    private final ListView listView;

    public RefreshListView(Context context) {
        super(context);
        listView = new ListView(context);
        // The list is the layout's only child, the one the pull gesture acts on.
        addView(listView);
    }

    public ListView getRefreshableView() {
        return listView;
    }
}
