/*
 * Form for entering bank card details: the card owner, ID number, card number, bank, location and
 * sub-branch. initViews finds the fields, the two selector rows and the next button. setListener
 * then registers this activity as the click listener for the button and both rows. onClick handles
 * only the next button and starts BankCardCaptchaActivity with a plain Intent that carries no
 * extras.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

import java.util.ArrayList;

/**
 * 类名称：BankCardInfoActivity
 * 类描述：[选择银行卡Activity]
 * 类备注：BankCardInfoActivity
 */

public class BankCardInfoActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout selectBankLL;
    private LinearLayout selectLocationLL;

    private EditText cardOwerET;
    private EditText idNoET;
    private EditText cardNoET;
    private EditText selectCardET;
    private EditText selectLocationET;
    private EditText subBranchET;

    private Button infoNextBT;
    private ArrayList<EditText> inputViews = new ArrayList<EditText>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("设置银行卡");
        cardOwerET = (EditText) findViewById(R.id.cardOwerET);
        idNoET = (EditText) findViewById(R.id.idNoET);
        cardNoET = (EditText) findViewById(R.id.cardNoET);
        selectCardET = (EditText) findViewById(R.id.selectCardET);
        selectLocationET = (EditText) findViewById(R.id.selectLocationET);
        subBranchET = (EditText) findViewById(R.id.subBranchET);
        infoNextBT = (Button) findViewById(R.id.infoNextBT);
        selectBankLL = (LinearLayout) findViewById(R.id.selectBankLL);
        selectLocationLL = (LinearLayout) findViewById(R.id.selectLocationLL);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Looks the button up by id again instead of using infoNextBT. Both give the view with the
        // id infoNextBT.
        findViewById(R.id.infoNextBT).setOnClickListener(this);
        selectBankLL.setOnClickListener(this);
        selectLocationLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.infoNextBT:
                // The typed values stay in this screen's EditTexts; the next screen receives
                // nothing from them.
                Intent captchaIntent = new Intent(BankCardInfoActivity.this, BankCardCaptchaActivity.class);
                startActivity(captchaIntent);
                break;

        }
    }

}
