/*
 * A WebView that, when given a link attribute in layout XML, fetches that link's body as a URL and
 * shows the page it names, while navigations from that page open in WebViewActivity instead. Every
 * constructor delegates to init, which reads the attribute, turns on JavaScript, sets the client
 * and then starts the asynchronous fetch whose callback calls loadUrl on the main thread.
 */
package com.lantetia.curriculum.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantetia.curriculum.HttpUtil;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.tt.WebViewActivity;

public class AdWebView extends WebView {

    /**
     * Stays empty unless the layout sets link.
     */
    private String link = "";
    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Reads the custom link attribute; the TypedArray is recycled right after, so it is not
        // touched later.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AdWebView);
        if (typedArray.hasValue(R.styleable.AdWebView_link)) {
            link = typedArray.getString(R.styleable.AdWebView_link);
        }
        typedArray.recycle();

        // Without a link, JavaScript stays off, no client is set and nothing is fetched or loaded.
        if (TextUtils.isEmpty(link)) return;
        //支持js
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new WebViewClient() {
            //点击的链接在新页面中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The target URL travels to the new activity in the "url" extra.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", request.getUrl().toString());
                getContext().startActivity(intent);
                // Returning true keeps this view on its current page; the target is shown only in
                // the started activity.
                return true;
            }
        });


        //加载需要显示的网页
        HttpUtil.getHtml(link,this::loadUrl);
    }

}
