/*
 * Shows the guarantee terms for one inspection, lets the user change the guaranteed share in steps
 * of 5, and pays the security deposit after a six-digit password prompt. loadData fetches a
 * PayDetailEntity by the inspectionId extra, and refreshUI fills the texts, seeds the share and
 * its bounds, and wires the two checkboxes. Each stepper tap runs linkageData, which recomputes
 * profit, deposit and guarantee amount from the entity. Paying goes from checking to inputPSW to
 * AssuranceApi.pay, reading amounts back from the on-screen texts with commas removed. Success or
 * declining posts a SimpleEventEntity on the event bus, where this activity stays registered from
 * onCreate to onDestroy.
 */
package com.quavito.shopkeeper.activity.home;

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
import com.quavito.library.utils.EventUtils;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.AccountSecurityActivity;
import com.quavito.shopkeeper.activity.account.BankCardManagementActivity;
import com.quavito.shopkeeper.activity.account.RechargeActivity;
import com.quavito.shopkeeper.activity.assurance.LoanAgreementActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.view.PasswordInputDialog;
import com.quavito.shopkeeper.common.view.PasswordInputView;
import com.quavito.shopkeeper.entity.AccountEntity;
import com.quavito.shopkeeper.entity.PayDetailEntity;
import com.quavito.shopkeeper.entity.SimpleEventEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.utils.CalculateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 担保确认页面
 */
public class AssuranceAffirmActivity extends BaseActivity implements
        View.OnClickListener {

    private CheckBox willAssuranceCB;
    private CheckBox acceptProCB;
    private Button confirmBT;
    private LinearLayout contentLL;
    private TextView guaPowerTV;
    private TextView assuranceshareTV;
    private TextView supposeProfitTV;
    private TextView securityAmtTV;
    private TextView inspectionBountyTV;
    private TextView guaranteeAmtTV;
    private ImageView subTV, addTV;
    private LinearLayout isassuranceLL, unwillAssuranceLL;
    private String inspectionId;


    private boolean isassurance = false;
    private boolean isread = false;
    private LayoutInflater inflater;
    int num = 0;

    private PayDetailEntity entity;
    private PasswordInputDialog.DialogButtonOnClick buttonOnClick;
    /**
     * Both bounds stay -1 until refreshUI copies them. A tap before that is always rejected: with
     * value 0, minus gives -5 < -1 and plus gives 5 > -1.
     */
    private int maxQuota = -1;    // 当前最大担保份额
    private int minQuota = -1;    // 当前最小担保份额
    /**
     * Seeded in refreshUI from guaQuota or minQuota and then changed only in steps of 5 in
     * onClick. The share text on screen mirrors it, and that text is what pay sends.
     */
    private volatile int assuranceValue = 0;    // 当前担保份额分计算值
    /**
     * Starts at 0 and is set only from the server's guaranteedAmt or by linkageData. Its
     * String.valueOf form, such as "5000.0", is sent as the guarantee amount in pay.
     */
    private volatile Double guaranteeAmt = 0D;    // 当前担保金额


    @Override
    protected int getLayoutId() {
        return R.layout.activity_assurance_affirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy.
        EventUtils.getBusInstance().register(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("担保确认");
        // The id may be null. Then loadData makes no request, entity stays null and the pay button
        // returns early.
        inspectionId = getIntent().getStringExtra("inspectionId");

        subTV = (ImageView) findViewById(R.id.subTV);
        addTV = (ImageView) findViewById(R.id.addTV);
        contentLL = (LinearLayout) findViewById(R.id.contentLL);
        unwillAssuranceLL = (LinearLayout) findViewById(R.id.unwillAssuranceLL);
        isassuranceLL = (LinearLayout) findViewById(R.id.isassuranceLL);
        willAssuranceCB = (CheckBox) findViewById(R.id.willAssuranceCB);
        acceptProCB = (CheckBox) findViewById(R.id.acceptProCB);
        confirmBT = (Button) findViewById(R.id.confirmBT);
        guaPowerTV = (TextView) findViewById(R.id.guaPowerTV);
        supposeProfitTV = (TextView) findViewById(R.id.supposeProfitTV);
        securityAmtTV = (TextView) findViewById(R.id.securityAmtTV);
        inspectionBountyTV = (TextView) findViewById(R.id.inspectionBountyTV);
        guaranteeAmtTV = (TextView) findViewById(R.id.guaranteeAmtTV);
        assuranceshareTV = (TextView) findViewById(R.id.assuranceshareTV);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (!TextUtils.isEmpty(inspectionId)) {
            AssuranceApi.toConfirm(inspectionId, mHandler,
                    new BaseResponseHandler() {

                        @Override
                        public Handler getMainHandler() {
                            return mHandler;
                        }

                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            super.onRequestSuccess(baseResponse);
                            // The success layout is shown before parsing, so a null entity leaves
                            // every field with its layout default.
                            showLoadSuccessLayout();
                            Gson gson = new Gson();
                            entity = gson.fromJson(baseResponse.getData(), PayDetailEntity.class);
                            if (entity != null) {
                                refreshUI(entity);
                            }
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
                            AppContext.showToast(baseResponse.getErrMsg());
                        }
                    });
        }
    }

    /**
     * 刷新UI
     */
    private void refreshUI(PayDetailEntity entity) {
        // The profit and deposit texts set here are later read back and sent with commas removed.
        // Whatever formatAmount produces must therefore become a plain number by that step alone.
        guaPowerTV.setText(String.format("%s倍杠杆", entity.getGuaPower()));//担保权
        supposeProfitTV.setText(StringUtils.formatAmount(String.valueOf(entity.getSupposeProfit())));//预期收益
        securityAmtTV.setText(StringUtils.formatAmount(String.valueOf(entity.getSecurityAmt())));//保证金
        inspectionBountyTV.setText(String.valueOf(entity.getInspectionBounty()));//调查补贴

        // The shown share comes from the server's guaQuota when present; otherwise it starts at
        // the minimum quota. The shown share also seeds the stepper value.
        if (!TextUtils.isEmpty(entity.getGuaQuota())) {
            assuranceshareTV.setText(String.valueOf(entity.getGuaQuota()));//担保份额
            // parseInt has no catch here and throws on any non-integer string, such as "10.5".
            assuranceValue = Integer.parseInt(entity.getGuaQuota());
        } else {
            assuranceshareTV.setText(String.valueOf(entity.getMinQuota()));//担保份额
            assuranceValue = entity.getMinQuota();
        }

        if (!TextUtils.isEmpty(entity.getGuaranteedAmt())) {
            guaranteeAmtTV.setText(String.format("担保金额%s元", entity.getGuaranteedAmt()));
        }

        // An existing guarantee locks the page: the stepper and the pay button are disabled and
        // both boxes are checked and disabled. These setChecked calls run before the listeners
        // below are attached, so they do not toggle the panels.
        if (entity.isGuaranteed()) {    // 是否已担保
            confirmBT.setEnabled(false);
            confirmBT.setText("已担保");
            subTV.setEnabled(false);
            addTV.setEnabled(false);
            acceptProCB.setChecked(true);
            acceptProCB.setEnabled(false);
            willAssuranceCB.setEnabled(false);
            willAssuranceCB.setChecked(true);
        } else {
            confirmBT.setText("立即支付");
        }

        // The bounds are copied after the share is seeded, so a seed outside them is not
        // corrected; it only limits which steps are allowed later.
        minQuota = entity.getMinQuota();
        maxQuota = entity.getMaxQuota();


        // Whether the pay button is enabled follows the agreement box. In the guaranteed case the
        // box is disabled, so the user cannot re-enable payment.
        acceptProCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    confirmBT.setEnabled(true);
                } else {
                    confirmBT.setEnabled(false);
                }
            }
        });

        // If the server gives no amount, guaranteeAmt stays 0 until a stepper tap runs
        // linkageData. parseDouble throws on a non-numeric string.
        if (!TextUtils.isEmpty(entity.getGuaranteedAmt())) {
            guaranteeAmt = Double.parseDouble(entity.getGuaranteedAmt());
        }

        // Unchecking swaps the terms panel for the "unwilling" panel, which holds the decline
        // button.
        willAssuranceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {// 是否愿意担保
                    unwillAssuranceLL.setVisibility(View.GONE);
                    contentLL.setVisibility(View.VISIBLE);
                } else {
                    unwillAssuranceLL.setVisibility(View.VISIBLE);
                    contentLL.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        subTV.setOnClickListener(this);
        addTV.setOnClickListener(this);
        confirmBT.setOnClickListener(this);
        findViewById(R.id.unwillAssuranceBT).setOnClickListener(this);
        findViewById(R.id.isreadTV).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.subTV: // 减
                // A step is refused when it would leave the range. For example, with min 10 and
                // max 50, minus at 10 gives 5 < 10 and plus at 50 gives 55 > 50; both show the
                // toast and leave the value unchanged.
                if (assuranceValue - 5 < minQuota) {
                    AppContext.showToast("担保份额在" + minQuota + "到" + maxQuota + "之间");
                    return;
                }
                assuranceValue -= 5;
                assuranceshareTV.setText(String.valueOf(assuranceValue));
                // Each accepted step recomputes all three derived amounts, so the texts sent by
                // pay match the new share.
                linkageData(assuranceValue);
                break;
            case R.id.addTV: // 加
                if (assuranceValue + 5 > maxQuota) {
                    AppContext.showToast("担保份额在" + minQuota + "到" + maxQuota + "之间");
                    return;
                }
                assuranceValue += 5;
                assuranceshareTV.setText(String.valueOf(assuranceValue));
                linkageData(assuranceValue);
                break;
            case R.id.isreadTV:

                Intent intent = new Intent(mContext, LoanAgreementActivity.class);
                // The agreement page opens with a fixed bidId of "0", not a value tied to this
                // inspection.
                intent.putExtra("bidId", "0");
                startActivity(intent);
                break;
            case R.id.confirmBT: // 立即支付
                // Returns early when there is no id or the entity has not loaded yet.
                if (TextUtils.isEmpty(inspectionId) || entity == null)
                    return;
                // The amount checked is the deposit text as shown, with commas removed. It comes
                // from the last refreshUI or linkageData result.
                checking(inspectionId, securityAmtTV.getText().toString().replace(",", ""));// 校验是否有银行卡
                break;
            case R.id.unwillAssuranceBT: // 以下申请不再担保
                AppContext.showToast("谢谢您的反馈");
                // Declining posts canSubmit true with doGuaranteed false, then closes the page.
                EventUtils.getBusInstance().post(new SimpleEventEntity().setCanSubmit(true).setDoGuaranteed(false));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 账户资金检测-专用接口检测
     */
    private void checking(String inspectionId, final String PayAmt) {
        // Both outcomes open the password dialog. Success labels it "充值" and shows the balance.
        // Failure uses the server message as the label, and inputPSW then picks the follow-up
        // screen from that text.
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
                    JSONObject data = new JSONObject(baseResponse.getData());
                    // getString throws when accountBalance is missing; the catch then only prints
                    // the trace, so no dialog appears.
                    String AccountBalance = data.getString("accountBalance");
                    // 支付密码框
                    inputPSW(AssuranceAffirmActivity.this, "充值", AccountBalance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
                // A null balance makes inputPSW blank the available-money line.
                inputPSW(AssuranceAffirmActivity.this, baseResponse.getErrMsg(), null);
            }
        });
    }

    /**
     * 输入支付密码
     */
    private void inputPSW(final Context context, final String msg, String AccountBalance) {
        // The inflater is created on the first call and reused after that. A new view and Dialog
        // are still built on every call.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        final View pswView = inflater.inflate(R.layout.layout_pay_psw, null,
                false);
        // 拿到dialog
        final Dialog pswDialog = new Dialog(context);
        pswDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pswDialog.setContentView(pswView);
        TextView myPropertyValueTV = (TextView) pswView
                .findViewById(R.id.myPropertyValueTV);
        myPropertyValueTV.setText(msg + "");

        // The settings row picks its target by substring. A message containing "没有绑定银行卡" leads to
        // bank card management when the withdrawal password status contains "Y", and otherwise to
        // account security with target bindCard. Every other message, including the success label
        // "充值", opens RechargeActivity.
        pswView.findViewById(R.id.settingPropertyLL).setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        if (msg.contains("没有绑定银行卡")) {
                            AccountEntity accountEntity = UserCache
                                    .getAccountEntity();
                            if (accountEntity.getTxPwdStatus()
                                    .contains("Y")) {
                                Intent bankcardIT = new Intent(
                                        AssuranceAffirmActivity.this,
                                        BankCardManagementActivity.class);
                                startActivity(bankcardIT);
                            } else {
                                AppContext.showToast("请先设置提现密码");
                                Intent intent2 = new Intent(
                                        AssuranceAffirmActivity.this,
                                        AccountSecurityActivity.class);
                                intent2.putExtra("target", "bindCard");
                                startActivity(intent2);
                            }
                        } else if (msg.contains("余额不足")) {
                            // 充值
                            intent = new Intent(AssuranceAffirmActivity.this,
                                    RechargeActivity.class);
                        } else {
                            intent = new Intent(AssuranceAffirmActivity.this,
                                    RechargeActivity.class);
                        }
                        // intent is still null in the bank-card branch, because both of its paths
                        // start their activity directly.
                        if (intent != null)
                            startActivity(intent);
                        if (pswDialog != null) {
                            pswDialog.dismiss();
                        }

                    }
                });

        pswView.findViewById(R.id.closeIV).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pswDialog != null) {
                            pswDialog.dismiss();
                        }
                    }
                });
        TextView availableMoneyTV = (TextView) pswView
                .findViewById(R.id.availableMoneyTV);
        if (!TextUtils.isEmpty(AccountBalance)) {
            availableMoneyTV.setText(String.format("剩余余额： %s", StringUtils.formatAmount(AccountBalance)));
        } else {
            availableMoneyTV.setText("");
        }
        final PasswordInputView passwordInputView = (PasswordInputView) pswView
                .findViewById(R.id.pswIV);
        TextView moneyTV = (TextView) pswView.findViewById(R.id.moneyTV);
        // The amount shown in the dialog is the current deposit text, the same value that pay
        // sends.
        moneyTV.setText(securityAmtTV.getText().toString());

        passwordInputView.setContentColor(getResources().getColor(  R.color.white));

        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the sixth character completes entry: the keyboard hides, the dialog
                // closes, and the typed string is sent as the password.
                if (s.length() == 6) {
                    DeviceUtils.hideSystemKeyBoard(context, passwordInputView);
                    pswDialog.dismiss();
                    // 输入完成
                    showLoadProgress("正在支付...");

                    LogUtils.i("supposeProfit 预计收益  " + supposeProfitTV.getText().toString() +
                            " ,securityAmtTV 保证金 " + securityAmtTV.getText().toString() +
                            ", InspectionBounty 调查补贴" + entity.getInspectionBounty() +
                            "，担保份额" + assuranceshareTV.getText().toString() +
                            " , guaranteeAmt 担保金额" + String.valueOf(guaranteeAmt));
                    // Arguments in order: inspection id, expected profit, deposit, password,
                    // investigation bounty, share, and guarantee amount. Text values have their
                    // commas removed first.
                    AssuranceApi.pay(inspectionId,
                            supposeProfitTV.getText().toString().replace(",", ""), securityAmtTV.getText().toString().replace(",", ""), s.toString(),
                            entity.getInspectionBounty(), assuranceshareTV.getText().toString().replace(",", ""), String.valueOf(guaranteeAmt),
                            mHandler,
                            new BaseResponseHandler() {

                                @Override
                                public Handler getMainHandler() {
                                    return mHandler;
                                }

                                @Override
                                public void onRequestSuccess(
                                        BaseResponse baseResponse) {
                                    super.onRequestSuccess(baseResponse);
                                    dismissLoadProgress();
                                    AppContext.showToast("支付成功");
                                    // Payment success closes the page and posts canSubmit true,
                                    // without setting doGuaranteed.
                                    finish();
                                    EventUtils.getBusInstance().post(new SimpleEventEntity().setCanSubmit(true));
                                }

                                @Override
                                public void onRequestFailure(
                                        BaseResponse baseResponse) {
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
     * 计算 预期收益 及 保证金 及 担保金额
     */
    private synchronized void linkageData(int assuranceValue) {
        // 计算 预期收益
        String supposeProfit = CalculateUtils.getSupposeProfit(entity.getLoanAmount(), assuranceValue, entity.getGuaRate());
        // The parameter shadows the field, but both callers pass the field itself. All three
        // results come from the entity's loan amount and this share, and the profit and deposit
        // also use the rate and the leverage.
        supposeProfitTV.setText(StringUtils.formatAmount(String.valueOf(supposeProfit)));

        // 计算 保证金
        String securityAmt = CalculateUtils.getSecurityAmt(entity.getLoanAmount(), assuranceValue, entity.getGuaPower());
        securityAmtTV.setText(StringUtils.formatAmount(String.valueOf(securityAmt)));

        // 计算 担保金额
        String danbao = CalculateUtils.getAssurance(entity.getLoanAmount(), assuranceValue);
        // guaranteeAmt is updated here, so the next pay sends the recomputed amount. parseDouble
        // throws if the returned string is not a number.
        guaranteeAmt = Double.parseDouble(danbao);
        guaranteeAmtTV.setText(String.format("担保金额%s元", StringUtils.formatAmount(String.valueOf(danbao))));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate.
        EventUtils.getBusInstance().unregister(this);
    }
}
