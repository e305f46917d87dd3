package com.brirovio.yuyu.ui.view.home_page;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * Told which banner of the pager was tapped.
 */
public interface HomePageClickListener {
    void onPageClick(AutoScrollViewPager pager, int position);
}
