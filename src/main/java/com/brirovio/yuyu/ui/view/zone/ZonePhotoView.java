/*
 * Wires the album strip. The adapter exists from construction, so photos and click listeners may
 * be handed to it at any time. Once inflation ends, the adapter is attached to the strip with a
 * horizontal layout manager.
 */
package com.brirovio.yuyu.ui.view.zone;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.ui.adapter.ZonePhotoAdapter;

import java.util.List;

/**
 * The zone page's content: the album strip and the rows of the user's counts.
 */
public class ZonePhotoView extends LinearLayout {

    private final ZonePhotoAdapter adapter = new ZonePhotoAdapter();

    public ZonePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RecyclerView photoRecyclerView() {
        // Looked up on each call, so it is null until the layout is inflated into this view.
        return (RecyclerView) findViewById(R.id.zone_photo_rv);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after inflation, when the strip exists; items lay out left to right, not
        // reversed.
        photoRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoRecyclerView().setAdapter(adapter);
    }

    /**
     * In an editable album the first photo is the add button and photos have a menu.
     */
    public void setPhotos(List<String> urls, boolean editable) {
        adapter.setPhotos(urls, editable);
    }

    public void setPhotoRecycleViewVisiable(boolean visible) {
        photoRecyclerView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setmPhotoRvItemClickListener(ZonePhotoAdapter.PhotoItemClickListener listener) {
        // Both listeners go straight to the adapter, which handles the photo and add-button taps.
        adapter.setPhotoItemClickListener(listener);
    }

    public void setmAddPhotoClickListener(ZonePhotoAdapter.AddPhotoClickListener listener) {
        adapter.setAddPhotoClickListener(listener);
    }
}
