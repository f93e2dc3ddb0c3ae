/*
 * Hub screen for one inspection's credit investigation report. Each row opens a section sub-screen
 * with the same inspectionId. load fetches the report record into PercentInfo and disables
 * submission once its status is in a review or final state. submitDate sends the report, briefly
 * swaps the form for a confirmation view, and closes the screen. loadData's retry path re-enters
 * load, so a failed fetch can be repeated from the failure layout.
 */
package com.quavito.shopkeeper.activity.home;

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
import com.quavito.shopkeeper.activity.home.givecredit.AssetsInfoSetActivity;
import com.quavito.shopkeeper.activity.home.givecredit.BusinessInfoActivity;
import com.quavito.shopkeeper.activity.home.givecredit.ContainerInforActivity;
import com.quavito.shopkeeper.activity.home.givecredit.CreditInfoSetActivity;
import com.quavito.shopkeeper.activity.home.givecredit.EvaluateActivity;
import com.quavito.shopkeeper.activity.home.givecredit.FamilyInfoActivity;
import com.quavito.shopkeeper.activity.home.givecredit.PersonSetActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

public class GiveCreditReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The field suffixes do not match the view ids: field 1 binds progresTV2, field 5 binds
     * progresTV7, and field 7 binds progresTV9.
     */
    private TextView progresTV1, progresTV2, progresTV3, progresTV4, progresTV5, progresTV6, progresTV7;
    private String inspectionId;
    private Button submitReport;
    private LinearLayout okLL;
    private ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_crdit_report;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.investigation_report));
        // Read straight from the launching intent and forwarded unchanged to every sub-screen and
        // request; it is null if the extra is absent.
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

        // The back-to-survey button simply closes this screen.
        findViewById(R.id.backSurveyBT).setOnClickListener(this);

        // Kept as a field so load can disable it after reading the report status.
        submitReport = (Button) findViewById(R.id.submitReport);
        submitReport.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        okLL = (LinearLayout) findViewById(R.id.okLL);
    }

    @Override
    protected void loadData() {
        // Delegates to load so the retry handler, which calls loadData, follows the same path.
        super.loadData();
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle with the inspection id is built on each click. The business screen also
        // receives loanType in it.
        Bundle bundle = new Bundle();
        bundle.putString("inspectionId", inspectionId);
        switch (v.getId()) {
            case R.id.creditLL:
                StringUtils.startActivity(GiveCreditReportActivity.this, CreditInfoSetActivity.class, bundle);
                break;
            case R.id.businessLL:
                // loanType is forwarded from this screen's own intent and defaults to 0 when it is
                // absent.
                bundle.putInt("loanType", getIntent().getIntExtra("loanType", 0));
                StringUtils.startActivity(GiveCreditReportActivity.this, BusinessInfoActivity.class, bundle);
                break;
            case R.id.familyLL:

                StringUtils.startActivity(GiveCreditReportActivity.this, FamilyInfoActivity.class, bundle);
                break;
            case R.id.personLL:

                StringUtils.startActivity(GiveCreditReportActivity.this, PersonSetActivity.class, bundle);

                break;
            case R.id.containerLL:

                StringUtils.startActivity(GiveCreditReportActivity.this, ContainerInforActivity.class, bundle);
                break;
            case R.id.assetsLL:

                StringUtils.startActivity(GiveCreditReportActivity.this, AssetsInfoSetActivity.class, bundle);
                break;
            case R.id.assessmentLL:

                StringUtils.startActivity(GiveCreditReportActivity.this, EvaluateActivity.class, bundle);
                break;
            case R.id.submitReport:
                submitDate();
                break;
            case R.id.backSurveyBT:
                finish();
                break;
        }
    }

    public void submitDate() {
        // Uses the same request helper as load with an empty path. On success the scroll content
        // is hidden and okLL shown, then the toast is shown and the screen finishes.
        SurveyApi.getSurveyInfo("", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);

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
                // On failure the server message is shown and the screen stays open, so the user
                // can press submit again.
                AppContext.showToast(baseResponse.getErrMsg());
                dismissLoadProgress();
            }
        });

    }

    private void load() {

        // Fetches the report record for this inspection, which is parsed into PercentInfo on
        // success.
        SurveyApi.getSurveyInfo("", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);

                PercentInfo percentInfo = new Gson().fromJson(baseResponse.getData(), PercentInfo.class);
                if (percentInfo != null) {
                    // The success layout is shown only when the data parses to a non-null object;
                    // otherwise the loading layout stays.
                    showLoadSuccessLayout();

                    String status = percentInfo.getStatus();
                    // Exact string matches on four statuses disable submission. An empty or any
                    // other status leaves the button enabled, and nothing in this class enables it
                    // again.
                    if (!TextUtils.isEmpty(status) && (status.equals("审核中") ||
                            status.equals("放弃调查") ||
                            status.equals("拒绝")

                            || status.equals("审核通过"))) {
                        submitReport.setEnabled(false);
                    }

                }


            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // The retry handler goes through loadData, so it repeats load from scratch.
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


    /**
     * Gson model for the report record. With Gson's default mapping, the field names must match
     * the JSON keys exactly, including their spelling. Of its values, only status is read in this
     * class.
     */
    public class PercentInfo {
        /**
         * Per-section percentages are kept as strings, just as they arrive, with no numeric
         * parsing.
         */
        private String summaryInfoPercent;
        private String inspctionId;
        private String loanInfoPercent;
        private String incomeInfoPercent;
        private String emerInfoPercent;
        private String creditorInfoPercent;
        private String familynfoPercent;
        private String assetInfoPercent;
        private String businissInfoPercent;
        /**
         * The report's review state; load compares it against four fixed strings to decide whether
         * to allow submission.
         */
        private String status;
        /**
         * This field has no accessor, but Gson still fills it by reflection when parsing.
         */
        private String creditRatingPercent;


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

        /**
         * Read by load to decide whether the submit button stays enabled.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
