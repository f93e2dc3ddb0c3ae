/*
 * Shows and edits the loan section of one inspection. loadData fetches a LoanInfo through
 * SurveyApi and fills three read-only values plus the usage and usage-detail fields. Touching the
 * usage field opens DetailsActivity with its text, while touching the detail field opens
 * LoanUseDetailActivity for a result that replaces loanUserDetialStr. The confirm button calls
 * save(), which posts only the usage detail and the inspectionId, and finishes on success.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.details.DetailsActivity;
import com.quavito.shopkeeper.activity.home.details.LoanUseDetailActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.LoanInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

public class LoanInformationActivity extends BaseActivity {
    private TextView comfirmTV;
    private String inspectionId;
    private EditText loanET;
    private EditText loanUseDetailET;
    /**
     * Usage text captured on touch; both touch listeners set it, and only the usage listener
     * passes it on, to DetailsActivity.
     */
    private String loanUseStr;
    private TextView valueTV1;
    private TextView valueTV2;
    private TextView valueTV3;
    /**
     * Detail text that save() sends; it starts empty, so save() refuses until a load or
     * LoanUseDetailActivity fills it.
     */
    private String loanUserDetialStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_information;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.loan_information));
        this.loanET = (EditText) findViewById(R.id.loanET);
        this.loanUseDetailET = (EditText) findViewById(R.id.loanUseDetailET);
        // getExtras() is dereferenced directly, so this screen must be started with extras; the
        // loan row of InvestigationReportActivity passes a Bundle with the id.
        this.inspectionId = getIntent().getExtras().getString("inspectionId");
        this.valueTV1 = (TextView) findViewById(R.id.valueTV1);
        this.valueTV2 = (TextView) findViewById(R.id.valueTV2);
        this.valueTV3 = (TextView) findViewById(R.id.valueTV3);
        this.comfirmTV = (TextView) findViewById(R.id.comfirmTV);
    }

    @Override
    protected void setListener() {
        super.setListener();
        this.loanET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 1 = MotionEvent.ACTION_UP
                if (event.getAction() == 1) {
                    // Acts on finger lift; returning false leaves the event unconsumed, so the
                    // EditText still handles the touch itself.
                    LoanInformationActivity.this.loanUseStr = LoanInformationActivity.this.loanET.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("dataStr", LoanInformationActivity.this.loanUseStr);
                    StringUtils.startActivity(LoanInformationActivity.this, DetailsActivity.class, bundle);
                    return false;
                }
                return false;
            }
        });
        this.loanUseDetailET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 1) {
                    LoanInformationActivity.this.loanUseStr = LoanInformationActivity.this.loanET.getText().toString();
                    Bundle bundle = new Bundle();
                    // Passes the stored detail text, not the usage text, so the detail screen
                    // starts from what this screen holds; request code 1 is matched again in
                    // onActivityResult.
                    bundle.putString("dataStr", LoanInformationActivity.this.loanUserDetialStr);
                    StringUtils.startActivityForResult(LoanInformationActivity.this, LoanUseDetailActivity.class, bundle, 1);
                    return false;
                }
                return false;
            }
        });
        this.comfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanInformationActivity.this.save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 together with request code 1 is accepted; any other result, such as a
        // cancel, leaves the detail text unchanged, otherwise the returned "dataStr" replaces both
        // the stored string and the field.
        if (resultCode == 8 && requestCode == 1) {
            this.loanUserDetialStr = data.getStringExtra("dataStr");
            this.loanUseDetailET.setText(this.loanUserDetialStr);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        BaseResponseHandler handler = new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                LoanInformationActivity.this.showLoadSuccessLayout();
                // If the parse yields null, every field keeps its layout value; otherwise the
                // amount is formatted by StringUtils.formatAmount and given the yuan suffix, and
                // the term is given the months suffix.
                LoanInfo loanInfo = new Gson().fromJson(response.getData(), LoanInfo.class);
                if (loanInfo != null) {
                    LoanInformationActivity.this.valueTV1.setText(StringUtils.formatAmount(loanInfo.getAccount()) + "元");
                    LoanInformationActivity.this.valueTV2.setText(loanInfo.getTimeLimit() + "个月");
                    LoanInformationActivity.this.valueTV3.setText(loanInfo.getPayWay());
                    LoanInformationActivity.this.loanET.setText(loanInfo.getUsage());
                    // The detail is stored in the string as well as shown in the field, because
                    // save() reads the string rather than the field.
                    LoanInformationActivity.this.loanUserDetialStr = loanInfo.getUsageDes();
                    LoanInformationActivity.this.loanUseDetailET.setText(LoanInformationActivity.this.loanUserDetialStr);
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                LoanInformationActivity.this.showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoanInformationActivity.this.loadData();
                    }
                });
            }

            @Override
            public Handler getMainHandler() {
                return LoanInformationActivity.this.mHandler;
            }
        };
        SurveyApi.surveyLoanInfo(this.inspectionId, this.mHandler, handler);
    }

    /**
     * An empty detail is rejected with a toast before any request is made. The Bean carries only
     * the detail and the inspection id, so the usage text in loanET is not sent.
     */
    private void save() {
        if (StringUtils.isEmpty(this.loanUserDetialStr)) {
            AppContext.showToast("请输入借款用途详细");
            return;
        }
        showLoadProgress("提交中...");
        Bean bean = new Bean();
        bean.setUsageDes(this.loanUserDetialStr);
        bean.setInspctionId(this.inspectionId);
        BaseResponseHandler handler = new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                LoanInformationActivity.this.dismissLoadProgress();
                AppContext.showToast(response.getErrMsg());
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                AppContext.showToast("提交成功");
                LoanInformationActivity.this.dismissLoadProgress();
                LoanInformationActivity.this.finish();
            }

            @Override
            public Handler getMainHandler() {
                return LoanInformationActivity.this.mHandler;
            }
        };
        SurveyApi.saveSurveyInfo(bean, "/user/guarantee/inspction/saveLoanInfo", this.mHandler, handler);
    }
}
