/*
 * Sets the withdrawal password. The user types it twice, checkInput checks its format and that
 * both entries match, and doTrad sends it through UserApi.tradPassword. On success the screen
 * closes, first opening BankCardManagementActivity when the launching intent carried "target" set
 * to "bindCard". On failure the server's message is shown and the user stays on the form.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.ViewUtils;
import com.quavito.library.view.ClearEditText;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

public class TradPasswordActivity extends BaseActivity {

    private Button submitBT;
    private ClearEditText passWordET;
    private ClearEditText confirmPwdET;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_trade_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("设置提现密码");

        passWordET = (ClearEditText) findViewById(R.id.passWordET);
        confirmPwdET = (ClearEditText) findViewById(R.id.confirmPwdET);
        submitBT = (Button) findViewById(R.id.submitBT);

    }


    /**
     * Format is checked before matching, so a badly formed password reports a format error even if
     * both entries agree.
     */
    private void checkInput() {
        String passwordStr = passWordET.getText().toString().trim();
        // Both entries are trimmed before the comparison, so " abc123" and "abc123" count as the
        // same password.
        String comfirmStr = confirmPwdET.getText().toString().trim();

        if (!StringUtils.isPassword(passwordStr)) {
            AppContext.showToast("密码格式不正确");
        } else if (!passwordStr.equals(comfirmStr)) {
            AppContext.showToast("两次输入密码不一致");
        } else {
            doTrad(passwordStr);
        }
    }

    private void doTrad(String passwordStr) {
        showLoadProgress("加载中...");
        UserApi.tradPassword(passwordStr, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();

                // The "target" extra is read only after the server accepts the password, so
                // bank-card binding starts only once a withdrawal password exists.
                String target = getIntent().getStringExtra("target");
                if (StringUtils.isNotEmpty(target) && StringUtils.equals(target, "bindCard")) {
                    // 跳去绑卡
                    startActivity(new Intent(TradPasswordActivity.this, BankCardManagementActivity.class));
                }
                // The screen closes on every success, whether or not the card-binding screen was
                // opened first.
                finish();
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });

    }

    @Override
    protected void setListener() {
        super.setListener();

        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        // Both password fields are watched together with the submit button through ViewUtils.
        ArrayList<EditText> ets = new ArrayList<>();
        ets.add(passWordET);
        ets.add(confirmPwdET);
        ViewUtils.setAllTextChangedListener(ets, submitBT);
    }
}
