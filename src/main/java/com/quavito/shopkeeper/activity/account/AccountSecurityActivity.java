/*
 * Shows whether a transaction password exists and opens the matching screen to set or change it.
 * The status comes first from the cached AccountEntity and is fetched again from the server on
 * every onResume. The response is saved both to UserCache and to the field that the click handler
 * reads. As a result, returning from a set-password screen updates the label and the next tap
 * without restarting the activity.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AccountEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

/**
 <p>Description: 账号安全 </p>
 */
public class AccountSecurityActivity extends BaseActivity {
    /**
     * Tappable row that leads to the set or change password screen.
     */
    private LinearLayout setTxLL;
    /**
     * Label inside the row showing 修改 or 设置 according to the password status.
     */
    private TextView setTV;
    /**
     * Latest known account state: the cached copy at first, then whatever getAccount last
     * received.
     */
    private AccountEntity accountEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("账号安全");
        setTxLL = (LinearLayout) findViewById(R.id.setTxLL);
        setTV = (TextView) findViewById(R.id.setTV);

        // The field and label are set from the cache here, and again by getAccount() in onResume.
        accountEntity = UserCache.getAccountEntity();
        refreshUI(accountEntity);

    }

    @Override
    protected void setListener() {
        super.setListener();
        setTxLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while no account is known, i.e. when the cache was empty and the
                // request has not yet returned.
                if (accountEntity != null) {
                    Intent intent = new Intent();
                    // A status containing "Y" means a password is already set, so the change
                    // screen opens; any other value opens the first-time set screen.
                    if (accountEntity.getTxPwdStatus().contains("Y")) {
                        // 修改
                        intent.setClass(AccountSecurityActivity.this, ModifyTraPasswordActivity.class);
                    } else {
                        // 设置
                        intent.setClass(AccountSecurityActivity.this, TradPasswordActivity.class);
                        // A "target" extra given to this screen is passed on only to the
                        // set-password screen, not to the change screen.
                        String target = getIntent().getStringExtra("target");
                        if (StringUtils.isNotEmpty(target)) {
                            intent.putExtra("target", target);
                        }
                    }
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Updates the label from the status string; a null entity leaves the label unchanged.
     */
    private void refreshUI(AccountEntity accountEntity) {
        if (accountEntity != null) {
            // Any exception while reading the status, such as a null status string, is printed and
            // the label keeps its previous text.
            try {
                if (accountEntity.getTxPwdStatus().contains("Y")) {
                    setTV.setText("修改");
                } else {
                    setTV.setText("设置");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here, rather than only in initViews, picks up a password set on another
        // screen as soon as the user comes back.
        getAccount();
    }

    private void getAccount() {
        UserApi.getAccountInfo(mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // Gson returns null for null or empty data, and that case is skipped below.
                AccountEntity accountEntity = new Gson()
                        .fromJson(baseResponse.getData(), AccountEntity.class);
                if (accountEntity != null) {
                    // Saving to the cache keeps other screens that read
                    // UserCache.getAccountEntity, such as the total-assets screen, in step with
                    // this reply.
                    UserCache.saveAccountEntity(accountEntity);
                    AccountSecurityActivity.this.accountEntity = accountEntity;
                    refreshUI(accountEntity);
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
}
