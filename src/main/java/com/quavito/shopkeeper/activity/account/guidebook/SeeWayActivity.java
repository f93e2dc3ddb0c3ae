/*
 * Displays one static how-to layout and a matching toolbar title, both chosen by the "wayType"
 * extra. getLayoutId reads the extra into flag, and initViews then reads flag to pick the title,
 * so getLayoutId has to run first.
 */
package com.quavito.shopkeeper.activity.account.guidebook;

import android.os.Bundle;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 * 根据传回的参数具体查看如何获得
 */
public class SeeWayActivity extends BaseActivity {

    /**
     * 1 is the credit report, 2 credit authorization, 3 bank statement, 4 accumulation fund and 5
     * social security. Any other value shows the general applicant guide.
     */
    private int flag;

    @Override
    protected int getLayoutId() {
        // The extra is read here because this method is where the layout is chosen.
        flag = getIntent().getExtras().getInt("wayType");
        return flag == 1 ? R.layout.activity_credit_investigation_report_way : flag == 2 ? R.layout.activity_credit_investigation_proxy_way : flag==4?R.layout.activity_accumulation_fund : flag==3?R.layout.activity_bank_running_water_way:flag==5?R.layout.activity_social_security:R.layout.activity_big_shopper_fund;

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (flag == 1) {
            setToolbar("征信报告获取方法");
        } else if (flag == 2) {
            setToolbar("征信授权书获取方法");
        } else if(flag==4){
            setToolbar("公积金记录获取方法");
        }else if(flag==3){
            setToolbar("银行流水获取方法");
        }else if(flag==5){
            setToolbar("社保获取方法");
        }else {
            setToolbar("大掌柜申请指导书");
        }
    }
}
