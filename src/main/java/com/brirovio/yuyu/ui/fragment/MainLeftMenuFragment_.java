/*
 * MainLeftMenuFragment_ wires the side menu's views into MainLeftMenuFragment with the
 * AndroidAnnotations notifier. onCreate registers this fragment on its own notifier. onCreateView
 * keeps the root view, which findViewById searches. onViewCreated fires the notifier, and
 * onViewChanged then looks up the profile views, sets the menu and uid click handlers and fills in
 * the user info.
 */
package com.brirovio.yuyu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.ui.view.CircleTextView;
import com.brirovio.yuyu.ui.view.RichBgWithIconView;
import com.brirovio.yuyu.ui.view.YzImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainLeftMenuFragment_ extends MainLeftMenuFragment implements HasViews, OnViewChangedListener {

    /**
     * Every id here gets the same listener, which passes the clicked view to onMenuItemClick, so
     * that method tells the items apart by view.
     */
    private static final int[] MENU_ITEM_IDS = {R.id.rl_top, R.id.yiv_userface, R.id.ll_my_zone, R.id.ll_my_diamond,
            R.id.ll_my_recharge, R.id.ll_my_earn, R.id.ll_my_task, R.id.ll_my_service, R.id.ll_help, R.id.ll_my_game,
            R.id.tv_setting};

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one, so the registration
        // below goes to it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // @AfterInject runs before the views exist, so the menu is on EventBus before it binds.
        initAfterInject();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when there is no root view to
        // search.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass gives no view, the menu layout is inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_left_menu_new, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared before the superclass tears down, so lookups return null from then
        // on and do not hold on to the old views.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated means the root exists, so onViewChanged finds every
        // view through findViewById.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nicknameView = (TextView) hasViews.findViewById(R.id.nicknameView);
        uidView = (TextView) hasViews.findViewById(R.id.uidView);
        diamondCountView = (TextView) hasViews.findViewById(R.id.diamond_count_tv);
        coinCountView = (TextView) hasViews.findViewById(R.id.coin_count_tv);
        avatarView = (YzImageView) hasViews.findViewById(R.id.avatarView);
        avatarBgView = (YzImageView) hasViews.findViewById(R.id.avatarBgView);
        levelView = (CircleTextView) hasViews.findViewById(R.id.levelView);
        richBgView = (RichBgWithIconView) hasViews.findViewById(R.id.richBgView);

        View.OnClickListener menuClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainLeftMenuFragment_.this.onMenuItemClick(view);
            }
        };
        for (int id : MENU_ITEM_IDS) {
            View item = hasViews.findViewById(id);
            // Items missing from the layout are skipped rather than failing.
            if (item != null) {
                item.setOnClickListener(menuClick);
            }
        }
        View uidItem = hasViews.findViewById(R.id.ll_my_uid);
        // The uid row gets its own handler, which copies the uid instead of going through
        // onMenuItemClick.
        if (uidItem != null) {
            uidItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainLeftMenuFragment_.this.copyUid();
                }
            });
        }
        // Runs last, after the views it fills have been assigned.
        initUserInfo();
    }
}
