/*
 * A ViewPager whose adapter serves views from its own list: addPage appends a view and notifies
 * the adapter so the pager picks it up. Pages stay in the list for the view's lifetime and are
 * attached to the pager only while it has them instantiated.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of views slid sideways.
 */
public class PagedSlideView extends ViewPager {

    private final List<View> pages = new ArrayList<>();

    public PagedSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page views themselves are the adapter's keys, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so adding the same view twice to the list would
                // fail here.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in the list for when the pager returns to it.
                container.removeView((View) object);
            }
        });
    }

    public void addPage(View page) {
        pages.add(page);
        getAdapter().notifyDataSetChanged();
    }
}
