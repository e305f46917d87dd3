/*
 * An input bar inflated from view_sender_edit. Tapping send first asks canSendMessage; on false a
 * level limit toast shows and the text stays, otherwise the trimmed text and the switch state go
 * to sendText and the box is cleared. setCallback must be called before the first tap.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.ToastUtil;

/**
 * The room's text input: the text, a switch that flies it across the screen, and send.
 */
public class SenderEditView extends LinearLayout {

    public interface SenderEditListener {
        /**
         * sendType 1 flies the text across the screen, 0 only puts it in the chat.
         */
        void sendText(String text, int sendType);

        boolean canSendMessage();
    }

    public final EditText editText;
    private final CheckBox danmuSwitch;
    /**
     * Read on every send tap without a null check.
     */
    private SenderEditListener callback;

    public SenderEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sender_edit, this, true);
        editText = (EditText) findViewById(R.id.sender_edit);
        danmuSwitch = (CheckBox) findViewById(R.id.sender_danmu);
        findViewById(R.id.sender_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!callback.canSendMessage()) {
                    ToastUtil.showToast(R.string.send_level_limit);
                    return;
                }
                // The trimmed text may be empty; it is passed on as it is.
                callback.sendText(editText.getText().toString().trim(), danmuSwitch.isChecked() ? 1 : 0);
                editText.setText("");
            }
        });
    }

    public void setCallback(SenderEditListener callback) {
        this.callback = callback;
    }

    public void reset() {
        editText.setText("");
        // Clears the box and unchecks the switch, so the next send uses sendType 0.
        danmuSwitch.setChecked(false);
    }
}
