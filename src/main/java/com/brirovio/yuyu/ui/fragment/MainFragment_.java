/*
 * Binds MainFragment's views and click handlers. onCreate registers this object on its own
 * notifier. onCreateView falls back to inflating fragment_main when the parent returns no view,
 * and onViewCreated fires the notifier, which calls onViewChanged. That callback looks up the
 * sliding menu and the three buttons, wires their clicks, and then runs configureSlidingMenu and
 * initFragments.
 */
package com.brirovio.yuyu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brirovio.yuyu.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_ extends MainFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // The registration happens while viewNotifier is the current notifier, so this listener
        // attaches to this instance's notifier.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returned no view, so the layout is inflated here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        slidingMenu = (SlidingMenu) hasViews
                .findViewById(R.id.slidingmenulayout);
        roomButton = (ImageView) hasViews.findViewById(R.id.btn_room);
        myZoneButton = (ImageView) hasViews.findViewById(R.id.btn_myzone);
        zhaixinButton = (ImageView) hasViews.findViewById(R.id.btn_zhaixin);

        // Each button is wired only if the layout has it. A missing view leaves that field null.
        if (myZoneButton != null) {
            myZoneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainFragment_.this.onMyZoneClick();
                }

            });
        }
        if (zhaixinButton != null) {
            zhaixinButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainFragment_.this.onZhaixinClick();
                }

            });
        }
        if (roomButton != null) {
            roomButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainFragment_.this.onRoomClick();
                }

            });
        }
        // Both setup methods run only after every field above has been assigned, since they use
        // slidingMenu and the buttons.
        configureSlidingMenu();
        initFragments();
    }

}
