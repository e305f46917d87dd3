package com.brirovio.yuyu.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * The start intent of a screen, as its `_` class builds it: started from a context, or from a
 * support fragment, which then receives the result.
 */
public abstract class ScreenIntentBuilder<I extends ScreenIntentBuilder<I>> extends ActivityIntentBuilder<I> {

    private Fragment supportFragment;

    public ScreenIntentBuilder(Context context, Class<?> screen) {
        super(context, screen);
    }

    public ScreenIntentBuilder(Fragment fragment, Class<?> screen) {
        super(fragment.getActivity(), screen);
        supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
    }
}
