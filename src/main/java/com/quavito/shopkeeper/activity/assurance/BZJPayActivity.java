/*
 * Shows the deposit payment screen for one inspection, fetched by the id passed in the intent, and
 * pays it through a password dialog. loadData fetches the pay details into entity, and refreshUI
 * fills the views and stores the share limits. The plus and minus buttons step the guarantee share
 * by 5 within those limits, and linkageData recomputes profit, deposit and guarantee amount after
 * each step. Confirm first runs an account funds check, then inputPSW opens a six-digit password
 * dialog whose completion calls payBZJ. Most amounts sent to the server are read back from the
 * formatted TextViews with commas removed.
 */
package com.quavito.shopkeeper.activity.assurance;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.AccountSecurityActivity;
import com.quavito.shopkeeper.activity.account.BankCardManagementActivity;
import com.quavito.shopkeeper.activity.account.RechargeActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.view.PasswordInputView;
import com.quavito.shopkeeper.entity.AccountEntity;
import com.quavito.shopkeeper.entity.PayDetailEntity;
import com.quavito.shopkeeper.entity.ProjectDetailEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.utils.CalculateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保证金支付Activity
 */
public class BZJPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 增加担保份额按钮
     */
    private ImageView addTV;
    /**
     * 减少担保份额按钮
     */
    private ImageView subTV;
    /**
     * 担保份额
     */
    private TextView assuranceshareTV;
    /**
     * 杠杆倍数
     */
    private TextView guaPowerTV;
    /**
     * 借款金额
     */
    private TextView loanAmountTV;
    /**
     * 预计收益
     */
    private TextView supposeProfitTV;
    /**
     * 保证金
     */
    private TextView securityAmtTV;
    /**
     * 担保金额
     */
    private TextView guaranteeAmtTV;
    /**
     * 借款协议
     */
    private TextView isreadTV;
    /**
     * 检测赏金
     */
    private TextView inspectionBountyTV;
    private LinearLayout inspectionBountyLL;
    /**
     * 确定
     */
    private Button confirmBT;
    private CheckBox acceptProCB;
    private LayoutInflater inflater;
    /**
     * Remaining shares on the project, parsed in refreshUI; while it is 0 the add button does
     * nothing, which is also the case when no project detail was passed.
     */
    private int gualeftQuotaInt = 0;
    private TextView gualeftQuotaTV;
    /**
     * 担保份额的最大上限
     */
    private int maxQuota = 0;
    /**
     * Lower share bound from the pay details; the minus button never takes assuranceValue below
     * it.
     */
    private int minQuota = 0;
    /**
     * Current share count changed in steps of 5; refreshUI seeds it with the minimum only when the
     * details carry no existing share.
     */
    private volatile int assuranceValue = 0;
    /**
     * Guarantee amount sent with the payment; it comes from the pay details and is then replaced
     * by each linkageData recalculation.
     */
    private volatile Double guaranteeAmt = 0.0;
    /**
     * Required for both loading and paying; when the intent carries none, loadData does nothing
     * and confirm is ignored.
     */
    private String inspectionId;
    /**
     * Stays null until the first successful load, so confirm is ignored before then.
     */
    private PayDetailEntity entity;
    private ProjectDetailEntity mProjectDetailEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bzj_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("保证金支付");
        inspectionId = getIntent().getStringExtra("inspectionId");
        mProjectDetailEntity = (ProjectDetailEntity) getIntent().getSerializableExtra("ProjectDetailEntity");
        subTV = (ImageView) findViewById(R.id.subTV);
        addTV = (ImageView) findViewById(R.id.addTV);
        inspectionBountyLL = (LinearLayout) findViewById(R.id.inspectionBountyLL);
        assuranceshareTV = (TextView) findViewById(R.id.assuranceshareTV);
        guaPowerTV = (TextView) findViewById(R.id.guaPowerTV);
        loanAmountTV = (TextView) findViewById(R.id.loanAmountTV);
        supposeProfitTV = (TextView) findViewById(R.id.supposeProfitTV);
        securityAmtTV = (TextView) findViewById(R.id.securityAmtTV);
        inspectionBountyTV = (TextView) findViewById(R.id.inspectionBountyTV);
        isreadTV = (TextView) findViewById(R.id.isreadTV);
        guaranteeAmtTV = (TextView) findViewById(R.id.guaranteeAmtTV);
        gualeftQuotaTV = (TextView) findViewById(R.id.gualeftQuotaTV);
        confirmBT = (Button) findViewById(R.id.confirmBT);
        acceptProCB = (CheckBox) findViewById(R.id.acceptProCB);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (!TextUtils.isEmpty(inspectionId)) {
            AssuranceApi.toConfirm(inspectionId, mHandler, new BaseResponseHandler() {
                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }

                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    showLoadSuccessLayout();
                    entity = new Gson().fromJson(baseResponse.getData(), PayDetailEntity.class);
                    if (entity != null) {
                        refreshUI(entity);
                    }
                }

                @Override
                public void onRequestFailure(BaseResponse baseResponse) {
                    super.onRequestFailure(baseResponse);
                    AppContext.showToast(baseResponse.getErrMsg());
                    showLoadingFailLayout("加载失败,点击重试！", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            });
        }

    }

    /**
     * The confirm button is first set by the guaranteed state, then possibly disabled again by a
     * zero remaining quota, and is later toggled by the agreement checkbox. Example: guaPower 3
     * displays as "3倍杠杆".
     */
    private void refreshUI(PayDetailEntity entity) {
        guaPowerTV.setText(String.format("%s倍杠杆", entity.getGuaPower()));
        loanAmountTV.setText(StringUtils.formatAmount(String.valueOf(entity.getLoanAmount())));
        supposeProfitTV.setText(StringUtils.formatAmount(String.valueOf(entity.getSupposeProfit())));
        securityAmtTV.setText(StringUtils.formatAmount(String.valueOf(entity.getSecurityAmt())));
        // With no inspection bounty the whole row is hidden rather than left blank.
        if (TextUtils.isEmpty(entity.getInspectionBounty())) {//检测赏金没有显示控件
            inspectionBountyLL.setVisibility(View.GONE);
        } else {
            inspectionBountyTV.setText(String.valueOf(entity.getInspectionBounty()));
        }
        // When an existing share is present only the label shows it, and assuranceValue keeps its
        // current value.
        if (!TextUtils.isEmpty(entity.getGuaQuota())) {//已有担保份额
            assuranceshareTV.setText(String.valueOf(entity.getGuaQuota()));
        } else {
            assuranceshareTV.setText(String.valueOf(entity.getMinQuota()));
            assuranceValue = entity.getMinQuota();
        }
        // Once guaranteed, confirm and both step buttons are disabled and the agreement box is
        // shown checked and locked.
        if (entity.isGuaranteed()) {//已担保，灰化立即支付等按钮
            confirmBT.setEnabled(false);
            confirmBT.setText("已担保");
            subTV.setEnabled(false);
            addTV.setEnabled(false);
            acceptProCB.setChecked(true);
            acceptProCB.setEnabled(false);
        } else {
            confirmBT.setText("立即支付");
        }
        String gualeftQuota = mProjectDetailEntity != null ? mProjectDetailEntity.getGualeftQuota() : null;
        // The remaining quota comes from the project passed in the intent, not from the pay
        // details; "0" locks the confirm button and checkbox with a notice.
        if (mProjectDetailEntity != null && !TextUtils.isEmpty(gualeftQuota)) {
            gualeftQuotaInt = Integer.parseInt(gualeftQuota);
            gualeftQuotaTV.setText(String.valueOf(gualeftQuota));
            if (gualeftQuota.equals("0")) {
                confirmBT.setEnabled(false);
                acceptProCB.setEnabled(false);
                confirmBT.setText("没有剩余可担保的份额");
            }
        }
        if (!TextUtils.isEmpty(entity.getGuaranteedAmt())) {
            guaranteeAmt = Double.parseDouble(entity.getGuaranteedAmt());
        }
        minQuota = entity.getMinQuota();
        maxQuota = entity.getMaxQuota();
        if (!TextUtils.isEmpty(entity.getGuaranteedAmt())) {
            guaranteeAmtTV.setText(String.format("担保金额%s元", entity.getGuaranteedAmt()));
        }
        // The listener is attached last, so on a first refresh the setChecked(true) above does not
        // run it; from here on, ticking the agreement enables confirm and unticking disables it.
        acceptProCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    confirmBT.setEnabled(true);
                } else {
                    confirmBT.setEnabled(false);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    protected void setListener() {
        super.setListener();
        subTV.setOnClickListener(this);
        addTV.setOnClickListener(this);
        confirmBT.setOnClickListener(this);
        isreadTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subTV:
                // Example: minQuota 10, value 15 gives 10, which is allowed; at 10 the next step
                // would give 5, so only the range toast appears.
                if (assuranceValue - 5 >= minQuota) {
                    assuranceValue -= 5;
                    assuranceshareTV.setText(String.valueOf(assuranceValue));
                    linkageData(assuranceValue);
                } else {
                    AppContext.showToast("担保份额在" + minQuota + "到" + maxQuota + "之间");
                }
                break;
            case R.id.addTV:
                if (gualeftQuotaInt != 0) {
                    // The upper bound is the smaller of maxQuota and the remaining quota. Example:
                    // max 50, remaining 30, value 25 goes to 30; from 30 the step to 35 is refused
                    // and the toast shows the range from minQuota to 30.
                    if (assuranceValue + 5 <= (maxQuota < gualeftQuotaInt ? maxQuota : gualeftQuotaInt)) {
                        assuranceValue += 5;
                        assuranceshareTV.setText(String.valueOf(assuranceValue));
                        linkageData(assuranceValue);
                    } else {
                        AppContext.showToast("担保份额在" + minQuota + "到" + (maxQuota < gualeftQuotaInt ? maxQuota : gualeftQuotaInt) + "之间");
                    }
                }
                break;
            case R.id.isreadTV://借款协议
                Intent intent = new Intent(mContext, LoanAgreementActivity.class);
                // The agreement screen is always opened with bid id "0" from here.
                intent.putExtra("bidId", "0");
                startActivity(intent);
                break;
            case R.id.confirmBT://立即支付
                if (!TextUtils.isEmpty(inspectionId) && entity != null) {
                    // The deposit is taken from the displayed text with commas stripped, so a
                    // label such as 1,234.50 is sent as 1234.50.
                    checking(inspectionId, securityAmtTV.getText().toString().replace(",", ""));
                }
                break;
        }
    }

    /**
     * 账户资金检测
     *
     * @param inspectionId 检测Id
     * @param PayAmt       支付的保证金
     */
    private void checking(String inspectionId, final String PayAmt) {
        // Runs a funds check for the deposit, then opens the password dialog either way: on
        // success with the recharge label and the returned balance, on failure with the server
        // error text and no balance.
        showLoadProgress("账户资金检测中...");
        AssuranceApi.checking(inspectionId, PayAmt, mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    String accountBalance = jsonObject.getString("accountBalance");
                    inputPSW(BZJPayActivity.this, "充值", accountBalance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
                inputPSW(BZJPayActivity.this, baseResponse.getErrMsg(), null);
            }
        });
    }

    /**
     * Builds a new dialog on every call; the shared inflater is created once. msg sets the label
     * of the funds-action row and also chooses where that row leads.
     */
    private void inputPSW(final Context context, final String msg, final String accountBalance) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View pswView = inflater.inflate(R.layout.layout_pay_psw, null, false);
        final Dialog pswDialog = new Dialog(context);
        pswDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pswDialog.setContentView(pswView);
        TextView myPropertyValueTV = (TextView) pswView.findViewById(R.id.myPropertyValueTV);
        myPropertyValueTV.setText(String.valueOf(msg));
        TextView moneyTV = (TextView) pswView.findViewById(R.id.moneyTV);
        moneyTV.setText(securityAmtTV.getText().toString());
        TextView availableMoneyTV = (TextView) pswView.findViewById(R.id.availableMoneyTV);
        // With no balance, as after a failed funds check, the balance line is left empty.
        if (!TextUtils.isEmpty(accountBalance)) {
            availableMoneyTV.setText(String.format("剩余余额： %s", StringUtils.formatAmount(accountBalance)));
        } else {
            availableMoneyTV.setText("");
        }
        pswView.findViewById(R.id.settingPropertyLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // For the no-bank-card message, a user whose withdrawal-password status contains
                // "Y" goes to bank card management; otherwise they are sent to account security
                // with target bindCard. Every other message leads to the recharge screen.
                if (msg.contains("没有绑定银行卡")) {//如果没有绑定跳转到添加页面
                    AccountEntity accountEntity = UserCache.getAccountEntity();
                    if (accountEntity.getTxPwdStatus().contains("Y")) {
                        Intent bankcardIT = new Intent(BZJPayActivity.this, BankCardManagementActivity.class);
                        startActivity(bankcardIT);
                    } else {
                        AppContext.showToast("请先设置提现密码");
                        Intent intent2 = new Intent(BZJPayActivity.this, AccountSecurityActivity.class);
                        intent2.putExtra("target", "bindCard");
                        startActivity(intent2);
                    }
                } else if (msg.contains("余额不足")) {
                    intent = new Intent(BZJPayActivity.this, RechargeActivity.class);
                } else {
                    intent = new Intent(BZJPayActivity.this, RechargeActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                // The dialog is dismissed after any navigation from this row.
                if (pswDialog != null) {
                    pswDialog.dismiss();
                }
            }
        });
        ((ImageView) pswView.findViewById(R.id.closeIV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pswDialog != null) {
                    pswDialog.dismiss();
                }
            }
        });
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
            public void afterTextChanged(final Editable s) {
                // Payment fires automatically when the sixth digit is typed; the keyboard is
                // hidden and the dialog closed before the request starts.
                if (s.length() == 6) {
                    DeviceUtils.hideSystemKeyBoard(context, passwordInputView);
                    pswDialog.dismiss();
                    showLoadProgress("正在支付...");
                    // Profit, deposit and share are read from the displayed labels with commas
                    // removed, while the guarantee amount comes from the guaranteeAmt field.
                    AssuranceApi.payBZJ(inspectionId, supposeProfitTV.getText().toString().replace(",", ""), securityAmtTV.getText().toString().replace(",", ""), s.toString(), entity.getInspectionBounty(), assuranceshareTV.getText().toString().replace(",", ""), String.valueOf(guaranteeAmt), mHandler, new BaseResponseHandler() {
                        @Override
                        public Handler getMainHandler() {
                            return mHandler;
                        }

                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            super.onRequestSuccess(baseResponse);
                            dismissLoadProgress();
                            AppContext.showToast("支付成功");
                            // After success the details are reloaded and the screen closes 2000 ms
                            // later through mHandler.
                            loadData();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
                            dismissLoadProgress();
                            AppContext.showToast(baseResponse.getErrMsg());
                        }
                    });
                }
            }
        });
        pswDialog.show();
    }

    /**
     * 联动数据
     *
     * @param assuranceValue 担保份额
     */
    private synchronized void linkageData(int assuranceValue) {
        //预计收益
        String supposeProfit = CalculateUtils.getSupposeProfit(entity.getLoanAmount(), assuranceValue, entity.getGuaRate());
        supposeProfitTV.setText(StringUtils.formatAmount(String.valueOf(supposeProfit)));
        //保证金
        String safety = CalculateUtils.getSecurityAmt(entity.getLoanAmount(), assuranceValue, entity.getGuaPower());
        securityAmtTV.setText(StringUtils.formatAmount(String.valueOf(safety)));
        //担保金额
        String danbao = CalculateUtils.getAssurance(entity.getLoanAmount(), assuranceValue);
        guaranteeAmt = Double.parseDouble(danbao);
        guaranteeAmtTV.setText(String.format("担保金额%s元", StringUtils.formatAmount(String.valueOf(danbao))));
    }

}
