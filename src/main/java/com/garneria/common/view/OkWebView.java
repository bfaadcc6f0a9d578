/*
 * A WebView subclass whose two constructors set it up differently. The context-only constructor
 * gives a transparent view. The attribute constructor, used for XML inflation, does more: it keeps
 * link navigation inside the view, sends downloads to an external VIEW intent and applies a broad
 * set of settings. Both paths share commonSet for scroll behaviour, and its flag decides whether
 * the cache mode is forced to no-cache.
 */
package com.garneria.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OkWebView extends WebView {
    private static final String TAG = OkWebView.class.getSimpleName();

    public OkWebView(Context context) {
        super(context);
        // This path only sets overscroll, scrollbar and no-cache mode, with no JavaScript, client
        // or download handler.
        setBackgroundColor(Color.TRANSPARENT);
        commonSet(true);
    }

    public OkWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundColor(Color.WHITE);
        // Every requested URL is loaded in this same view, and returning true stops the system
        // from handing the link to another app.
        setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        // Downloads are not fetched here: the URL goes out as an ACTION_VIEW intent. If starting
        // it throws, the exception is only logged and the download is dropped.
        setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    Log.e(OkWebView.TAG, "打开下载链接异常：" + e);
                    e.printStackTrace();
                }
            }
        });
        // This runs after the client and listener are installed. It calls commonSet(false), so
        // this path gets the scroll settings but leaves the cache mode untouched.
        initWebViewSettings();
    }

    /**
     * commonGo decides whether LOAD_NO_CACHE is forced. The overscroll and scrollbar settings
     * apply on both constructor paths.
     */
    private void commonSet(boolean commonGo) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        if (commonGo) {
            // Applied only on the context-only constructor path.
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    private void initWebViewSettings() {
        commonSet(false);
        WebSettings webSetting = getSettings();
        webSetting.setBuiltInZoomControls(true);
        // setDisplayZoomControls needs API 11, so on older devices the on-screen zoom buttons stay
        // visible alongside pinch zoom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSetting.setDisplayZoomControls(false);
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        // Mixed-content mode and third-party cookies are API 21 calls. The cookie setting applies
        // per WebView, which is why this view is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        // Single-column layout, overview mode and a wide viewport together make pages fit the
        // screen width when first shown.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDatabaseEnabled(true);
        // The directory is created if missing.
        webSetting.setAppCachePath(getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
    }
}
