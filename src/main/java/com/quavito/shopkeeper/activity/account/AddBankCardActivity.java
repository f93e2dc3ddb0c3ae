/*
 * Collects a bank card number, a bank and an area, then submits them to add a card. loadData
 * fetches the holder's name and the bank list JSON. Tapping the bank or area field opens a picker,
 * and onActivityResult stores the choice in bank, city and areaId. Submitting validates the number
 * with spaces removed, sends it with areaId and the bank's rid, and on success returns RESULT_OK
 * to the caller and closes.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.ViewUtils;
import com.quavito.library.view.ClearEditText;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.select.CitySelectActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.common.address.entity.CityEntity;
import com.quavito.shopkeeper.entity.BankList;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

/**
 <p>Description: 添加银行卡 </p>
 */
public class AddBankCardActivity extends BaseActivity {

    /**
     * All three fields are watched below together with the submit button.
     */
    private EditText bankCardNumET, selectBankET, areaET;
    private Button submitBT;
    private TextView userNameTV;

    /**
     * 添加银行卡所需的参数
     */
    private String areaId;
    /**
     * Chosen in SelectBankActivity; null until a bank has been picked.
     */
    private BankList.Bank bank;
    /**
     * Last chosen area, passed back to CitySelectActivity when it is reopened.
     */
    private CityEntity city;
    /**
     * Card list from checkAddBankCard, passed as-is to SelectBankActivity; null until that request
     * succeeds.
     */
    private String bankListJson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.add_bank_card_title));
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        areaET = (EditText) findViewById(R.id.areaET);
        selectBankET = (EditText) findViewById(R.id.selectBankET);
        submitBT = (Button) findViewById(R.id.submitBT);
        bankCardNumET = (ClearEditText) findViewById(
                R.id.bankCardNumET);
        // The field may show the number with spaces, which checkInput removes before validation.
        StringUtils.bankCardNumAddSpace(bankCardNumET);
        submitBT.setEnabled(true);
    }

    /**
     * Runs from the submit button: an invalid number only shows a toast, and a valid one is
     * submitted.
     */
    public void checkInput() {
        // Removes every space, not only the ends, e.g. " 6222 0000 1111 " becomes "622200001111".
        String cardNum = bankCardNumET.getText().toString().trim().replaceAll(" ", "");
        if (!StringUtils.isBankCard(cardNum)) {
            AppContext.showToast(getString(R.string.bank_card_number_wrong));
        } else {
            addBankCard(cardNum);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserApi.checkAddBankCard(mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The reply carries both the card list JSON for the bank picker and the holder's
                // name shown on this screen.
                BankList bankList = new Gson().fromJson(baseResponse.getData(), BankList.class);
                bankListJson = bankList.getCards();
                userNameTV.setText(StringUtils.formatUserName(bankList.getName()));
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        areaET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger lift, so one tap opens one picker; returning false still
                // lets the EditText handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Bundle bund = new Bundle();
                    bund.putParcelable("city", city);
                    // Request code 2 is matched by the area branch in onActivityResult.
                    StringUtils.startActivityForResult(AddBankCardActivity.this, CitySelectActivity.class, bund,
                            2);
                }
                return false;
            }
        });

        selectBankET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(AddBankCardActivity.this, SelectBankActivity.class);
                    intent.putExtra("bankListJson", bankListJson);
                    // Request code 1 is matched by the bank branch in onActivityResult.
                    startActivityForResult(intent, 1);
                }
                return false;
            }
        });

        // Replaces the submit listener set above with one that does the same thing.
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        // Passes the three input fields and the submit button to
        // ViewUtils.setAllTextChangedListener so the button reacts to text changes in any of them.
        ArrayList<EditText> ets = new ArrayList<EditText>();
        ets.add(bankCardNumET);
        ets.add(selectBankET);
        ets.add(areaET);
        ViewUtils.setAllTextChangedListener(ets, submitBT);
    }

    private void addBankCard(String cardNum) {
        showLoadProgress("操作中...");
        // String concatenation turns areaId and the bank's rid into the string parameters the API
        // takes.
        UserApi.addBankCard(cardNum, "" + areaId, "" + bank.getRid(), mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                AppContext.showToast("添加成功");
                // The caller receives RESULT_OK only on success; on failure this screen stays open
                // and shows the server's message.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择地区
            case 2:
                if (data != null) {
                    city = data.getParcelableExtra("city");
                    if (city != null) {
                        StringBuilder sb = new StringBuilder();
                        // Joins province, city, district and village with no separators for
                        // display.
                        String addr = sb.append(city.getProvince()).append(city.getCity()).
                                append(city.getDistrict()).append(city.getVillage()).toString();
                        areaET.setText(addr);
                        // Every "000000" is removed from the district code, e.g. "110105000000"
                        // becomes "110105".
                        areaId = city.getDistrictCode().replace("000000", "");
                        LogUtils.i("areaId:" + areaId);
                    }
                }
                break;

            // 选择银行
            case 1:
                // The bank picker reports success with result code 1 rather than RESULT_OK.
                if (resultCode == 1) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bank = (BankList.Bank) bundle.get("bank");
                        selectBankET.setText(bank.getName());
                    }
                }
                break;
        }
    }
}
