/*
 * Hosts the customer report screen: it reuses the extend-customer layout, titles the toolbar, and
 * during initViews puts a new CustomerReportingFragment with no arguments into customerListFL,
 * replacing any fragment already there.
 */
package com.quavito.shopkeeper.activity.consumer;

import android.os.Bundle;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.fragment.CustomerReportingFragment;
import com.quavito.shopkeeper.base.BaseActivity;

public class CustomerReportingActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_extend_customer;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("客户报表");
        CustomerReportingFragment fragment = new CustomerReportingFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.customerListFL, fragment).commit();
    }
}
