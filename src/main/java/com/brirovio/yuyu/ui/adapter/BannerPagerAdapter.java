/*
 * Turns banner entries into ViewPager pages, each a center-cropped image loaded from the entry's
 * img through ViewUtils.toCommUrl. A tap calls the optional HomePageClickListener with the pager
 * and the page's position. The list is held by reference, so callers change it in place and then
 * call refresh.
 */
package com.brirovio.yuyu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirovio.yuyu.entity.netbean.BannerHotData;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.ui.view.home_page.HomePageClickListener;
import com.brirovio.yuyu.util.ViewUtils;

import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * The banners' images as pages; a tapped one is reported with its position.
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * The same list object the caller passed; its size is the page count.
     */
    private final List<BannerHotData.BannerData> banners;
    private final Context context;
    private HomePageClickListener listener;

    public BannerPagerAdapter(List<BannerHotData.BannerData> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    public void setOnItemClickListener(HomePageClickListener listener) {
        this.listener = listener;
    }

    /**
     * The banners' list changed.
     */
    public void refresh() {
        // Must follow any change to the list, or the pager's count and pages fall out of step with
        // it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        YzImageView image = new YzImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.load(ViewUtils.toCommUrl(banners.get(position).getImg()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    // The cast requires this adapter to be attached to an AutoScrollViewPager; any
                    // other container throws a ClassCastException on tap.
                    listener.onPageClick((AutoScrollViewPager) container, position);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages far from the current one are removed here, and their images reload if they come
        // back.
        container.removeView((View) object);
    }
}
