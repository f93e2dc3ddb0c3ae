/*
 * Hosts TransListFragment in its container under the 可用余额 title.
 */
package com.quavito.shopkeeper.activity.account;

import android.os.Bundle;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.fragment.TransListFragment;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 <p>Description: 可用余额 </p>
 */
public class AvailablePropertyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_available_property;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("可用余额");
        // Using replace swaps out any fragment already in the container instead of stacking a
        // second list on top.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.availablepPropertyFL, new TransListFragment())
                .commit();
    }
}
