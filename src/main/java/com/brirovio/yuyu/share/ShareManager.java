package com.brirovio.yuyu.share;

import android.content.Context;
import android.content.Intent;

/**
 * The app's share: Android's share sheet with the content's title, text and link.
 */
public class ShareManager {

    public static void share(Context context, ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, content.text + " " + content.url);
        context.startActivity(Intent.createChooser(send, content.title));
    }
}
