/*
 * Shows the hub screen for one guarantee inspection, keyed by the "inspectionId" intent extra,
 * from which each section row opens its own screen with that id. loadData runs load(), which
 * fetches a PercentInfo through SurveyApi; its status may disable the submit button and its
 * guaranteed flag sets canSubmit. canSubmit is also overwritten by SimpleEventEntity events from
 * the Otto bus, which the activity registers for in onCreate and unregisters from in onDestroy.
 * Tapping submit goes through checkSubmit, which either sends the user to the guarantee screen or,
 * after a confirmation dialog, posts the submit request and finishes on success.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.quavito.library.utils.EventUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.useform.UseImageSubmitActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.PercentInfo;
import com.quavito.shopkeeper.entity.SimpleEventEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

public class InvestigationReportActivity extends BaseActivity {
    private LinearLayout assessmentLL;
    private LinearLayout assetsLL;
    private Button backSurveyBT;
    private LinearLayout businessLL;
    private LinearLayout containerLL;
    private LinearLayout creditLL;
    private LinearLayout familyLL;
    private LinearLayout guaranteeLL;
    private LinearLayout incomeExpenditureLL;
    /**
     * Read once from the intent in initViews and forwarded unchanged to every child screen and to
     * both SurveyApi calls; getStringExtra gives null if the extra is absent.
     */
    private String inspectionId;
    private LinearLayout loanLL;
    private LinearLayout okLL;
    private LinearLayout personLL;
    private TextView progresTV1;
    private TextView progresTV2;
    private TextView progresTV3;
    private TextView progresTV4;
    private TextView progresTV5;
    private TextView progresTV6;
    private TextView progresTV7;
    private TextView progresTV8;
    private TextView progresTV9;
    private ScrollView scrollView;
    private Button submitReport;
    /**
     * Decides the branch in checkSubmit: true leads to the confirmation dialog, false to the
     * guarantee prompt. It starts true and is overwritten by a successful load (from the
     * guaranteed flag) and by each non-null bus event, whichever comes last.
     */
    private boolean canSubmit = true;
    /**
     * Result of the most recent successful load, replaced wholesale on each reload; it is null
     * until then, or if the response data parses to null.
     */
    private volatile PercentInfo percentInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.acityvity_investigation_report;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.investigation_report));
        this.loanLL = (LinearLayout) findViewById(R.id.loanLL);
        this.personLL = (LinearLayout) findViewById(R.id.personLL);
        this.familyLL = (LinearLayout) findViewById(R.id.familyLL);
        this.containerLL = (LinearLayout) findViewById(R.id.containerLL);
        this.businessLL = (LinearLayout) findViewById(R.id.businessLL);
        this.incomeExpenditureLL = (LinearLayout) findViewById(R.id.incomeExpenditureLL);
        this.creditLL = (LinearLayout) findViewById(R.id.creditLL);
        this.assetsLL = (LinearLayout) findViewById(R.id.assetsLL);
        this.assessmentLL = (LinearLayout) findViewById(R.id.assessmentLL);
        this.guaranteeLL = (LinearLayout) findViewById(R.id.guaranteeLL);
        this.inspectionId = getIntent().getStringExtra("inspectionId");
        this.submitReport = (Button) findViewById(R.id.submitReport);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.okLL = (LinearLayout) findViewById(R.id.okLL);
        this.backSurveyBT = (Button) findViewById(R.id.backSurveyBT);
        this.progresTV1 = (TextView) findViewById(R.id.progresTV1);
        this.progresTV2 = (TextView) findViewById(R.id.progresTV2);
        this.progresTV3 = (TextView) findViewById(R.id.progresTV3);
        this.progresTV4 = (TextView) findViewById(R.id.progresTV4);
        this.progresTV5 = (TextView) findViewById(R.id.progresTV5);
        this.progresTV6 = (TextView) findViewById(R.id.progresTV6);
        this.progresTV7 = (TextView) findViewById(R.id.progresTV7);
        this.progresTV8 = (TextView) findViewById(R.id.progresTV8);
        this.progresTV9 = (TextView) findViewById(R.id.progresTV9);
    }

    @Override
    protected void loadData() {
        super.loadData();
        load();
    }

    /**
     * Fetches the inspection's progress from the get endpoint, with callbacks delivered through
     * mHandler as returned by getMainHandler. On failure, the fail layout's retry calls loadData
     * again, so a retry repeats the base loadData as well as this request.
     */
    private void load() {
        BaseResponseHandler handler = new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                InvestigationReportActivity.this.showLoadingFailLayout("加载失败,点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InvestigationReportActivity.this.loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                InvestigationReportActivity.this.showLoadSuccessLayout();
                // Gson maps response.getData() into PercentInfo; if that yields null, the button
                // state and canSubmit keep their previous values.
                InvestigationReportActivity.this.percentInfo = new Gson().fromJson(response.getData(), PercentInfo.class);
                if (InvestigationReportActivity.this.percentInfo != null) {
                    String status = InvestigationReportActivity.this.percentInfo.getStatus();
                    // Reports in these states can no longer be submitted
                    if (!TextUtils.isEmpty(status) && (status.equals("审核中") || status.equals("放弃调查") || status.equals("拒绝") || status.equals("审核通过"))) {
                        // The comparison is exact and case-sensitive; a null or empty status, or
                        // any other value, leaves the button as it was, and nothing in this class
                        // re-enables it.
                        InvestigationReportActivity.this.submitReport.setEnabled(false);
                    }
                    // Only a guaranteed value of "Y" in either case (for example "y") allows
                    // direct submission; null, empty or anything else, such as "N", sets canSubmit
                    // to false.
                    if (!TextUtils.isEmpty(InvestigationReportActivity.this.percentInfo.getGuaranteed()) && InvestigationReportActivity.this.percentInfo.getGuaranteed().equalsIgnoreCase("Y")) {
                        InvestigationReportActivity.this.canSubmit = true;
                    } else {
                        InvestigationReportActivity.this.canSubmit = false;
                    }
                }
            }

            @Override
            public Handler getMainHandler() {
                return InvestigationReportActivity.this.mHandler;
            }
        };
        // The endpoint path is an argument; submitReport reuses the same getSurveyInfo call with
        // the submit path and the same inspectionId.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/get", this.inspectionId, this.mHandler, handler);
    }

    /**
     * Wires each section row to its own screen, all keyed by the same inspectionId. Most rows use
     * StringUtils.startActivity with a Bundle, while the guarantee and image rows build a plain
     * Intent carrying the same extra.
     */
    @Override
    protected void setListener() {
        super.setListener();
        this.loanLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, LoanInformationActivity.class, bundle);
            }
        });
        this.personLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, PersonInformationActivity.class, bundle);
            }
        });
        this.familyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, FamilyInformationActivity.class, bundle);
            }
        });
        this.containerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, ContacterListActivity.class, bundle);
            }
        });
        this.businessLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the business screen also receives loanType, copied from this activity's own
                // intent, with 0 when the extra is absent.
                bundle.putInt("loanType", InvestigationReportActivity.this.getIntent().getIntExtra("loanType", 0));
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, BusinessInformationActivity.class, bundle);
            }
        });
        this.incomeExpenditureLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, IncomeExpendActivity.class, bundle);
            }
        });
        this.creditLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, CreditInfoActivity.class, bundle);
            }
        });
        this.assetsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, AssetsActivity.class, bundle);
            }
        });
        this.assessmentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("inspectionId", InvestigationReportActivity.this.inspectionId);
                StringUtils.startActivity(InvestigationReportActivity.this, AssessmentActivity.class, bundle);
            }
        });
        this.guaranteeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvestigationReportActivity.this, AssuranceAffirmActivity.class);
                intent.putExtra("inspectionId", InvestigationReportActivity.this.inspectionId);
                InvestigationReportActivity.this.startActivity(intent);
            }
        });
        this.submitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so it reflects the most recent successful load.
                InvestigationReportActivity.this.checkSubmit(InvestigationReportActivity.this.percentInfo);
            }
        });
        this.backSurveyBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvestigationReportActivity.this.finish();
            }
        });
        findViewById(R.id.imageLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvestigationReportActivity.this, UseImageSubmitActivity.class);
                intent.putExtra("inspectionId", InvestigationReportActivity.this.inspectionId);
                InvestigationReportActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Chooses between submitting and redirecting based only on canSubmit. When it is false, the
     * dialog's positive action opens AssuranceAffirmActivity, the same target as the guarantee
     * row, and no listener is passed for the cancel action.
     */
    private void checkSubmit(PercentInfo percentInfo) {
        if (this.canSubmit) {
            submitReport();
        } else {
            showMessageDialog("您还没有确认担保!", "提交报告前，必须确认是否为他担保。", "前往", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InvestigationReportActivity.this, AssuranceAffirmActivity.class);
                    intent.putExtra("inspectionId", InvestigationReportActivity.this.inspectionId);
                    InvestigationReportActivity.this.startActivity(intent);
                }
            }, null);
        }
    }

    /**
     * Nothing is sent until the user confirms the three listed conditions in the dialog. The
     * confirm action shows a progress indicator, which either callback dismisses.
     */
    private void submitReport() {
        showMessageDialog("确认提交", "请仔细确定：\n1. 如果未交保证金，表明你不愿担保，借款将失败。\n2. 如果已交保证金，表明你愿意担保，借款成功将获得收益。\n3. 你已经认真核实、修改借款人资料，保证资料真实有效。", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvestigationReportActivity.this.showLoadProgress("提交中...");
                SurveyApi.getSurveyInfo("/user/guarantee/inspction/submit", InvestigationReportActivity.this.inspectionId, InvestigationReportActivity.this.mHandler, new BaseResponseHandler() {
                    @Override
                    public Handler getMainHandler() {
                        return InvestigationReportActivity.this.mHandler;
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        // On failure the screen stays open and shows the server's error text, so
                        // tapping submit again retries the whole confirm-and-send sequence.
                        AppContext.showToast(response.getErrMsg());
                        InvestigationReportActivity.this.dismissLoadProgress();
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        // 0 = VISIBLE, 8 = GONE
                        InvestigationReportActivity.this.okLL.setVisibility(0);
                        InvestigationReportActivity.this.scrollView.setVisibility(8);
                        InvestigationReportActivity.this.dismissLoadProgress();
                        AppContext.showToast("提交成功");
                        InvestigationReportActivity.this.finish();
                    }
                });
            }
        }).setMsgGravity(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets getStatus update canSubmit for as long as the activity exists; the
        // unregister in onDestroy pairs with this call.
        EventUtils.getBusInstance().register(this);
    }

    /**
     * Otto calls this for each posted SimpleEventEntity while the activity is registered. A null
     * event is ignored, and any other replaces the value load() set, so whichever of the two runs
     * last decides canSubmit.
     */
    @Subscribe
    public void getStatus(SimpleEventEntity result) {
        if (result != null) {
            this.canSubmit = result.isCanSubmit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.getBusInstance().unregister(this);
    }
}
