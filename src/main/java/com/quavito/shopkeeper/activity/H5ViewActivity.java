/*
 * Hosts a web page in a WebView and exposes JsBindings to its scripts as "android". Through the
 * bridge, scripts can set the title, close with a result, show or hide progress, toast errors,
 * open a nested page and trigger sharing. Each bridge method posts its work to mHandler because
 * JavaScript interface calls arrive on a background thread, not the UI thread. Nested pages are
 * opened with startActivityForResult, and when a child closes through setSuccess the parent
 * reloads. Share data parsed from JSON replaces the defaults that the ShareActivity getters
 * return.
 */
package com.quavito.shopkeeper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.ShareActivity;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.H5ShareDataEntity;

public class H5ViewActivity extends ShareActivity {
    private String url;
    private WebView webView;
    private FrameLayout webViewFL;
    private String inspctionId;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setToolbar("");

        // The title, url, userId and inspctionId extras come from MyUIHelper.showH5WebActivity. A
        // missing extra reads as null.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotEmpty(title)) {
            setTitle(title);
        }
        url = getIntent().getStringExtra("url");
        userId = getIntent().getStringExtra("userId");
        inspctionId = getIntent().getStringExtra("inspctionId");

        webViewFL = (FrameLayout) findViewById(R.id.webViewFL);
        // The WebView is built with the application context and added in code, so onDestroy has to
        // detach and destroy it explicitly.
        webView = new WebView(getApplicationContext());
        webViewFL.addView(webView);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        WebSettings ws = webView.getSettings();
        // JavaScript must be on for the bridge to work. The app cache is off, and LOAD_DEFAULT
        // follows normal HTTP cache headers.
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Page scripts call these methods as window.android.name(...). Only methods marked
        // @JavascriptInterface can be reached.
        webView.addJavascriptInterface(new JsBindings(this), "android");
        webView.loadUrl(url);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // On a load error the retry layout is shown, and tapping it reloads the current page.
            showLoadingFailLayout("加载页面失败，点击重试", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reLoad();
                }
            });
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The success layout is shown once progress reaches 100.
            if (newProgress >= 100) {
                showLoadSuccessLayout();
            }
        }
    }

    private void reLoad() {
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent and stopped before destroy, and both references
        // are cleared before super.onDestroy.
        webViewFL.removeAllViews();
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        webViewFL = null;

        super.onDestroy();
    }

    public class JsBindings {
        Context mContxt;

        public JsBindings(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    H5ViewActivity.this.setTitle(title);
                }
            });
        }

        @JavascriptInterface
        public void setSuccess(final String message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                	// Setting RESULT_OK before finish is what makes the parent H5ViewActivity
                	// reload in onActivityResult. An empty message skips the toast.
                	setResult(RESULT_OK);
                	finish();
                    if (StringUtils.isNotEmpty(message)) {
                        AppContext.showToast(message);
                    }
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void setError(final String error) {
            // The error text is logged on the bridge thread. The progress is dismissed before the
            // toast is shown.
            LogUtils.i("data=======" + error);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadProgress();
                    AppContext.showToast(error);
                }
            });
        }

        @JavascriptInterface
        public void setShowLoadProgress() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses fixed text, while setShowLoadMsg lets the page supply its own.
                    showLoadProgress("提交中...", true);
                }
            });
        }

        @JavascriptInterface
        public void setShowLoadMsg(final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadProgress(msg, true);
                }
            });
        }

        @JavascriptInterface
        public void setDismissLoadProgress() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadProgress();
                }
            });
        }

        @JavascriptInterface
        public void toActivity(final String urls) {
            LogUtils.i("===================" + urls);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every "undefined" substring is stripped, so "order.html?id=undefined"
                    // becomes "order.html?id=" and a bare "undefined" becomes an empty string.
                    showTargetH5(urls.replace("undefined", ""));
                }
            });
        }

        @JavascriptInterface
        public void setShare(final String data) {
            LogUtils.i("===================" + data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Gson returns null for empty input, and in that case the earlier share data
                    // is kept and share is not called.
                    H5ShareDataEntity entity = new Gson().fromJson(data, H5ShareDataEntity.class);
                    if (entity != null) {
                        shareDataEntity = entity;
                        share();
                    }
                }
            });
        }
    }

    /**
     * Request code 1000 is used both to launch a child page and to recognise its result.
     */
    private int NEW_WEBPAGE = 1000;

    private void showTargetH5(String relativeAddr) {
        // The child URL is SERVER_URL + "/cguarantee/html/" + relativeAddr. If userId is set, the
        // session cookie, the access token and userId are appended. Otherwise, if inspctionId is
        // set, the cookie, token and inspctionId are appended. If neither is set, nothing is
        // appended. userId takes priority when both are present.
        String cookie = CookieManager.getCookie();
        String accessToken = AppContext.getACache().getAsString("key_access_token");
        String targetUrl = AppConfig.SERVER_URL + "/cguarantee/html/" + relativeAddr;

        if (StringUtils.isNotEmpty(userId)) {
            // The separator depends on the address: "a.html" gets "?cookie=...", while
            // "a.html?x=1" gets "&cookie=...".
            if (relativeAddr.contains("?")) {
                targetUrl += "&cookie=JSESSIONID=" + cookie + "&token=" + accessToken + "&userId=" + userId;
            } else {
                targetUrl += "?cookie=JSESSIONID=" + cookie + "&token=" + accessToken + "&userId=" + userId;
            }
        } else if (StringUtils.isNotEmpty(inspctionId)) {
            if (relativeAddr.contains("?")) {
                targetUrl += "&cookie=JSESSIONID=" + cookie + "&token=" + accessToken + "&inspctionId=" + inspctionId;
            } else {
                targetUrl += "?cookie=JSESSIONID=" + cookie + "&token=" + accessToken + "&inspctionId=" + inspctionId;
            }
        }
        LogUtils.i("页面跳转targetUrl:" + relativeAddr);
        // An empty address, for example one that was only "undefined", shows a toast instead of
        // opening a page.
        if (StringUtils.isNotEmpty(relativeAddr)) {
            // The child receives the same userId and inspctionId, so it builds its own nested URLs
            // the same way.
            MyUIHelper.showH5WebActivity(this, targetUrl, userId, inspctionId, NEW_WEBPAGE);
        } else {
            AppContext.showToast("页面跳转失败：未获取到下个页面地址");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page reloads only when this request finishes with RESULT_OK. goBack and the back
        // button finish without setting a result, so they do not trigger a reload.
        if(requestCode == NEW_WEBPAGE && resultCode == RESULT_OK){
            reLoad();
        }
    }

    private H5ShareDataEntity shareDataEntity;

    @Override
    protected String getShareUrl() {
        // Until setShare supplies data, the share getters return fixed defaults.
        return shareDataEntity != null ? shareDataEntity.getUrl() : "http://www.company.example";
    }

    @Override
    protected String getShareTitle() {
        return shareDataEntity != null ? shareDataEntity.getTitle() : "";
    }

    @Override
    protected String getShareContent() {
        return shareDataEntity != null ? shareDataEntity.getDesc() : "";
    }

    @Override
    protected int getExactImageRes() {
        return R.mipmap.ic_launcher;
    }

    @Override
    protected UMImage getUMImage() {
        // The thumb value from the parsed share data is passed to UMImage. Without share data, the
        // parent's image is used.
        return shareDataEntity != null ? new UMImage(this, shareDataEntity.getThumb()) : super.getUMImage();
    }
    
    @Override
    protected void setBackIcon() {
    	// Replaces the back arrow with a close icon that calls doBack. This happens only when
    	// isCanBack is true and a toolbar exists.
    	if (isCanBack() && toolbar != null) {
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
