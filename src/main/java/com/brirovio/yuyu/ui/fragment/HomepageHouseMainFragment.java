/*
 * HomepageHouseMainFragment switches between three room lists with tab buttons. Index i in TAB_IDS
 * matches index i in lists. onViewCreated shows index 0, and each tab click calls showList with
 * the matching index. showList marks only the chosen tab as selected, hides the other fragments
 * and shows the chosen one in house_container.
 */
package com.brirovio.yuyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseFragment;

/**
 * The room tab: the hot, newest and night-show room lists, one shown at a time, hot first.
 */
public class HomepageHouseMainFragment extends BaseFragment implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.house_tab_hot, R.id.house_tab_new, R.id.house_tab_night};
    /**
     * Created once per instance, so the same list fragments are reused on every tab switch.
     */
    private final Fragment[] lists = {new HotHouseFragment(), new NewHouseFragment(), new NightShowFragment()};
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_homepage_house, container, false);
        for (int id : TAB_IDS) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showList(0);
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view's id with each tab id; an id that is not a tab does nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showList(i);
            }
        }
    }

    private void showList(int index) {
        // The loop uses lists.length to index TAB_IDS, so both arrays need the same length.
        for (int i = 0; i < lists.length; i++) {
            root.findViewById(TAB_IDS[i]).setSelected(i == index);
            if (i != index) {
                hideFragment(lists[i]);
            }
        }
        // Showing comes after the others are hidden, so the chosen list is always the last one
        // changed.
        showFragment(lists[index], R.id.house_container);
    }
}
