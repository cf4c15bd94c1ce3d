/*
 * Shows a web page in a WebView created at runtime, choosing the page from the "title" extra.
 * onCreate binds the views, reads the extras, sets the toolbar text, then picks a URL from the
 * title and, for two titles, from the "bundle" extra. loadWebPage creates and configures the
 * WebView, attaches it, and posts the load. onDestroy tears the WebView down before calling super.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.orhanobut.logger.Logger;

public class PublicWebActivity extends BaseActivity {
    @BindView(R.id.ll_web_content)
    LinearLayout ll_web_content;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Intent intent;
    /**
     * The "title" extra must be present: getStringExtra returns null when it is missing, and both
     * initToolbar and loadPageByType then use that null.
     */
    private String title ="";
    private WebView webView;

    @Override
    public void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must run before loadPageByType, because loadWebPage uses ll_web_content and progressBar.
        ButterKnife.bind(this);
        // The order matters: readIntentExtras sets intent and title, and the next two calls read
        // both.
        readIntentExtras();
        initToolbar();
        loadPageByType();
    }

    private void initToolbar() {

        setTitleText(title);
        setThemeVisibility(View.GONE);

    }
    private void readIntentExtras() {
        intent = getIntent();
        title = intent.getStringExtra("title");
    }
    private void loadPageByType() {
        Bundle bundle=intent.getBundleExtra("bundle");

        // The page is chosen by comparing the title with three fixed strings. The first appends
        // "&uid=" plus the bundle's "userID" to LEVEL_RULE_URL, the second loads a fixed agreement
        // page, and the third loads the bundle's "head_url". Only the first and third read bundle,
        // so only they need the "bundle" extra. Any other title loads nothing.
        if (title.equals("等级规则"))
            loadWebPage(ApiConstants.LEVEL_RULE_URL + "&uid=" + bundle.getString("userID"));
        else if(title.equals("用户协议"))
            loadWebPage("http://app.example/agreement.html");
        else if(title.equals("广告栏"))
        {
            String url=bundle.getString("head_url");
            Logger.d(" url= "+url);
            loadWebPage(url);
        }
    }
    private void loadWebPage(final String url)
    {


        Logger.d("URL="+url);

        // onProgressChanged reports values from 0 to 100, so the bar's maximum matches them
        // directly.
        progressBar.setMax(100);
        // A new WebView is made for each call and fills ll_web_content; onDestroy removes it from
        // there.
        webView = new WebView(this);
        ll_web_content.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view,int newProgress){
                progressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and hides once the page
                // reports 100.
                if(progressBar != null && newProgress!=100)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }else if(progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        WebSettings webSettings = webView.getSettings();
        // File URLs are blocked, including cross-origin access from file: pages, while JavaScript
        // and DOM storage are enabled.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//启用内置缩放装置
        webSettings.setUseWideViewPort(true); //大视图
        webSettings.setSupportMultipleWindows(false); //多窗口
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDomStorageEnabled(true); //开启本地DOM存储
        webSettings.setJavaScriptEnabled(true); //启用JS脚本
        webSettings.setGeolocationEnabled(true); //启用定位
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE); //设置缓冲大小
        // set cache path
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // The load is posted to run after the view has been attached; the check confirms the
        // WebView sits in ll_web_content.
        if (webView != null && webView.getParent() == ll_web_content) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                    // Every link the page opens is loaded in this same WebView, and returning true
                    // stops the system from handing it to another app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view,
                                                                String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        // The WebView is detached, has its history and cache cleared, is switched to about:blank,
        // then paused and destroyed, all before super.onDestroy.
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            ll_web_content.removeAllViews();
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.freeMemory();
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroy();
    }
}
