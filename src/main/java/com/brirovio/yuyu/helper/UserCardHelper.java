/*
 * Looks up a user through UserSyncHelper and shows the result as a dialog on the given activity.
 * The dialog card has the avatar, the nickname, and a line with level and uid. A failed lookup
 * only shows a toast. One shared instance serves every caller and keeps no state of its own.
 */
package com.brirovio.yuyu.helper;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.netbean.SyncOthersResp;
import com.brirovio.yuyu.ui.view.LoadingDialog;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.util.ToastUtil;
import com.brirovio.yuyu.util.ViewUtils;

/**
 * The card of a user tapped in a room: the user as the server gives it, shown in a dialog. The
 * room type (0 viewer, 1 room controller, 2 room owner) is the tapping user's.
 */
public class UserCardHelper {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UserCardHelper instance = new UserCardHelper();

    public static UserCardHelper getInstance() {
        return instance;
    }

    /**
     * Converts the numeric uid to text and takes the same path as the String form.
     */
    public void showUserCard(BaseActivity activity, int uid, int roomId, int roomType) {
        showUserCard(activity, String.valueOf(uid), roomId, roomType);
    }

    public void showUserCard(final BaseActivity activity, String uid, int roomId, int roomType) {
        UserSyncHelper.syncOtherUser(uid, new UserSyncHelper.OtherUserSyncCallback() {
            @Override
            public void onSuccess(SyncOthersResp.OtherUser user) {
                // The answer can arrive after the activity is gone. Building and showing a dialog
                // on a destroyed activity is skipped.
                if (activity.isDestroy()) {
                    return;
                }
                // Inflated with no parent, since the card becomes the dialog's content rather than
                // part of the activity's layout.
                View card = LayoutInflater.from(activity).inflate(R.layout.dialog_user_card, null);
                ((YzImageView) card.findViewById(R.id.card_avatar)).load(ViewUtils.toImageUrl(user.face));
                ((TextView) card.findViewById(R.id.card_nickname)).setText(user.nickname);
                ((TextView) card.findViewById(R.id.card_info)).setText("Lv." + user.level + "  ID:" + user.uid);
                Dialog dialog = new LoadingDialog(activity, card);
                activity.showDialog(dialog);
            }

            @Override
            public void onError(int code, String msg) {
                // The server's message is shown as a toast and no dialog opens.
                ToastUtil.showToast(msg);
            }
        });
    }
}
