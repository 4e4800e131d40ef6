/*
 * Shows one URL, passed in the "url" extra, in a WebView whose page title becomes the screen
 * title; back steps through the page history before closing.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;

/**
 * 网页
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;

    /**
     * @param addArgs 是否在链接后拼接 uid 和 token
     */
    public static void forward(Context context, String url, boolean addArgs) {
        if (addArgs) {
            CommonAppConfig config = CommonAppConfig.getInstance();
            // Appends with & when the URL already has a query, otherwise with ?; e.g. "a?x=1"
            // becomes "a?x=1&uid=U&token=T". When logged out, concatenation writes the text null
            // for both values.
            url += (url.contains("?") ? "&" : "?") + "uid=" + config.getUid() + "&token=" + config.getToken();
        }
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    public static void forwardNoArgs(Context context, String url) {
        forward(context, url, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        super.main();
        mWebView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy, which then notifies lifecycle listeners.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
