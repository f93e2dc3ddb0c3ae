/*
 * Splash screen that asks SessionApi for a token with the current time in milliseconds. After 1800
 * ms it opens GuideActivity if the guide has not been completed; otherwise it opens MainActivity
 * or LoginActivity depending on whether the user is logged in. It then finishes itself with a
 * fade.
 */
package com.quavito.shopkeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quavito.library.cache.AppPreferences;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.LoginActivity;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.net.api.SessionApi;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * The Handler is created when the activity is constructed, so its runnables run on the main
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToken();
        // The timer starts right after the token request, so the 1800 ms delay does not wait for
        // that request.
        delayedSkip();
    }

    private void initToken() {
        SessionApi.authorizeAndToken(System.currentTimeMillis());

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

    }

    private void delayedSkip() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skip();
            }
        }, 1800);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable. If the user leaves within 1800 ms, skip
        // therefore never runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void skip() {
        // The flag defaults to false, so a first launch goes to the guide until GuideActivity
        // stores true.
        boolean flag = AppPreferences.getBoolean("guide_flag",false);
        Intent intent = new Intent();
        if (flag) {
            boolean isLogin = UserCache.isUserLogin();
            if (isLogin) {
                intent.setClass(this, MainActivity.class);
            } else {
                intent.setClass(this, LoginActivity.class);
            }
        } else {
            intent.setClass(this, GuideActivity.class);
        }
        startActivity(intent);
        finish();
        // Called right after startActivity and finish, this swaps the default transition for a
        // fade.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

}
