package com.brirovio.yuyu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
     * A spinner with the text, shown as the activity's dialog in place of the one shown before.
     */
    public static LoadingDialog showLoading(BaseActivity activity, String text) {
        activity.dismissCustomDialog();
        LoadingDialog loading = showLoadingDialog(activity, text);
        activity.dialog = loading;
        return loading;
    }

    /**
     * A titled list of the items; a tap on one tells the listener its position.
     */
    public static LoadingDialog showListDialog(Context context, String title, String[] items,
                                               AdapterView.OnItemClickListener itemClick) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        ((TextView) content.findViewById(R.id.dialog_title)).setText(title);
        ListView list = (ListView) content.findViewById(R.id.dialog_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(itemClick);
        return show(new LoadingDialog(context, content));
    }

    /**
     * A message with its title and one button.
     */
    public static LoadingDialog showDialog(Context context, String title, String text, String button,
                                           View.OnClickListener click) {
        View content = alert(context, title, text);
        item(content, R.id.dialog_left, null, null);
        item(content, R.id.dialog_right, button, click);
        return show(new LoadingDialog(context, content));
    }

    /**
     * A message with its title and two buttons: the left one's text in its colour, the right one
     * in its text colour on its background colour.
     */
    public static LoadingDialog showDialog(Context context, String title, String text, String leftButton,
                                           String rightButton, View.OnClickListener leftClick,
                                           View.OnClickListener rightClick, int leftTextColor, int rightBgColor,
                                           int rightTextColor) {
        View content = alert(context, title, text);
        item(content, R.id.dialog_left, leftButton, leftClick);
        item(content, R.id.dialog_right, rightButton, rightClick);
        ((TextView) content.findViewById(R.id.dialog_left)).setTextColor(leftTextColor);
        content.findViewById(R.id.dialog_right).setBackgroundColor(rightBgColor);
        ((TextView) content.findViewById(R.id.dialog_right)).setTextColor(rightTextColor);
        return show(new LoadingDialog(context, content));
    }

    /**
     * A message with cancel and OK, not yet shown: the screen shows it as its dialog.
     */
    public static LoadingDialog createTipDialog(BaseActivity activity, String text, View.OnClickListener cancelClick,
                                                View.OnClickListener okClick) {
        View content = alert(activity, null, text);
        content.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        item(content, R.id.dialog_left, activity.getString(R.string.cancel), cancelClick);
        item(content, R.id.dialog_right, activity.getString(R.string.ok), okClick);
        return new LoadingDialog(activity, content);
    }

    /**
     * A spinner with the loading text, shown.
     */
    public static LoadingDialog createLoadingDialog(BaseActivity activity) {
        return showLoadingDialog(activity, activity.getString(R.string.loading));
    }

    private static View alert(Context context, String title, String text) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        ((TextView) content.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) content.findViewById(R.id.dialog_text)).setText(text);
        return content;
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
