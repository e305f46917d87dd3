/*
 * Declares the callbacks that report picture uploads, avatar changes and photo deletions back to
 * the zone page.
 */
package com.brirovio.yuyu.ui.view.zone.presenter;

public interface PictureActions extends ZonePageListener {

    public interface UploadCallback {
        void onPictureUploaded(String imageUrl);
    }

    public interface PhotoActionCallback {
        void onAvatarChanged(int photoId);
        void onPhotoDeleted(int photoId);
    }
}
