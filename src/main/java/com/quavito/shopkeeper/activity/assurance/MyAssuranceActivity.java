/*
 * Hosts the "my guarantees" list: it sets the toolbar title and places a new MyAssuranceFragment
 * in the assuranceListFL container.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.os.Bundle;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.fragment.MyAssuranceFragment;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 * 描述：我的担保
 */

public class MyAssuranceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_assurance;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("我的担保");
        MyAssuranceFragment myAssuranceFragment = new MyAssuranceFragment();
        // Uses replace rather than add, so any fragment already in the container is swapped out.
        getSupportFragmentManager().beginTransaction().replace(R.id.assuranceListFL, myAssuranceFragment).commit();
    }
}
