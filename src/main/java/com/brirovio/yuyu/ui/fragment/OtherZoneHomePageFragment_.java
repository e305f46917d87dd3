/*
 * OtherZoneHomePageFragment_ wires the other user's zone page into OtherZoneHomePageFragment with
 * the AndroidAnnotations notifier. In onCreate, init_ sets dataHelper, calls onInjected and
 * registers on this fragment's notifier before the superclass runs. onCreateView keeps the root,
 * which findViewById searches. onViewCreated fires the notifier, and onViewChanged binds the chat
 * and follow buttons and then calls onViewsReady.
 */
package com.brirovio.yuyu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.helper.SingletonChatMessageSender;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherZoneHomePageFragment_
        extends com.brirovio.yuyu.ui.fragment.OtherZoneHomePageFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ goes to it; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The @Bean and @AfterInject run before super.onCreate, which reads the "uid" argument.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass gives no view, the page layout is inflated.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_other_zone_home_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // dataHelper comes from the singleton for this activity, set before onInjected runs so
        // that method can use it.
        dataHelper = SingletonChatMessageSender.getInstance(getActivity());
        onInjected();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the root exists, so both button lookups can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        chatButton = (ImageView) hasViews.findViewById(R.id.zone_chat_iv);
        careButton = (ImageView) hasViews.findViewById(R.id.care_about);
        // Called only after both buttons are assigned.
        onViewsReady();
    }
}
