/*
 * Shows a payment page in a WebView, loading the URL passed in the "web_url" extra. The inner
 * WebViewClient watches every page start and sets isPayed once a URL containing "/success.html?"
 * begins loading. The toolbar back button reads that flag to choose between stepping back in web
 * history and closing this screen together with RechargeActivity. Load errors swap in a retry
 * layout that reloads the starting URL, and the WebView is paused, resumed and destroyed along
 * with the activity.
 */
package com.quavito.shopkeeper.activity.account;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quavito.library.utils.AppManager;
import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

public class RechargeWebActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout webViewLL;
    private String url;

    /**
     * Starts false and is only ever set to true, by MyWebViewClient.onPageStarted; once the
     * success page has begun loading, back navigation inside the WebView is no longer offered.
     */
    private boolean isPayed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_web;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("支付");

        url = getIntent().getStringExtra("web_url");

        webViewLL = (LinearLayout) findViewById(R.id.webViewLL);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The page is laid out at the WebView's own width rather than a wide desktop viewport, and
        // zoomed out to fit when it first loads.
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }


    /**
     * Reloads the URL the screen was opened with, not the page that failed, so a retry restarts
     * the payment flow from its first page.
     */
    private void reLoad() {
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and has its clients cleared before destroy(), so
        // no callback reaches this activity afterwards; the field is then nulled, and nothing in
        // this class uses it again after this point.
        webViewLL.removeView(webView);
        webView.removeAllViews();
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the activity's pause and resume to the WebView so the page's processing is
        // paused while the screen is hidden.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void setBackIcon() {
        if (isCanBack() && toolbar != null) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: two pages deep and not yet paid, the back button returns to the
                    // previous page; after the success page has loaded, or with no history left,
                    // the screen closes instead.
                    if (webView.canGoBack() && !isPayed) {
                        webView.goBack();
                    } else {
                        finish();

                        // RechargeActivity is closed as well, so leaving the payment page does not
                        // return the user to the recharge form.
                        AppManager.getAppManager().finishActivity(RechargeActivity.class);


                    }
                }
            });
        }
    }


    /**
     * Drives the page state: page starts update isPayed, finished loads show the normal content
     * layout, and errors show a failure layout whose click handler calls reLoad.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LogUtils.i("RechargeWebActivity - url:" + url);
            // 跳转到 /success.html? 页面表示支付成功了
            if (url.contains("/success.html?")) {
                isPayed = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showLoadSuccessLayout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failure layout is clickable, and tapping it reloads the original URL through
            // reLoad.
            showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reLoad();
                }
            });
        }
    }

}
