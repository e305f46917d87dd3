package com.brirovio.yuyu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.ui.view.LoadingDialog;

/**
 * The app's dialogs, each shown at once.
 */
public class DialogUtil {

    /**
     * A spinner with the text.
     */
    public static LoadingDialog showLoadingDialog(BaseActivity activity, String text) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        ((TextView) content.findViewById(R.id.dialog_text)).setText(text);
        return show(new LoadingDialog(activity, content));
    }

    /**
     * A titled menu of two choices.
     */
    public static LoadingDialog showChoiceDialog(Context context, String title, String first, String second,
                                                 View.OnClickListener firstClick, View.OnClickListener secondClick) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        ((TextView) content.findViewById(R.id.dialog_title)).setText(title);
        item(content, R.id.dialog_item1, first, firstClick);
        item(content, R.id.dialog_item2, second, secondClick);
        item(content, R.id.dialog_item3, null, null);
        return show(new LoadingDialog(context, content));
    }

    /**
     * The menu on another user: the blacklist item (left out when its label is null), report, and
     * edit the follow group.
     */
    public static Dialog showUserMenuDialog(Context context, View.OnClickListener blackClick,
                                            View.OnClickListener reportClick, View.OnClickListener editClick,
                                            String blackLabel) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        content.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        item(content, R.id.dialog_item1, blackLabel, blackClick);
        item(content, R.id.dialog_item2, context.getString(R.string.report), reportClick);
        item(content, R.id.dialog_item3, context.getString(R.string.edit_follow_group), editClick);
        return show(new LoadingDialog(context, content));
    }

    private static void item(View content, int id, String label, View.OnClickListener click) {
        TextView item = (TextView) content.findViewById(id);
        item.setText(label);
        item.setOnClickListener(click);
        item.setVisibility(label == null ? View.GONE : View.VISIBLE);
    }

    private static <D extends Dialog> D show(D dialog) {
        dialog.show();
        return dialog;
    }
}
