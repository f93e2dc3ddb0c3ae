/*
 * Displays the loan agreement in a WebView: loadData asks the server for the agreement URL by bid
 * id, and the page is loaded into a WebView created in code and placed in a FrameLayout. Page
 * progress reaching 100 switches to the success layout, and a load error or a failed request shows
 * a retry layout. The URL is kept so that a retry after a page error reloads it without a new
 * request.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款协议
 */
public class LoanAgreementActivity extends BaseActivity {

    private FrameLayout webViewFL;
    private WebView webView;
    private String url;
    private String bidId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bidId = getIntent().getStringExtra("bidId");
        // A missing or empty bid id falls back to "0", the same value the pay screen passes.
        if(StringUtils.isEmpty(bidId)) {
            bidId = "0";
        }
        setToolbar("借款协议");
        webViewFL = (FrameLayout) findViewById(R.id.webViewFL);
        initWebView();
        webView.loadUrl(url);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A request failure or a response without a usable url shows a retry layout that repeats
        // the whole request.
        AssuranceApi.getLoanAgreement(bidId, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    // getString throws when "url" is absent, and the failure layout is shown. The
                    // value is kept for reLoad.
                    url = jsonObject.getString("url");
                    webView.loadUrl(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    /**
     * 【初始化】WEBVIEW
     */
    private void initWebView() {
        // The WebView uses the application context and is added to webViewFL by hand, so onDestroy
        // must remove and destroy it itself.
        webView = new WebView(getApplicationContext());

        webViewFL.addView(webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(true);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The success layout is shown only at full progress, so it covers both the first load
            // and any reload.
            if (newProgress >= 100) {
                showLoadSuccessLayout();
            }
        }
    }


    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Retrying here only reloads the stored URL; if no URL has been received yet, the
            // retry does nothing.
            showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reLoad();
                }
            });
        }
    }

    private void reLoad() {
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webViewFL.removeAllViews();
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();

        webView = null;
        webViewFL = null;
        super.onDestroy();
    }

    @Override
    protected void setBackIcon() {
        if (this.isCanBack() && toolbar != null) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_close);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doBack();
                }
            });
        }
    }
}
