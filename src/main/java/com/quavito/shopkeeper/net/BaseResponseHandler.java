/*
 * Retrofit callback base that turns each server reply, HTTP error or transport failure into a call
 * to onRequestSuccess or onRequestFailure, followed by onLoadingFinish. A reply that arrives first
 * stores any cookie it carries, then branches on the body's own success flag. Network and
 * unexpected errors become a local BaseResponse with a connectivity message. Other errors have
 * their body read and parsed as a BaseResponse. Subclasses supply the main-thread Handler used for
 * the delayed jump to login.
 */
package com.quavito.shopkeeper.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.quavito.library.utils.AppManager;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.NetworkUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.activity.account.LoginActivity;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.api.SessionApi;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseResponseHandler implements Callback<BaseResponse> {

    @Override
    public void success(BaseResponse baseResponse, Response response) {

        // Saving the cookie before dispatch lets requests started from the success or failure
        // callbacks already send it.
        String cookie = baseResponse.getCookie();
        if (StringUtils.isNotEmpty(cookie)) {
            CookieManager.saveCookie(cookie);
        }
        // A reply that got through can still be a business failure, so the body's flag, not the
        // HTTP status, decides the branch.
        if (baseResponse.isSuccess())
            onRequestSuccess(baseResponse);
        else
            onRequestFailure(baseResponse);
        onLoadingFinish();
    }

    @Override
    public void failure(RetrofitError error) {
        // NETWORK has no break and falls through, so it is handled exactly like UNEXPECTED.
        switch (error.getKind()) {
            case NETWORK:
                //网络问题
            case UNEXPECTED:
                neterror();
                break;
            // HTTP and conversion errors land here; getErrorContent returns "" if there is no
            // readable body, which onFailure treats as a network error.
            default://500 之类 服务器的问题，解析返回内容，找到错误内容
                String result = ResponseUtils.getErrorContent(error.getResponse());
                onFailure(result);
                break;
        }
        onLoadingFinish();
    }

    public void onFailure(String result) {
        if (StringUtils.isNotEmpty(result)) {
            try {
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                // Gson returns null for input such as blank JSON, so that case also becomes a
                // generic network message.
                if (response == null) {
                    neterror();
                } else {
                    onRequestFailure(response);
                }
            } catch (Exception e) {
                onException(e);
                neterror();
            }
        } else {
            neterror();
        }
    }


    protected void onLoadingFinish() {

    }

    public void onRequestSuccess(BaseResponse baseResponse) {
        LogUtils.i("=====DATA=====" + baseResponse.getData());
    }

    public void onRequestFailure(BaseResponse result) {
        if (result != null) {
            LogUtils.e("=====ERROR=====" + result.toString());
            // Code 1000 overwrites the message and starts a new token request, stamped with the
            // current time in milliseconds.
            if (result.getErrCode() == 1000) {
                result.setErrMsg("正在请求令牌，请稍后再试");
                SessionApi.authorizeAndToken(System.currentTimeMillis());
            } else if (result.getErrCode() == 1030 || result.getErrCode() == 1031) {
                // The logout and redirect run only while a user is still logged in, so a burst of
                // expired-session replies triggers one redirect.
                if (UserCache.isUserLogin()) {
                    AppContext.showToast("您长时间未操作，请重新登录");
                    // 清除用户信息及登录状态
                    UserCache.logout();
                    // The redirect is delayed 500 ms on the subclass's main Handler, then opens
                    // LoginActivity over the top activity and finishes every other activity.
                    getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity topActivity = AppManager.getAppManager().currentActivity();
                            Intent intent = new Intent(topActivity, LoginActivity.class);
                            topActivity.startActivity(intent);
                            AppManager.getAppManager().finishActivityBesides(LoginActivity.class);
                        }
                    }, 500);
                }
            }
        }
    }

    public void onException(Exception e) {
        e.printStackTrace();
    }

    /**
     * Checks connectivity so the message tells a slow network apart from none; only the no-network
     * case also shows a toast.
     */
    private void neterror() {
        BaseResponse response = new BaseResponse();
        if (NetworkUtils.isNetWorkAvailable(AppContext.getInstance())) {
            response.setErrMsg("您的网络较差，请稍后再试");
        } else {
            response.setErrMsg("您当前无可用网络");
            AppContext.showToast("您当前无可用网络");
        }
        onRequestFailure(response);
    }
    // ============================================================
    // abstract
    // ============================================================

    public abstract Handler getMainHandler();

}
