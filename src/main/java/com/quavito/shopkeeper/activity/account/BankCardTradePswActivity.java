/*
 * Screen for setting a trade password, with a PasswordInputView and a submit button. The input's
 * content colour is set to the white colour resource. Pressing submit opens
 * BankCardChangeActivity; onClick does not read the password first.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.common.view.PasswordInputView;

/**
 * 类名称：BankCardTradePswActivity
 * 类描述：[设置交易密码Activity]
 * 类备注：BankCardTradePswActivity
 */

public class BankCardTradePswActivity extends BaseActivity implements View.OnClickListener {


    private PasswordInputView passwordIV;
    private Button submitBT;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_trade_psw;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("设置交易密码");
        submitBT = (Button) findViewById(R.id.submitBT);
        passwordIV = (PasswordInputView) findViewById(R.id.passwordIV);
        // getColor resolves the resource id into an actual colour value before it reaches the
        // input view.
        passwordIV.setContentColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Relies on initViews having run first so that submitBT is assigned.
        submitBT.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the submit button is registered in setListener, so this is the only id that can
        // arrive here.
        switch (view.getId()) {
            case R.id.submitBT:
                Intent intent = new Intent(BankCardTradePswActivity.this, BankCardChangeActivity.class);
                startActivity(intent);
                break;
        }

    }


}
