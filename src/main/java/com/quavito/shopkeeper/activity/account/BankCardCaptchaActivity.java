/*
 * Shows a captcha entry step for a bank card, and its next button opens BankCardTradePswActivity.
 * No input is read or checked here before moving on.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 <p>Description: 输入验证码页面 </p>
 */
public class BankCardCaptchaActivity extends BaseActivity implements View.OnClickListener {

    private Button captchaNextBT;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_captcha;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("输入验证码");
        captchaNextBT = (Button) findViewById(R.id.captchaNextBT);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The activity is its own click listener, and onClick tells views apart by id.
        captchaNextBT.setOnClickListener(BankCardCaptchaActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.captchaNextBT:
                // The new screen starts with no extras, and this screen stays on the back stack.
                Intent intent = new Intent(this, BankCardTradePswActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
