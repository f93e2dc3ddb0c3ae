/*
 * Screen showing the registration agreement: it uses its own layout, sets a toolbar titled with
 * the agreement's name and fills protocolTV from a string resource.
 */
package com.quavito.shopkeeper.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 * 注册协议: the agreement linked from the register screen.
 */
public class RegisterProtocolActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_protocol;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("注册协议");
        ((TextView) findViewById(R.id.protocolTV)).setText(R.string.register_protocol);
    }
}
