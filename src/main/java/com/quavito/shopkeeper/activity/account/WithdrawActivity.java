/*
 * Withdrawal form. loadData runs preWithdraw, which fetches whether a card is bound, the balance
 * and the bound cards, then preselects the first card. Tapping the card row opens
 * SelectBankCardActivity with the list, and onActivityResult swaps in the chosen card. The
 * withdraw button checks that the amount is at least 1, then opens a password dialog. Once six
 * characters are typed, doWithdraw is sent with the selected card's rid, the amount text and the
 * password. On success the activity opens WithDrawSussessActivity and finishes itself.
 */
package com.quavito.shopkeeper.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.common.view.PasswordInputView;
import com.quavito.shopkeeper.entity.BankCard;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {

    private TextView balanceTV;
    private EditText valueET;
    private TextView bankTV;
    private TextView cardNumTV;
    private LinearLayout cardLL;
    private Button withdrawBT;
    /**
     * Null until preWithdraw parses a cards field. It is handed whole to the card selection
     * screen.
     */
    private ArrayList<BankCard> bankCards;
    private LayoutInflater inflater;

    /**
     * The card the withdrawal goes to. It starts as the first loaded card, and a card returned
     * from the picker replaces it.
     */
    private BankCard bankCard;
    /**
     * Kept as the raw server string, while the view shows the formatted form.
     */
    private String balance;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_withdraw;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setToolbar("提现");
        withdrawBT = (Button) findViewById(R.id.withdrawBT);
        balanceTV = (TextView) findViewById(R.id.balanceTV);
        valueET = (EditText) findViewById(R.id.valueET);
        bankTV = (TextView) findViewById(R.id.bankTV);
        cardNumTV = (TextView) findViewById(R.id.cardNumTV);
        cardLL = (LinearLayout) findViewById(R.id.cardLL);
        inflater = this.getLayoutInflater();
    }

    @Override
    protected void setListener() {
        super.setListener();

        withdrawBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An input that is empty after trimming is rejected first. Anything else must
                // parse to at least 1. For example "0.5" and "abc" (parsed as 0) get the same
                // prompt, while "1" opens the password dialog.
                if (TextUtils.isEmpty(valueET.getText().toString().trim())) {
                    AppContext.showToast("请输入金额");
                } else if (parseAmount(valueET.getText().toString()) < 1) {
                    AppContext.showToast("请输入金额");
                } else {
                    inputPSW(WithdrawActivity.this);
                }
            }
        });

        cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WithdrawActivity.this, SelectBankCardActivity.class);
                // Request code 1 must match the check in onActivityResult.
                intent.putExtra("bankCards", bankCards);
                WithdrawActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        preWithdraw();
    }
    /**
     * Also used as the retry action for the failure layout, so it must be safe to run again.
     */
    private void preWithdraw() {
        UserApi.doPreWithdraw(mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse resp) {
                super.onRequestSuccess(resp);
                //0，hasBankCard:是否已经绑定银行卡（Y:已绑定，N：未绑定）
                //1，balance：要显示的余额
                //2，cards：已经绑定的银行卡信息   <json 数组>
                try {
                    JSONObject object = new JSONObject(resp.getData());
                    // getString throws JSONException when a key is absent, which skips to the
                    // catch block. A value of "N" shows a failure layout without retry and stops
                    // before the balance and cards are read.
                    if (!StringUtils.isEmpty(object.getString("hasBankCard"))) {
                        if (object.getString("hasBankCard").equals("N")) {
                            showLoadingFailLayout("您还没有绑定银行卡。",false,null);
                            return;
                        }
                    }
                    if (!StringUtils.isEmpty(object.getString("balance"))) {
                        balance = object.getString("balance");
                        balanceTV.setText(StringUtils.formatAmount(balance));
                    }

                    // The cards value is a JSON array. getString yields its JSON text, and Gson
                    // turns that text into the list.
                    String dt = object.getString("cards");
                    bankCards = new Gson().fromJson(dt, new TypeToken<ArrayList<BankCard>>() {
                    }.getType());

                    // The success layout appears only when at least one card came back. With an
                    // empty or null list the layout is left as it was.
                    if (bankCards != null && bankCards.size() > 0) {
                        bankCard = bankCards.get(0);
                        initBankCard(bankCard);
                        showLoadSuccessLayout();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, and the layout stays unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(BaseResponse resp) {
                super.onRequestFailure(resp);
                // The retry click reruns the whole load.
                showLoadingFailLayout("加载失败，点击重试",true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preWithdraw();
                    }
                });
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    /**
     * Trims, then parses. Unparseable text gives 0 so the caller's minimum check rejects it. For
     * example " 12.5 " gives 12.5.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initBankCard(BankCard card) {
        bankTV.setText(card.getBank());
        cardNumTV.setText(card.getCardNum());
    }

    /**
     * 输入密码
     */
    private void inputPSW(final Context context) {
        // Inflated without a parent because the view becomes the dialog's content.
        View pswView = inflater.inflate(R.layout.layout_withdraw_psw, null, false);
        TextView amountTV = (TextView) pswView.findViewById(R.id.amountTV);
        ImageView cancelIV = (ImageView) pswView.findViewById(R.id.cancelIV);

        // Captured untrimmed when the dialog opens. The same string is sent to the server and
        // shown on the success screen.
        final String amount = valueET.getText().toString();
        amountTV.setText(amount);


        final Dialog pswDialog = new Dialog(context);
        pswDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pswDialog.setContentView(pswView);
        final PasswordInputView passwordInputView = (PasswordInputView) pswView.findViewById(R.id.pswIV);
        passwordInputView.setContentColor(getResources().getColor(R.color.white));
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String txPassword = passwordInputView.getText().toString();
                // Fires when the sixth character arrives. The keyboard is hidden and the dialog
                // dismissed before the progress indicator shows.
                if (editable.length() == 6) {
                    DeviceUtils.hideSystemKeyBoard(context, passwordInputView);
                    pswDialog.dismiss();

                    showLoadProgress(getString(R.string.loading));

                    // Reads bankCard at send time, so a card picked after loading is the one used.
                    UserApi.doWithdraw(bankCard.getRid(), amount, txPassword, mHandler, new BaseResponseHandler() {


                        @Override
                        public void onRequestSuccess(BaseResponse resp) {
                            super.onRequestSuccess(resp);
                            dismissLoadProgress();
                            Intent it = new Intent(WithdrawActivity.this, WithDrawSussessActivity.class);
                            it.putExtra("amount", amount);
                            it.putExtra("cardNum", bankCard.getCardNum());
                            startActivity(it);
                            // Finishing here means going back from the success screen skips this
                            // form.
                            WithdrawActivity.this.finish();
                        }

                        @Override
                        public void onRequestFailure(BaseResponse resp) {
                            super.onRequestFailure(resp);
                            dismissLoadProgress();
                            // The server's error message is shown and the form stays open, so the
                            // user can try again.
                            AppContext.showToast(resp.getErrMsg());
                        }

                        @Override
                        public Handler getMainHandler() {
                            return mHandler;
                        }
                    });

                }

            }
        });
        // Closes the dialog without sending anything.
        cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        pswDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1 with RESULT_OK is used. A null card keeps the current
        // selection.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            BankCard card = (BankCard) data.getSerializableExtra("bankCard");
            if (card != null) {
                bankCard = card;
                initBankCard(bankCard);
            }
        }
    }

}
