/*
 * Opens a web page whose title and address come from the intent, and keeps navigation inside the
 * screen. A missing title shows as blank, and a missing url leaves the page empty. The back key
 * walks back through the page history before closing the screen, and the WebView is destroyed with
 * the activity.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixladex.qixiyuan.R;

/**
 * 网页：标题和地址由 intent 的 "title"、"url" 给出（用户协议、隐私政策等）。
 */
public class WebViewActivity extends TitleBaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        getTitleBar().setTitle(title == null ? "" : title);
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is enabled for pages that keep data in localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        // 链接在本页内打开，不跳到外部浏览器
        mWebView.setWebViewClient(new WebViewClient());
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through visited pages first; the screen closes only when there is no history
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
