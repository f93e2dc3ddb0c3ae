/*
 * Shows the personal-information guide screen with five tappable entries. Each tap opens
 * SeeWayActivity with an integer "wayType" extra, and that extra decides which how-to layout and
 * title the next screen shows.
 */
package com.quavito.shopkeeper.activity.account.guidebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

public class PersonInfoGuideBookActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info_guide_book;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("个人资料指导");
        setListener();
    }

    @Override
    public void setListener() {
        findViewById(R.id.creditReportWayTV).setOnClickListener(this);
        findViewById(R.id.accumulationWayTV).setOnClickListener(this);
        findViewById(R.id.creditSupportTV).setOnClickListener(this);
        findViewById(R.id.providAgeWayTV).setOnClickListener(this);
        findViewById(R.id.bankWayTV).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The codes do not follow the order of the entries: credit report 1, credit authorization
        // 2, bank statement 3, accumulation fund 4, social security 5. They must match the mapping
        // in SeeWayActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.creditReportWayTV:
                intent.putExtra("wayType", 1);
                break;
            case R.id.accumulationWayTV:
                intent.putExtra("wayType", 4);
                break;
            case R.id.creditSupportTV:
                intent.putExtra("wayType", 2);
                break;
            case R.id.providAgeWayTV:
                intent.putExtra("wayType", 5);
                break;
            case R.id.bankWayTV:
                intent.putExtra("wayType", 3);
                break;
            // Only the five views registered in setListener use this listener, so this branch is
            // not reached in practice.
            default:
                break;
        }
        intent.setClass(this, SeeWayActivity.class);
        startActivity(intent);
    }
}
