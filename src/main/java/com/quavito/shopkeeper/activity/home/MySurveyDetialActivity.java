/*
 * Shows the progress and details of one assurance survey task that arrives as a serialized
 * AssuranceTaskEntity in the launching intent. loadData asks SurveyApi for the latest detail by
 * that entity's inspection id, parses the JSON with Gson and hands it to refreshUI, and onRestart
 * repeats this whenever the screen comes back into view. Clicks open the task detail in read-only
 * mode, start a phone call, open the investigation report, or, after confirmation, send a quit
 * request and reload. The click handlers read the entity from the intent, not the one parsed from
 * each response.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.TaskDetailActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

/**
 * 调查详情
 */
public class MySurveyDetialActivity extends BaseActivity implements View.OnClickListener {

    private TextView loanPurposeTV, publishDtTV, realNameTV, userMobileHint, ageTV;
    private TextView userMobileTV, addressTV, remainTimeTV, sexTV, grabDtTV, approvalReasonTV;
    private Button statusBT;
    private LinearLayout giveUpSurveyLL;
    private ImageView productNameIV;
    private int status;
    private String inspectionId;
    private AssuranceTaskEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_survey_detial;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("任务进度");

        statusBT = (Button) findViewById(R.id.statusBT);
        loanPurposeTV = (TextView) findViewById(R.id.loanPurposeTV);
        publishDtTV = (TextView) findViewById(R.id.publishDtTV);
        realNameTV = (TextView) findViewById(R.id.realNameTV);
        userMobileTV = (TextView) findViewById(R.id.userMobileTV);
        userMobileHint = (TextView) findViewById(R.id.userMobileHint);
        addressTV = (TextView) findViewById(R.id.addressTV);
        remainTimeTV = (TextView) findViewById(R.id.remainTimeTV);
        grabDtTV = (TextView) findViewById(R.id.grabDtTV);
        sexTV = (TextView) findViewById(R.id.sexTV);
        ageTV = (TextView) findViewById(R.id.ageTV);
        approvalReasonTV = (TextView) findViewById(R.id.approvalReasonTV);
        giveUpSurveyLL = (LinearLayout) findViewById(R.id.giveUpSurveyLL);
        productNameIV = (ImageView) findViewById(R.id.productNameIV);
        // giveUpTV gets its listener here rather than in setListener, and onClick handles it in
        // the giveUpTV case.
        findViewById(R.id.giveUpTV).setOnClickListener(this);

        inspectionId = getIntent().getStringExtra("inspectionId");
        // loadData and every click handler depend on this entity, so it must be put in the
        // launching intent under the "AssuranceTaskEntity" key.
        entity = (AssuranceTaskEntity) getIntent().getSerializableExtra("AssuranceTaskEntity");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With no entity or an empty inspection id, no request is made and neither the success nor
        // the failure layout is shown.
        if (entity != null && !TextUtils.isEmpty(entity.getInspectionId())) {
            SurveyApi.getSurveyDetail(entity.getInspectionId(), mHandler, new BaseResponseHandler() {
                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }

                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    showLoadSuccessLayout();

                    // This local variable shadows the field, so the field keeps the intent's copy
                    // and only the views get the fresh data.
                    AssuranceTaskEntity entity = new Gson().fromJson(response.getData(), AssuranceTaskEntity.class);
                    if (entity != null) {
                        // A response that parses to null leaves the views unchanged, even though
                        // the success layout is already showing.
                        refreshUI(entity);
                    }
                }

                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    // Retry runs loadData again, so the same entity guard applies.
                    showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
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
     * 页面重新返回时，重新刷新UI
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    private void refreshUI(AssuranceTaskEntity entity) {
        loanPurposeTV.setText(entity.getLoanPurpose());
        publishDtTV.setText(entity.getPublishDt());
        realNameTV.setText(entity.getRealName());
        userMobileTV.setText(String.valueOf(entity.getUserMobile()));
        addressTV.setText(entity.getAddress());
        remainTimeTV.setText(entity.getRemainTime());
        String status = entity.getStatus();
        // An empty status leaves the button in whatever state it had, and the visibility check
        // below then follows that old state.
        if (!TextUtils.isEmpty(status)) {
            EfficiencyUtils.setButtonStatus(statusBT, entity.getStatus());
        }
        // The give-up row follows the button's enabled state as set by EfficiencyUtils; INVISIBLE
        // hides it but keeps its space, so the layout does not shift.
        if (statusBT.isEnabled()) {
            giveUpSurveyLL.setVisibility(View.VISIBLE);
        } else {
            giveUpSurveyLL.setVisibility(View.INVISIBLE);
        }
        String sex = entity.getSex();
        if (!TextUtils.isEmpty(sex)) {
            // Only "M" and "F" are mapped, in any case; any other value leaves sexTV's earlier
            // text.
            if (sex.equalsIgnoreCase("M")) {
                sexTV.setText("男");
            } else if (sex.equalsIgnoreCase("F")) {
                sexTV.setText("女");
            }
        }
        if (!TextUtils.isEmpty(entity.getApprovalReason())) {
            approvalReasonTV.setText(entity.getApprovalReason());
        }
        if (!TextUtils.isEmpty(entity.getAge())) {
            ageTV.setText(String.valueOf(entity.getAge()));
        }

        // A grab time of "10:30" is shown as "10:30抢单".
        grabDtTV.setText(String.format("%s抢单", entity.getGrabDt()));
        productNameIV.setImageResource(EfficiencyUtils.getProductImage(entity.getProductName()));
    }

    @Override
    protected void setListener() {
        super.setListener();
        statusBT.setOnClickListener(this);
        userMobileTV.setOnClickListener(this);
        userMobileHint.setOnClickListener(this);
        findViewById(R.id.topLL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLL:
                Intent intent1 = new Intent(mContext, TaskDetailActivity.class);
                intent1.putExtra("AssuranceTaskEntity", entity);
                intent1.putExtra("cannotSubmit", true);
                startActivity(intent1);
                break;
            case R.id.userMobileTV:
            case R.id.userMobileHint:
                // The number is taken from the text refreshUI wrote, so it matches what is on
                // screen.
                String tel = userMobileTV.getText().toString();
                UIHelper.showServicesCallActivity(this, tel);
                break;
            case R.id.statusBT:
                String productName = entity.getProductName();
                Intent intent = new Intent(mContext, InvestigationReportActivityV2.class);
                intent.putExtra("inspectionId", entity.getInspectionId());
                // The report screen gets a loan type derived from the product name, not the name
                // itself.
                intent.putExtra("loanType", EfficiencyUtils.getLoanType(productName));
                startActivity(intent);
                break;
            case R.id.giveUpTV:
                showMessageDialog("是否放弃调查", "放弃后不可继续调查", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        giveUpSurvey();
                    }
                });
                break;
        }
    }

    /**
     * Sends a quit request carrying only the inspection id, then reloads on success so the status
     * button and give-up row show the new state; on failure it shows the server's error message
     * and leaves the screen as it was.
     */
    public void giveUpSurvey() {
        showLoadProgress("正在提交...");
        Bean bean = new Bean();
        bean.setInspctionId(entity.getInspectionId());
        SurveyApi.saveSurveyInfo(bean, "/user/guarantee/inspction/quit", mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                AppContext.showToast("提交成功");
                dismissLoadProgress();
                loadData();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                AppContext.showToast(response.getErrMsg());
                dismissLoadProgress();
            }
        });
    }
}
