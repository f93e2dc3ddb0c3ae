/*
 * Hosts the app's main tabbed screen. It builds one fragment tab per MainTab constant, restyles
 * the tab indicators and toolbar on each tab change, and runs a chain of network calls at startup.
 * The calls are strictly sequential: the update check's success callback starts the user-main
 * request, and that request's success starts the account request. Each result is parsed with Gson
 * and stored in UserCache or AppContext. Two back presses within two seconds exit the whole app.
 */
package com.quavito.shopkeeper.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quavito.library.utils.AppManager;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.view.FragmentTabHost;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AccountEntity;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.entity.UserMain;
import com.quavito.shopkeeper.entity.VersionEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

public class MainActivity extends BaseActivity {

    private TabWidget tabWidget;
    private FragmentTabHost mTabHost;


    /**
     * Registers a tab-change listener that keeps only the current tab's icon and label selected
     * and adapts the toolbar to the chosen tab.
     */
    protected void setListener() {
        super.setListener();
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Walks every indicator and sets selected only on the index equal to
                // getCurrentTab, so switching from tab 0 to tab 2 clears tab 0 and marks tab 2.
                int size = mTabHost.getTabWidget().getTabCount();
                for (int i = 0; i < size; i++) {
                    View v = mTabHost.getTabWidget().getChildAt(i);
                    ImageView iconIV = (ImageView) v.findViewById(R.id.iconIV);
                    TextView tabTV = (TextView) v.findViewById(R.id.tabTV);

                    if (i == mTabHost.getCurrentTab()) {
                        iconIV.setSelected(true);
                        tabTV.setSelected(true);
                    } else {
                        iconIV.setSelected(false);
                        tabTV.setSelected(false);
                    }
                }
                // The tab id is the tab's display name (see initTab), so it doubles as the screen
                // title. Invalidating the menu makes the options menu be rebuilt for the new tab.
                setTitle(tabId);
                supportInvalidateOptionsMenu();
                // The consumer tab replaces the shared toolbar with its own title view, and every
                // other tab restores the toolbar, so both branches must set both views.
                if (tabId.equalsIgnoreCase(getString(R.string.tab_consumer))) {
                    findViewById(R.id.toolbarContainerFL).setVisibility(View.GONE);
                    findViewById(R.id.customerTitleTV).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.toolbarContainerFL).setVisibility(View.VISIBLE);
                    findViewById(R.id.customerTitleTV).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // setup with the support FragmentManager and the tabcontent container has to run before
        // any addTab, which is why it precedes initTab. tabWidget is cached here because initTab
        // reads it.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabWidget = mTabHost.getTabWidget();
        initTab();
        setToolbar("首页");
        initUMstatistics();

        // Logs only whether the session cookie and access token are present, not their values.
        String cookie = CookieManager.getCookie();
        String accessToken = AppContext.getACache().getAsString("key_access_token");
        LogUtils.i("cookie:JSESSIONID=" + (TextUtils.isEmpty(cookie) ? "none" : "set")
                + "\ntoken:" + (TextUtils.isEmpty(accessToken) ? "none" : "set"));
    }

    /**
     * 初始化友盟统计
     */
    private void initUMstatistics() {
        // Signs the cached user's mobile number into the Umeng analytics profile. With no cached
        // user or an empty mobile, no sign-in is made.
        UserEntity userEntity = UserCache.getUserEntity();
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getMobile())) {
            MobclickAgent.onProfileSignIn(userEntity.getMobile());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        //获取服务器版本号
        UserApi.getUpdates(mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(final BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // Called before the version data is parsed, so the chain continues whether or not
                // an update dialog appears.
                getUserMain();
                final VersionEntity versionEntity = new Gson().fromJson(baseResponse.getData(), VersionEntity.class);
                if (versionEntity != null) {

                    String currentVersion = DeviceUtils.getVersionName(MainActivity.this);
                    String latestVersion = versionEntity.getVersion();
                    String forcedUpdate = versionEntity.getForcedUpdate();

                    //是否新版本
                    if (StringUtils.hasNewVersion(currentVersion, latestVersion)) {
                        // A forced update ("Y") shows a non-cancelable dialog with its negative
                        // button hidden. Confirming opens the update URL through ACTION_VIEW and
                        // finishes this activity.
                        if ("Y".equals(forcedUpdate)) {
                            showMessageDialog("温馨提示", "发现新版本：v" + latestVersion + "，确认前往更新！",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse(versionEntity.getUrl());
                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                            finish();
                                        }
                                    }).setCancelable(false).hideNegBtn();
                        } else {
                            // Any other value, including null, gives an optional update. The
                            // dialog is still set non-cancelable but keeps its negative button,
                            // and confirming opens the URL while this activity stays running.
                            showMessageDialog("温馨提示", "发现新版本：v" + latestVersion + "，确认前往更新！",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse(versionEntity.getUrl());
                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                        }
                                    }).setCancelable(false);
                        }
                    }
                }
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });

    }

    /**
     * 首页
     */
    private void getUserMain() {
        // Second step of the chain. On success it first starts the account request, then caches
        // the parsed UserMain and copies its guaType into the static AppContext.guaType.
        UserApi.getUserMainInfo(mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                getAccount();
                UserMain userMain = new Gson().fromJson(baseResponse.getData(), UserMain.class);
                if (userMain != null) {
                    UserCache.saveUserMain(userMain);
                    AppContext.guaType = userMain.getGuaType();
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }


    /**
     * 资产
     */
    private void getAccount() {
        // Last step of the chain. It caches the parsed AccountEntity, and a null parse result
        // leaves the cache untouched.
        UserApi.getAccountInfo(mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                AccountEntity accountEntity = new Gson().fromJson(baseResponse.getData(), AccountEntity.class);
                //保存用户资产信息
                if (accountEntity != null)
                    UserCache.saveAccountEntity(accountEntity);
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }


    /**
     * Adds one tab per MainTab constant in declaration order. Each tab is keyed by its string name
     * and backed by the constant's fragment class, with a custom indicator showing the constant's
     * icon and label.
     */
    private void initTab() {
        MainTab[] mainTabs = MainTab.values();
        for (MainTab mainTab : mainTabs) {
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));

            View indicator = getLayoutInflater().inflate(
                    R.layout.layout_tab_indicator, null);
            ImageView iconIV = (ImageView) indicator
                    .findViewById(R.id.iconIV);
            iconIV.setImageResource(mainTab.getResIcon());

            TextView tabTV = (TextView) indicator.findViewById(R.id.tabTV);
            tabTV.setText(getString(mainTab.getResName()));

            tab.setIndicator(indicator);
            mTabHost.addTab(tab, mainTab.getClz(), null);

        }
        // Removes the strip under the tabs and selects the first tab. Passing 0 to setShowDividers
        // is SHOW_DIVIDER_NONE.
        tabWidget.setStripEnabled(false);
        mTabHost.setCurrentTab(0);
        //去掉分割线
        mTabHost.getTabWidget().setShowDividers(0);
    }


    /**
     * Static, so the last-press time outlives this activity instance. It starts at 0, so the first
     * press lands far outside the 2000 ms window.
     */
    private static long mLastExitTime;

    /**
     * A press at 10000 ms stores the time and shows a toast. A press at 11500 ms gives 1500 < 2000
     * and calls exitApp, while one at 12500 ms only restarts the window.
     */
    public void onBackPressed() {
        if (System.currentTimeMillis() - mLastExitTime < 2000) {
            AppManager.getAppManager().exitApp();
        } else {
            mLastExitTime = System.currentTimeMillis();
            AppContext.showToastShort("再按一次返回鍵退出");
        }
    }

    @Override
    protected boolean isCanBack() {
        return false;
    }
}
