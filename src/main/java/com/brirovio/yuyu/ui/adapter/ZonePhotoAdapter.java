/*
 * ZonePhotoAdapter shows an album's photo URLs in a RecyclerView. setPhotos copies the URLs and
 * sets the editable mode, then rebinds everything. Clicks and long presses read the holder's
 * current position. In an editable album, position 0 starts an upload and any other position opens
 * a preview or the photo menu. A read-only album previews on every click and ignores long presses.
 */
package com.brirovio.yuyu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.ui.view.YzImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The album strip's photos. In an editable album the first item is the add button, and a long
 * press on a photo opens its menu.
 */
public class ZonePhotoAdapter extends RecyclerView.Adapter<ZonePhotoAdapter.PhotoHolder> {

    public interface AddPhotoClickListener {
        void startUpload();
    }

    public interface PhotoItemClickListener {
        /**
         * pos is the adapter position at the time of the click; url is the URL that was bound to
         * the item.
         */
        void openPreview(int pos, String url);

        void onPhotoMenuSelected(int position, String url);
    }

    /**
     * The adapter's own list: setPhotos copies the caller's URLs into it, so later changes to the
     * caller's list have no effect here.
     */
    private final List<String> photos = new ArrayList<>();
    private boolean editable;
    private AddPhotoClickListener addPhotoClickListener;
    private PhotoItemClickListener photoItemClickListener;

    public void setPhotos(List<String> urls, boolean editable) {
        photos.clear();
        photos.addAll(urls);
        // Set together with the photos, so the mode and the item at position 0 always come from
        // the same call.
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setAddPhotoClickListener(AddPhotoClickListener listener) {
        addPhotoClickListener = listener;
    }

    public void setPhotoItemClickListener(PhotoItemClickListener listener) {
        photoItemClickListener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        // When the album is editable, the entry at position 0 is loaded like any photo, even
        // though a tap on it starts an upload.
        final String url = photos.get(position);
        ((YzImageView) holder.itemView).load(url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the item is clicked, not taken from the position that
                // was bound, so it follows any insert or removal made since.
                int pos = holder.getAdapterPosition();
                if (editable && pos == 0) {
                    if (addPhotoClickListener != null) {
                        addPhotoClickListener.startUpload();
                    }
                } else if (photoItemClickListener != null) {
                    photoItemClickListener.openPreview(pos, url);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // Returning false leaves the long press unhandled for a read-only album, for the
                // add button, or when no listener is set.
                if (!editable || pos == 0 || photoItemClickListener == null) {
                    return false;
                }
                photoItemClickListener.onPhotoMenuSelected(pos, url);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
