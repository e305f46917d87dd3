package com.brirovio.yuyu.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.ui.view.YZTitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A web page in the app. Its title bar can be hidden; its right button shares the page when
 * showShare is set, or else opens the screen named by targetActivityName. source and type tell
 * where the page was opened from.
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    @Extra
    String url;
    @Extra
    boolean showShare;
    @Extra
    boolean showTitle = true;
    @Extra
    String targetActivityName;
    @Extra
    int source;
    @Extra
    int type;

    @ViewById(R.id.web_title_bar)
    YZTitleBar titleBar;
    @ViewById(R.id.web_view)
    WebView webView;

    @AfterViews
    void initPage() {
        titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleBar.getRightView().setVisibility(showShare || targetActivityName != null ? View.VISIBLE : View.GONE);
        ((TextView) titleBar.getRightView()).setText(showShare ? R.string.share : R.string.feedback);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void titleBarClick(int btnType) {
        if (showShare) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(share, null));
        } else if (targetActivityName != null) {
            startActivity(new Intent().setComponent(new ComponentName(this, targetActivityName)));
        }
    }
}
