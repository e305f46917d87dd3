/*
 * Pages through album images full screen. onCreate builds a ViewPager in code, and its adapter
 * makes one image view per URL in imageUrls. The pager then opens at position and becomes the
 * whole content view. The extras must already be in the fields when onCreate runs.
 */
package com.brirovio.yuyu.ui.activity.zone;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.ui.view.YzImageView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.ArrayList;

/**
 * The album's images one at a time, from the one at position; editable marks the user's own
 * album.
 */
@EActivity
public class ZonePreViewAct extends BaseActivity {

    @Extra
    ArrayList<String> imageUrls;
    @Extra
    boolean editable;
    @Extra
    int position;

    protected ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Requires imageUrls: without that extra it is null, and this throws a
                // NullPointerException.
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the view itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                YzImageView image = new YzImageView(ZonePreViewAct.this);
                image.load(imageUrls.get(index));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // The pager keeps only pages near the current one, so a page scrolled far away is
                // dropped here and rebuilt, with its image reloaded, on return.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index falls within its count. When the extra is absent,
        // position is 0 and the first image shows.
        pager.setCurrentItem(position);
        setContentView(pager);
    }
}
