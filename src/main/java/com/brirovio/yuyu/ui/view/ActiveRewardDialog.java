package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirovio.yuyu.R;

/**
 * Tells the room that its activity's energy bar is full and its red packet has come, or that it is
 * not full yet; a room manager is told that the packet is not for managers.
 */
public class ActiveRewardDialog extends LoadingDialog {

    private final TextView messageText;
    private final int complete;

    public ActiveRewardDialog(Context context, String title, int complete, int roomId) {
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_active_reward, null));
        this.complete = complete;
        ((TextView) findViewById(R.id.tv_reward_title)).setText(title);
        messageText = (TextView) findViewById(R.id.tv_reward_msg);
        findViewById(R.id.btn_reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setCanReceive(true);
    }

    public void setCanReceive(boolean canReceive) {
        if (!canReceive) {
            messageText.setText(R.string.active_reward_manager);
        } else {
            messageText.setText(complete > 0 ? R.string.active_reward_full : R.string.active_reward_not_full);
        }
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
