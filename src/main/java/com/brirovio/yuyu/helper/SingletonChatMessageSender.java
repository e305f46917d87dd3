/*
 * Holds the single ChatMessageSender, created on the first getInstance call with the application
 * context and kept from then on.
 */
package com.brirovio.yuyu.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonChatMessageSender extends ChatMessageSender {

    private Context context;

    private SingletonChatMessageSender(Context context) {
        this.context = context;
    }

    private static SingletonChatMessageSender instance;

    public static SingletonChatMessageSender getInstance(Context context) {

        if (instance == null) {
            // The AndroidAnnotations view notifier is cleared during construction and restored
            // afterwards.
            OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SingletonChatMessageSender(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousScope);
        }
        return instance;
    }

    private void init() {
    }
}
