/*
 * Hub screen of one inspection's credit report: each row opens a section editor (personal, family,
 * container, business, credit, assets, evaluation) and passes along the inspection id from this
 * activity's intent. loadData runs load(), which fetches the survey info, parses it into
 * PercentInfo with Gson and disables the submit button when the status is one of four fixed
 * values. If the fetch fails, a retry layout is shown that runs loadData again. submitDate
 * requests the survey info again; on success it swaps in the confirmation layout, shows a toast
 * and finishes.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

/**
 * 授信报告
 */
public class GiveCreditReportActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Bound in initViews, in order, to the ids progresTV2 to progresTV5 and progresTV7 to
     * progresTV9.
     */
    private TextView progresTV1,progresTV2,progresTV3,progresTV4,progresTV5,progresTV6,progresTV7;
    /**
     * okLL is made visible and scrollView hidden together once a submit succeeds.
     */
    private LinearLayout okLL;
    private Button submitReport;
    private String inspectionId;
    private ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_crdit_report;
    }

    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.investigation_report));
        // This is null when the launcher gave no id, and that null is then forwarded to every
        // section screen and request.
        inspectionId = getIntent().getStringExtra("inspectionId");
        findViewById(R.id.personLL).setOnClickListener(this);
        findViewById(R.id.familyLL).setOnClickListener(this);
        findViewById(R.id.containerLL).setOnClickListener(this);
        findViewById(R.id.businessLL).setOnClickListener(this);
        findViewById(R.id.creditLL).setOnClickListener(this);
        findViewById(R.id.assetsLL).setOnClickListener(this);
        findViewById(R.id.assessmentLL).setOnClickListener(this);
        progresTV1 = (TextView) findViewById(R.id.progresTV2);
        progresTV2 = (TextView) findViewById(R.id.progresTV3);
        progresTV3 = (TextView) findViewById(R.id.progresTV4);
        progresTV4 = (TextView) findViewById(R.id.progresTV5);
        progresTV5 = (TextView) findViewById(R.id.progresTV7);
        progresTV6 = (TextView) findViewById(R.id.progresTV8);
        progresTV7 = (TextView) findViewById(R.id.progresTV9);
        findViewById(R.id.backSurveyBT).setOnClickListener(this);
        submitReport = (Button) findViewById(R.id.submitReport);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        okLL = (LinearLayout) findViewById(R.id.okLL);
    }

    @Override
    protected void loadData() {
        super.loadData();
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle with the inspection id is built per click. The business screen also gets
        // loanType, which falls back to 0 when this activity was started without it.
        Bundle bundle = new Bundle();
        bundle.putString("inspectionId", inspectionId);
        switch (v.getId()){
            case R.id.creditLL://资产负债
                // Section screens are started without a request code, so nothing returns to this
                // activity from them.
                StringUtils.startActivity(GiveCreditReportActivity.this, CreditInfoSetActivity.class, bundle);
                break;
            case R.id.businessLL://经营情况
                bundle.putInt("loanType",getIntent().getIntExtra("loanType",0));
                StringUtils.startActivity(GiveCreditReportActivity.this, BusinessInfoActivity.class, bundle);
                break;
            case R.id.familyLL://家庭信息
                StringUtils.startActivity(GiveCreditReportActivity.this, FamilyInfoActivity.class, bundle);
                break;
            case R.id.personLL://个人信息
                StringUtils.startActivity(GiveCreditReportActivity.this, PersonSetActivity.class, bundle);
                break;
            case R.id.containerLL://集装箱
                StringUtils.startActivity(GiveCreditReportActivity.this, ContainerInforActivity.class, bundle);
                break;
            case R.id.assetsLL://资产信息
                StringUtils.startActivity(GiveCreditReportActivity.this,AssetsInfoSetActivity.class,bundle);
                break;
            case R.id.assessmentLL:
                StringUtils.startActivity(GiveCreditReportActivity.this,EvaluateActivity.class,bundle);
                break;
            case R.id.submitReport://提交数据
                submitDate();
                break;
            case R.id.backSurveyBT:
                finish();
                break;
        }
    }

    public void submitDate(){
        // Uses the same request as load(), but treats success as a finished submission.
        SurveyApi.getSurveyInfo("", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The confirmation layout replaces the form just before finish() closes the
                // screen.
                okLL.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                dismissLoadProgress();
                AppContext.showToast("提交成功");
                finish();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                AppContext.showToast(baseResponse.getErrMsg());
                dismissLoadProgress();
            }
        });
    }

    /**
     * Gson target for the survey-info data. Gson fills fields by name, so these field names must
     * match the response keys exactly as spelled. The percentages are kept as strings, and this
     * class reads only status.
     */
    public class  PercentInfo
    {
        private String inspctionId;
        private String status;
        private String loanInfoPercent;
        private String summaryInfoPercent;
        private String assetInfoPercent;
        private String creditRatingPercent;
        private String emerInfoPercent;
        private String incomeInfoPercent;
        private String creditorInfoPercent;
        private String familynfoPercent;
        private String businissInfoPercent;

        public String getSummaryInfoPercent() {
            return summaryInfoPercent;
        }
        public void setSummaryInfoPercent(String summaryInfoPercent) {
            this.summaryInfoPercent = summaryInfoPercent;
        }
        public String getInspctionId() {
            return inspctionId;
        }
        public void setInspctionId(String inspctionId) {
            this.inspctionId = inspctionId;
        }

        public String getLoanInfoPercent() {
            return loanInfoPercent;
        }
        public void setLoanInfoPercent(String loanInfoPercent) {
            this.loanInfoPercent = loanInfoPercent;
        }

        public String getIncomeInfoPercent() {
            return incomeInfoPercent;
        }
        public void setIncomeInfoPercent(String incomeInfoPercent) {
            this.incomeInfoPercent = incomeInfoPercent;
        }

        public String getEmerInfoPercent() {
            return emerInfoPercent;
        }

        public void setEmerInfoPercent(String emerInfoPercent) {
            this.emerInfoPercent = emerInfoPercent;
        }

        public String getCreditorInfoPercent() {
            return creditorInfoPercent;
        }

        public void setCreditorInfoPercent(String creditorInfoPercent) {
            this.creditorInfoPercent = creditorInfoPercent;
        }

        public String getFamilynfoPercent() {
            return familynfoPercent;
        }

        public void setFamilynfoPercent(String familynfoPercent) {
            this.familynfoPercent = familynfoPercent;
        }

        public String getAssetInfoPercent() {
            return assetInfoPercent;
        }

        public void setAssetInfoPercent(String assetInfoPercent) {
            this.assetInfoPercent = assetInfoPercent;
        }

        public String getBusinissInfoPercent() {
            return businissInfoPercent;
        }

        public void setBusinissInfoPercent(String businissInfoPercent) {
            this.businissInfoPercent = businissInfoPercent;
        }

        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }
    }

    private void load(){
        SurveyApi.getSurveyInfo("", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // If parsing yields null, neither the success layout nor the status check runs.
                PercentInfo percentInfo = new Gson().fromJson(baseResponse.getData(),PercentInfo.class);
                if (null != percentInfo) {
                    showLoadSuccessLayout();
                    String status = percentInfo.getStatus();
                    if (!TextUtils.isEmpty(status)){
                        // Submit is disabled when the status is under review, investigation
                        // abandoned, rejected or approved; any other status, or an empty one,
                        // leaves the button as it is.
                        if (status.equals("审核中") || status.equals("放弃调查") || status.equals("拒绝") || status.equals("审核通过")){
                            submitReport.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // The retry handler runs loadData, which calls load() again with the same
                // inspection id.
                showLoadingFailLayout("加载失败,点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

}
