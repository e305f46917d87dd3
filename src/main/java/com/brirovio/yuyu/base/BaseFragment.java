package com.brirovio.yuyu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import de.greenrobot.event.EventBus;

/**
 * The base of the app's fragments: child fragments shown into a container, and EventBus
 * registration that ends when the fragment is destroyed.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPersistent()) {
            registerEventBus();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A persistent fragment receives its events from creation to destruction, with no
     * registerEventBus call of its own.
     */
    protected boolean isPersistent() {
        return false;
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Shows the child fragment, adding it into the container the first time.
     */
    public void showFragment(Fragment fragment, int containerId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
        }
    }

    public int getColorById(int colorId) {
        return getResources().getColor(colorId);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * The screen that the fragment's requests and their dialogs belong to.
     */
    public BaseActivity getRequestContext() {
        return getBaseActivity();
    }

    public Context getRequestTag() {
        return getRequestContext();
    }
}
