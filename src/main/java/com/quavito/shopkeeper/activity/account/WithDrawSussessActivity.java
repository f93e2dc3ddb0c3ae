/*
 * Confirmation screen after a withdrawal request. It shows the "amount" and "cardNum" extras that
 * WithdrawActivity puts on its Intent, and its button only finishes the activity.
 */
package com.quavito.shopkeeper.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

public class WithDrawSussessActivity extends BaseActivity {

    private TextView amountTV;
    private TextView numTV;
    private Button comfirmBT;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("申请已提交");
        amountTV = (TextView) findViewById(R.id.amountTV);
        numTV = (TextView) findViewById(R.id.numTV);
        comfirmBT = (Button) findViewById(R.id.comfirmBT);

        // Both values are shown exactly as passed. The amount is the raw text the user typed on
        // the withdraw form.
        String amount = getIntent().getStringExtra("amount");
        String cardNum = getIntent().getStringExtra("cardNum");

        amountTV.setText(amount);
        numTV.setText(cardNum);

        comfirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WithdrawActivity finishes itself before starting this screen, so closing here
                // does not return to the filled-in form.
                WithDrawSussessActivity.this.finish();
            }
        });
    }

}
