package com.brirovio.yuyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The app's plain dialog around a given content: a loading message or a short menu.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
    }
}
