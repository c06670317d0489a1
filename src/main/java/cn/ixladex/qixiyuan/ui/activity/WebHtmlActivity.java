/*
 * Displays an HTML string passed in the intent under "html" in a WebView with JavaScript enabled;
 * if the extra is missing, an empty page loads.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.ixladex.qixiyuan.R;

/**
 * 展示一段 html（首页轮播图的详情），内容来自 intent 的 "html"。
 */
public class WebHtmlActivity extends TitleBaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getTitleBar().setTitle("详情");
        String html = getIntent().getStringExtra("html");
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 图片等相对地址按服务器根地址解析
        mWebView.loadDataWithBaseURL("https://www.app-host.example/", html == null ? "" : html, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released along with
        // the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
