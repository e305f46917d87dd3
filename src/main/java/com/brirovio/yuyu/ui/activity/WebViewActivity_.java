/*
 * Builds the launch Intent for the web page screen and, on creation, reads its settings back into
 * the parent's fields. The nested builder puts each setting under one of the six keys at the
 * bottom. onCreate copies those keys into url, showShare, showTitle, targetActivityName, source
 * and type. It then inflates the layout and binds the title bar and web view. Only after that does
 * it call initPage, so initPage sees both the extras and the views. A key missing from the Intent
 * leaves its field unchanged.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.ScreenIntentBuilder;
import com.brirovio.yuyu.ui.view.YZTitleBar;

public final class WebViewActivity_ extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read first, so the parent's onCreate already sees the settings the caller
        // passed.
        injectExtras_();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleBar = (YZTitleBar) findViewById(R.id.web_title_bar);
        webView = (WebView) findViewById(R.id.web_view);
        // Called last, because initPage may rely on the views and the extras, which are both in
        // place by now.
        initPage();
    }

    private void injectExtras_() {
        // getExtras returns null when the Intent carries no extras at all, and then every field
        // keeps its default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(SHOW_SHARE_EXTRA)) {
                showShare = extras_.getBoolean(SHOW_SHARE_EXTRA);
            }
            if (extras_.containsKey(SHOW_TITLE_EXTRA)) {
                showTitle = extras_.getBoolean(SHOW_TITLE_EXTRA);
            }
            if (extras_.containsKey(TARGET_ACTIVITY_NAME_EXTRA)) {
                targetActivityName = extras_.getString(TARGET_ACTIVITY_NAME_EXTRA);
            }
            if (extras_.containsKey(SOURCE_EXTRA)) {
                source = extras_.getInt(SOURCE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    /**
     * Typical use is intent(context).url(u).showTitle(true), then a start through
     * ScreenIntentBuilder. Each setter returns the same builder.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder url(String url) {
            return super.extra(URL_EXTRA, url);
        }

        public IntentBuilder showShare(boolean showShare) {
            return super.extra(SHOW_SHARE_EXTRA, showShare);
        }

        public IntentBuilder showTitle(boolean showTitle) {
            return super.extra(SHOW_TITLE_EXTRA, showTitle);
        }

        public IntentBuilder targetActivityName(String targetActivityName) {
            return super.extra(TARGET_ACTIVITY_NAME_EXTRA, targetActivityName);
        }

        public IntentBuilder source(int source) {
            return super.extra(SOURCE_EXTRA, source);
        }

        public IntentBuilder type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }
    }

    /**
     * These keys are shared by the builder setters and injectExtras_, so a key renamed on only one
     * side leaves that field unset.
     */
    public final static String URL_EXTRA = "url";
    public final static String SHOW_SHARE_EXTRA = "showShare";
    public final static String SHOW_TITLE_EXTRA = "showTitle";
    public final static String TARGET_ACTIVITY_NAME_EXTRA = "targetActivityName";
    public final static String SOURCE_EXTRA = "source";
    public final static String TYPE_EXTRA = "type";
}
