package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.bumptech.glide.Glide;

/**
 * Loads avatars at a given size, with the default avatar of the user's sex (1 male) shown until
 * the image arrives or when it can't be had.
 */
public class AvatarLoader {

    public static void load(String url, YzImageView view, int sex, int width, int height) {
        int placeholder = sex == 1 ? R.drawable.default_avatar_male : R.drawable.default_avatar_female;
        Glide.with(view.getContext()).load(url).override(width, height).placeholder(placeholder).error(placeholder)
                .into(view);
    }

    public static void load(String url, YzImageView view, int width, int height) {
        Glide.with(view.getContext()).load(url).override(width, height).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into(view);
    }

    public static void load(YzImageView view, String url) {
        view.load(url);
    }
}
