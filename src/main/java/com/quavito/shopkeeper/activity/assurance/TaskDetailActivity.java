/*
 * Shows the details of one assurance task and lets the user grab it or estimate returns in a
 * calculator dialog. initViews reads the task from the launching intent and requests its detail.
 * The parsed AssuranceTaskDetailEntity is kept in the entity field, and refreshUI fills the
 * screen, sets the quota bounds and starts a region lookup whose result comes back through
 * mHandler. A successful grab fetches the detail again so the button shows the server's grab
 * status. The calculator opens only after the detail has loaded, and its plus and minus buttons
 * move assuranceValue by 5 within minQuota and maxQuota, recomputing the figures through
 * linkageData.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.DialogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.common.address.CityUtils;
import com.quavito.shopkeeper.common.address.entity.RegionEntity;
import com.quavito.shopkeeper.entity.AssuranceTaskDetailEntity;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.utils.CalculateUtils;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView grabTaskTV;
    private TextView projectInfoTV;
    private TextView realNameTV;
    private TextView addressTV;
    private TextView changzhuAddressTV;
    private TextView loanPurposeTV;
    private TextView createdDtimeTV;
    private TextView loanAmountTV;
    private TextView loanTermTV;
    private TextView propsNameSecondTV;
    private TextView propsValueSecondTV;
    private TextView propsNameFirstTV;
    private TextView repayWayTV;
    private TextView propsValueFirstTV;
    private TextView userMobileTV;
    private TextView encryptNameTV;
    private TextView sexTV;
    private TextView ageTV;
    private TextView yearlySalaryTV;
    private TextView hasHouseTV;
    private TextView isNativeTV;
    private ImageView taskTypeIV;
    /**
     * Task passed in under the extra key "AssuranceTaskEntity"; only its loan id and its grab flag
     * are used here.
     */
    private AssuranceTaskEntity assuranceTaskEntity;
    /**
     * Read from the "cannotSubmit" extra; when true the grab button stays disabled even for a task
     * nobody has grabbed.
     */
    private boolean cannotSubmit = false;
    private boolean hideMiddleLayout = false;
    private TextView assuranceshareTV;
    private TextView supposeProfitTV;
    private TextView securityAmtTV;
    private TextView guaPowerTV;
    private TextView inspectionBountyTV;
    private LayoutInflater inflater;
    /**
     * Bounds for the calculator share, copied from the loaded detail in refreshUI; both stay 0
     * until then.
     */
    private int maxQuota = 0;
    private int minQuota = 0;

    /**
     * Share currently shown in the calculator; refreshUI, the dismiss listener and cancel each
     * reset it to the detail's minimum quota.
     */
    private volatile int assuranceValue = 0;
    /**
     * Most recently built calculator dialog, which the cancel button dismisses.
     */
    private Dialog dialog;
    /**
     * Parsed task detail; null until getTaskDetail succeeds, and both the calculator and
     * linkageData do nothing while it is null.
     */
    private AssuranceTaskDetailEntity entity;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity. It
     * is handed to the network calls and to CityUtils, and handleMessage treats every message it
     * receives as a region lookup result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unchecked cast: msg.obj must be an ArrayList of RegionEntity or null.
            ArrayList<RegionEntity> list = (ArrayList<RegionEntity>) msg.obj;
            String address = "";
            // Only the first region is shown. A non-empty list whose first entry has an empty name
            // leaves the address text unchanged, while a null or empty list shows the
            // unknown-address text.
            if (list != null && list.size() > 0) {
                RegionEntity regionEntity = list.get(0);
                if (!TextUtils.isEmpty(regionEntity.getName())) {
                    address = regionEntity.getName();
                    addressTV.setText(address);
                }
            } else {
                address = "未知地址";
                addressTV.setText(address);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("任务详情");
        grabTaskTV = (TextView) findViewById(R.id.grabTaskTV);
        projectInfoTV = (TextView) findViewById(R.id.projectInfoTV);
        realNameTV = (TextView) findViewById(R.id.realNameTV);
        addressTV = (TextView) findViewById(R.id.addressTV);
        changzhuAddressTV = (TextView) findViewById(R.id.changzhuAddressTV);
        loanPurposeTV = (TextView) findViewById(R.id.loanPurposeTV);
        createdDtimeTV = (TextView) findViewById(R.id.createdDtimeTV);
        loanAmountTV = (TextView) findViewById(R.id.loanAmountTV);
        loanTermTV = (TextView) findViewById(R.id.loanTermTV);
        propsNameSecondTV = (TextView) findViewById(R.id.propsNameSecondTV);
        propsValueSecondTV = (TextView) findViewById(R.id.propsValueSecondTV);
        propsNameFirstTV = (TextView) findViewById(R.id.propsNameFirstTV);
        repayWayTV = (TextView) findViewById(R.id.repayWayTV);
        propsValueFirstTV = (TextView) findViewById(R.id.propsValueFirstTV);
        userMobileTV = (TextView) findViewById(R.id.userMobileTV);
        encryptNameTV = (TextView) findViewById(R.id.encryptNameTV);
        sexTV = (TextView) findViewById(R.id.sexTV);
        ageTV = (TextView) findViewById(R.id.ageTV);
        yearlySalaryTV = (TextView) findViewById(R.id.yearlySalaryTV);
        hasHouseTV = (TextView) findViewById(R.id.hasHouseTV);
        isNativeTV = (TextView) findViewById(R.id.isNativeTV);
        taskTypeIV = (ImageView) findViewById(R.id.taskTypeIV);

        // The task entity and two flags come from the intent; hideMiddleLayout defaults to false
        // and affects only middleLL.
        assuranceTaskEntity = (AssuranceTaskEntity) getIntent().getSerializableExtra("AssuranceTaskEntity");
        hideMiddleLayout = getIntent().getBooleanExtra("hideMiddleLayout", false);
        cannotSubmit = getIntent().getBooleanExtra("cannotSubmit", false);
        // Without a loan id no detail is requested, so entity stays null and the calculator never
        // opens.
        if (assuranceTaskEntity != null && assuranceTaskEntity.getLoanId() != null) {
            getTaskDetail(assuranceTaskEntity.getLoanId());
            // A "Y" grab flag, in any case, disables the button at once, before the detail
            // arrives; refreshUI later sets the final state from the server's status.
            if (!TextUtils.isEmpty(assuranceTaskEntity.getIsGrabbed()) && assuranceTaskEntity.getIsGrabbed().equalsIgnoreCase("Y")) {
                grabTaskTV.setEnabled(false);
                grabTaskTV.setText(getString(R.string.task_IsGrabbed_yes));
            }
        }
        if (hideMiddleLayout) {
            findViewById(R.id.middleLL).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The dialog's own buttons are wired each time showCalculateDialog runs, because they live
        // in its freshly inflated view.
        grabTaskTV.setOnClickListener(this);
        findViewById(R.id.calculateIV).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subTV:
                // Steps of 5 never go below minQuota. With minQuota 10 and the share at 10, minus
                // would give 5, so a toast shows the range and nothing changes.
                if (assuranceValue - 5 < minQuota) {
                    AppContext.showToast("担保份额在" + minQuota + "到" + maxQuota + "之间");
                    return;
                } else {
                    assuranceValue = assuranceValue - 5;
                    assuranceshareTV.setText(String.valueOf(assuranceValue));
                }
                linkageData(assuranceValue);
                break;
            case R.id.addTV:
                // The share is capped at maxQuota the same way. With min 10 and max 32, plus goes
                // 10, 15 and so on up to 30, and the step from 30 to 35 is refused, so 32 itself
                // is never reached.
                if (assuranceValue + 5 > maxQuota) {
                    AppContext.showToast("担保份额在" + minQuota + "到" + maxQuota + "之间");
                    return;
                } else {
                    assuranceValue = assuranceValue + 5;
                    assuranceshareTV.setText(String.valueOf(assuranceValue));
                }
                linkageData(assuranceValue);
                break;
            case R.id.calculateIV:
                showCalculateDialog();
                break;
            case R.id.grabTaskTV:
                // The request is sent only when the task has a loan id; the progress indicator is
                // dismissed in both callbacks.
                if (assuranceTaskEntity.getLoanId() != null) {
                    showLoadProgress(getString(R.string.loading));
                    AssuranceApi.grabTask(assuranceTaskEntity.getLoanId(), mHandler, new BaseResponseHandler() {
                        @Override
                        public Handler getMainHandler() {
                            return mHandler;
                        }

                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            super.onRequestSuccess(baseResponse);
                            dismissLoadProgress();
                            grabTaskTV.setEnabled(false);
                            grabTaskTV.setText(getString(R.string.task_IsGrabbed_yes));

                            // Requests the detail again so that refreshUI applies the server's
                            // current grab status to the button.
                            if (assuranceTaskEntity != null && assuranceTaskEntity.getLoanId() != null) {
                                getTaskDetail(assuranceTaskEntity.getLoanId());
                                if (!TextUtils.isEmpty(assuranceTaskEntity.getIsGrabbed()) && assuranceTaskEntity.getIsGrabbed().equalsIgnoreCase("Y")) {
                                    grabTaskTV.setEnabled(false);
                                    grabTaskTV.setText(getString(R.string.task_IsGrabbed_yes));
                                }
                            }

                            DialogUtils.showDialog(TaskDetailActivity.this, "抢单成功", "已将该任务放入到‘我的调查’中\n请在两天内联系借款人，进行实地调查。", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
                            dismissLoadProgress();
                            // The server's error message is shown through string concatenation, so
                            // a null message appears as the text "null".
                            DialogUtils.showDialog(TaskDetailActivity.this, "抢单失败啦", "" + baseResponse.getErrMsg(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.cancelBT:
                if (dialog != null) {
                    dialog.dismiss();
                    // Dismissing also fires the dismiss listener, which resets the share in the
                    // same way.
                    assuranceValue = entity.getMinQuota();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows a fresh calculator dialog on each call and rebinds the result TextView
     * fields to its views.
     */
    private void showCalculateDialog() {
        // 详情尚未加载时无法计算
        if (entity == null) {
            return;
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }
        View calculateView = inflater.inflate(R.layout.calculate_dialog_layout, null);
        // Each call replaces the dialog field with a new dialog; only that latest one can be
        // closed by the cancel button.
        dialog = UIHelper.createDialog(this, calculateView, R.style.common_dialog);
        if (dialog != null) {
            // Resetting on every dismiss, however the dialog closes, makes the next dialog start
            // from the minimum quota.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    assuranceValue = entity.getMinQuota();
                }
            });
            dialog.show();
        }

        calculateView.findViewById(R.id.subTV).setOnClickListener(this);
        calculateView.findViewById(R.id.addTV).setOnClickListener(this);
        calculateView.findViewById(R.id.cancelBT).setOnClickListener(this);

        // These fields point at the newest dialog's views. linkageData writes to them, so it may
        // run only after this method has bound them.
        assuranceshareTV = (TextView) calculateView.findViewById(R.id.assuranceshareTV);
        supposeProfitTV = (TextView) calculateView.findViewById(R.id.supposeProfitTV);
        securityAmtTV = (TextView) calculateView.findViewById(R.id.securityAmtTV);
        guaPowerTV = (TextView) calculateView.findViewById(R.id.guaPowerTV);
        // Leverage is shown as the detail's guaPower followed by the multiplier suffix.
        guaPowerTV.setText(String.format("%s倍杠杆", entity.getGuaPower()));
        inspectionBountyTV = (TextView) calculateView.findViewById(R.id.inspectionBountyTV);
        inspectionBountyTV.setText(String.valueOf(entity.getInspectionBounty()));

        // Fills in the figures for the minimum quota; assuranceValue already equals it because
        // refreshUI or the last dismiss reset it.
        linkageData(entity.getMinQuota());
    }

    /**
     * Fetches the task detail; results arrive on mHandler's thread through the callback below.
     */
    public void getTaskDetail(String loanId) {
        AssuranceApi.getTaskDetail(loanId, mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The Gson result replaces the entity field even when it is null; a null result
                // skips both the success layout and refreshUI.
                entity = new Gson().fromJson(baseResponse.getData(), AssuranceTaskDetailEntity.class);
                if (entity != null) {
                    showLoadSuccessLayout();
                    refreshUI(entity);
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                // A failure gets only the base handler's treatment, and the success layout is not
                // shown.
                super.onRequestFailure(baseResponse);
            }
        });
    }

    /**
     * The parameter shadows the entity field; when called from getTaskDetail it is the same
     * object.
     */
    private void refreshUI(AssuranceTaskDetailEntity entity) {
        realNameTV.setText(StringUtils.formatUserName(entity.getRealName()));
        changzhuAddressTV.setText(StringUtils.formatAddress(entity.getAddress()));
        loanPurposeTV.setText(entity.getLoanPurpose());
        // Starts the asynchronous region lookup; addressTV is filled later in mHandler.
        getRegionAddress(entity.getRegionCode());
        createdDtimeTV.setText(String.valueOf(entity.getPublishDt()));
        loanAmountTV.setText(String.valueOf(entity.getLoanAmount()));
        loanTermTV.setText(String.valueOf(entity.getLoanTerm()));
        if (!TextUtils.isEmpty(entity.getRepayWay())) {
            // Both wordings of monthly interest with principal repaid at maturity are shown under
            // one short label; any other non-empty value is shown as sent.
            if (entity.getRepayWay().equals("每月还息到期还本") || entity.getRepayWay().equals("每月付息到期还本")) {
                repayWayTV.setText("先息后本");
            } else {
                repayWayTV.setText(entity.getRepayWay());
            }
        }

        // Each of the four property fields shows "--" when it is empty.
        if (!TextUtils.isEmpty(entity.getPropsNameSecond())) {
            propsNameSecondTV.setText(String.valueOf(entity.getPropsNameSecond()));
        } else {
            propsNameSecondTV.setText("--");
        }

        if (!TextUtils.isEmpty(entity.getPropsValueSecond())) {
            propsValueSecondTV.setText(String.valueOf(entity.getPropsValueSecond()));
        } else {
            propsValueSecondTV.setText("--");
        }

        if (!TextUtils.isEmpty(entity.getPropsNameFirst())) {
            propsNameFirstTV.setText(entity.getPropsNameFirst());
        } else {
            propsNameFirstTV.setText("--");
        }

        if (!TextUtils.isEmpty(entity.getPropsValueFirst())) {
            propsValueFirstTV.setText(entity.getPropsValueFirst());
        } else {
            propsValueFirstTV.setText("--");
        }

        userMobileTV.setText(StringUtils.FormatMobile(entity.getUserMobile()));
        if (!TextUtils.isEmpty(entity.getEncryptName())) {
            encryptNameTV.setText(entity.getEncryptName());
        }
        if (!TextUtils.isEmpty(entity.getSex())) {
            // "M" in any case shows male; any other non-empty value shows female, and an empty
            // value leaves the text as laid out.
            if (entity.getSex().equalsIgnoreCase("M")) {
                sexTV.setText("男");
            } else {
                sexTV.setText("女");
            }
        }
        // This field and the ones after it are set only when non-empty; otherwise the layout's
        // default text stays.
        if (!TextUtils.isEmpty(entity.getAge())) {
            ageTV.setText(String.valueOf(entity.getAge()));
        }
        if (!TextUtils.isEmpty(entity.getYearlySalary())) {
            yearlySalaryTV.setText(String.valueOf(entity.getYearlySalary()));
        }
        if (!TextUtils.isEmpty(entity.getHasHouse())) {
            hasHouseTV.setText(entity.getHasHouse());
        }
        if (!TextUtils.isEmpty(entity.getIsNative())) {
            isNativeTV.setText(entity.getIsNative());
        }

        // Runs before the grab status check, which keeps the button disabled for status "0" when
        // cannotSubmit is set.
        if (cannotSubmit) {
            grabTaskTV.setEnabled(false);
        }
        // 抢单状态：0 未抢单，1 自己已抢到，2 被别人抢了
        String grabedStatus = entity.getGrabedStatus();
        // An empty status, or any status other than 0, 1 and 2, leaves the button as set earlier.
        if (!TextUtils.isEmpty(grabedStatus)) {
            if (grabedStatus.equals("2")) {
                grabTaskTV.setEnabled(false);
                grabTaskTV.setText("被别人抢了");
            } else if (grabedStatus.equals("0")) {
                grabTaskTV.setEnabled(!cannotSubmit);
                grabTaskTV.setText("抢任务");
            } else if (grabedStatus.equals("1")) {
                grabTaskTV.setEnabled(false);
                grabTaskTV.setText("你已抢到任务");
            }
        }

        // The quota bounds and the starting share all come from the detail, so a reload also
        // resets the calculator to the minimum.
        assuranceValue = entity.getMinQuota();
        minQuota = entity.getMinQuota();
        maxQuota = entity.getMaxQuota();
        // Both the image and the description are chosen by the product name.
        taskTypeIV.setImageResource(EfficiencyUtils.getProductImage(entity.getProductName()));
        projectInfoTV.setText(EfficiencyUtils.getProductInfo(entity.getProductName()));
    }

    /**
     * 获取地址
     */
    private void getRegionAddress(String regionCode) {
        // A new CityUtils is made for each call and given mHandler, so its result reaches
        // handleMessage.
        CityUtils cityUtils = new CityUtils(this, mHandler);
        cityUtils.getAddress(regionCode);
    }

    /**
     * 联动数据
     */
    private synchronized void linkageData(int assuranceValue) {
        if (entity != null) {
            assuranceshareTV.setText(String.valueOf(assuranceValue));
            // The expected profit depends on the loan amount, the share and guaRate; the security
            // amount uses guaPower in place of the rate.
            String supposeProfit = CalculateUtils.getSupposeProfit(entity.getLoanAmount(), assuranceValue, entity.getGuaRate());
            supposeProfitTV.setText(String.valueOf(supposeProfit));
            String securityAmt = CalculateUtils.getSecurityAmt(entity.getLoanAmount(), assuranceValue, entity.getGuaPower());
            securityAmtTV.setText(String.valueOf(securityAmt));
        }
    }

}
