/*
 * Shows a web page inside the app. The title text and the URL come from the "title" and "url"
 * intent extras.
 */
package com.lantetia.curriculum.tt;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;

/**
 * Shows the page in the "url" extra under the "title" extra; links inside stay in this page.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) find(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = find(R.id.web_view);
        // JavaScript is turned on, so scripts on the loaded page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Loads the URL passed in the "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
