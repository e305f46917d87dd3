package com.brirovio.yuyu.entity.eventbus;

import java.util.List;

/**
 * The own album was edited elsewhere; these are its image URLs now.
 */
public class UpdateZoneAlbumEvent {
    private final List<String> imageUrls;

    public UpdateZoneAlbumEvent(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
