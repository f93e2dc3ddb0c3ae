/*
 * Hosts the credit management list: it titles the toolbar and, during initViews, places a new
 * CreditManagerFragment with no arguments into the customerListFL container, replacing whatever
 * fragment that container held.
 */
package com.quavito.shopkeeper.activity.consumer;

import android.os.Bundle;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.fragment.CreditManagerFragment;
import com.quavito.shopkeeper.base.BaseActivity;

public class CreditManagerActivity extends BaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_manager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("授信管理");

        CreditManagerFragment fragment = new CreditManagerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.customerListFL, fragment).commit();

    }
}
