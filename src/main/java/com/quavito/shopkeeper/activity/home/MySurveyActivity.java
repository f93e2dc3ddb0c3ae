/*
 * Hosts the survey list screen: it sets a fixed toolbar title and places a new MySurveyFragment
 * into the contentFL container through a fragment replace transaction.
 */
package com.quavito.shopkeeper.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.fragment.MySurveyFragment;
import com.quavito.shopkeeper.base.BaseActivity;

public class MySurveyActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.my_survey;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("我的调查");
        Fragment fragment = new MySurveyFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFL, fragment).commit();
    }
}
