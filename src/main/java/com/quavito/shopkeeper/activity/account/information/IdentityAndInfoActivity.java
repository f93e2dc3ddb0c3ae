/*
 * Shows the user's application level and lets them submit a level or limit request. Two pieces of
 * state drive it: identity, passed in by the caller, and status, fetched from the server. loadData
 * requests the application info, parses it into PercentInfo, stores its status, and relabels and
 * enables or disables the submit button. submit posts the chosen request type and, on success,
 * calls loadData again so the screen follows the new status. The detail rows check status on every
 * tap, so they open their screens only after a successful load has set it to one of the two
 * accepted values.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.guidebook.PersonInfoGuideBookActivity;
import com.quavito.shopkeeper.activity.account.guidebook.SeeWayActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

public class IdentityAndInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Selects the prompt and the request type for the submit button: 1 and 2 pick the first two,
     * and any other value picks the third. It is read from the "identity" extra, where a missing
     * key gives 0, and it is forced to 3 when the loaded status is "大掌柜".
     */
    private int identity;
    private TextView TV1;
    private TextView TV6;
    private TextView TV5;
    private TextView TV4;
    private TextView TV3;
    private TextView TV2;
    private TextView TV7;
    private TextView levelInfoTV;
    private Button submitBT;
    private Button bigKepperBT;
    /**
     * Status string from the last successful loadData; it stays null until then, which makes the
     * gated rows in onClick ignore taps without any message.
     */
    private String status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identify_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("身份和资料");
        // The caller is expected to put an "identity" int into the Intent's extras bundle.
        Bundle b = getIntent().getExtras();
        identity = b.getInt("identity");
        TV1 = (TextView) findViewById(R.id.TV1);
        TV2 = (TextView) findViewById(R.id.TV2);
        TV3 = (TextView) findViewById(R.id.TV3);
        TV4 = (TextView) findViewById(R.id.TV4);
        TV5 = (TextView) findViewById(R.id.TV5);
        TV6 = (TextView) findViewById(R.id.TV6);
        TV7 = (TextView) findViewById(R.id.TV7);
        levelInfoTV = (TextView) findViewById(R.id.levelInfoTV);
        submitBT = (Button) findViewById(R.id.submitBT);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.settingPersonInfoLL).setOnClickListener(this);
        findViewById(R.id.jobInfoLL).setOnClickListener(this);
        findViewById(R.id.familyInfoLL).setOnClickListener(this);
        findViewById(R.id.creditLL).setOnClickListener(this);
        findViewById(R.id.emergencyLL).setOnClickListener(this);
        findViewById(R.id.incomeExpendLL).setOnClickListener(this);
        findViewById(R.id.assetsInfoLL).setOnClickListener(this);
        findViewById(R.id.settingInstructorLL).setOnClickListener(this);
        findViewById(R.id.bigShopkeperLL).setOnClickListener(this);
        // Submitting takes two steps: the first tap only picks the confirmation text, and the
        // request goes out from the dialog's confirm listener, which reads identity again at that
        // moment.
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = "";
                if (identity == 1) {
                    msg = "是否申请小掌柜提额？";
                } else if (identity == 2) {
                    msg = "是否申请为大掌柜？";
                } else if (identity == 3) {
                    msg = "是否申请大掌柜提额";
                }
                // For an identity outside 1 to 3, msg stays empty, while the confirm branch below
                // still sends the third request type.
                showMessageDialog("温馨提示", msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each identity maps to one submit type string sent to the server; for
                        // example, identity 2 sends "申请大掌柜".
                        if (identity == 1) {
                            submit("小掌柜提额");
                        } else if (identity == 2) {
                            submit("申请大掌柜");
                        } else {
                            submit("大掌柜提额");
                        }
                    }
                });
            }
        });
    }

    private void submit(final String type) {
        // The progress indicator is not dismissed on success here; the follow-up loadData
        // dismisses it in either of its callbacks.
        showLoadProgress("正在提交...");
        // Only the submit type is set on the bean; the endpoint path passed below selects the
        // operation.
        Bean bean = new Bean();
        bean.setSubmitType(type);
        ApplyApi.saveApplyInfo(bean, "/user/guarantor/apply/submit", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // Reloading refreshes status and the button, because a submitted application can
                // change what the server reports.
                loadData();
                AppContext.showToast("提交成功");
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // The failure path ends here, so it clears the progress itself and shows the
                // server's error message.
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
    public void onClick(View view) {
        // One Intent is shared by all cases; each case sets its target class before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.emergencyLL:
                if (status != null) {
                    if (status.equals("小掌柜") || status.equals("大掌柜")) {
                        intent.setClass(this, ApplyContacterListActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.showToast("审核中不能查看");
                    }
                }
                break;
            case R.id.settingPersonInfoLL:
                if (status != null) {
                    if (status.equals("小掌柜") || status.equals("大掌柜")) {
                        intent.setClass(this, SettingPersonInfoActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.showToast("审核中不能查看");
                    }
                }
                break;
            case R.id.familyInfoLL:
                if (status != null) {
                    if (status.equals("小掌柜") || status.equals("大掌柜")) {
                        intent.setClass(this, SettingFamilyInfoActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.showToast("审核中不能查看");
                    }
                }
                break;
            case R.id.jobInfoLL:
                if (status != null) {
                    if (status.equals("小掌柜") || status.equals("大掌柜")) {
                        intent.setClass(this, SettingJobInfoActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.showToast("审核中不能查看");
                    }
                }
                break;
            case R.id.assetsInfoLL:
                if (status != null) {
                    if (status.equals("小掌柜") || status.equals("大掌柜")) {
                        intent.setClass(this, AssetsInfoActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.showToast("审核中不能查看");
                    }
                }
                break;
            case R.id.incomeExpendLL:
                if (status != null) {
                    if (status.equals("小掌柜") || status.equals("大掌柜")) {
                        intent.setClass(this, IncomeExpendInfoActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.showToast("审核中不能查看");
                    }
                }
                break;
            case R.id.creditLL:
                if (status != null) {
                    if (status.equals("小掌柜") || status.equals("大掌柜")) {
                        intent.setClass(this, SettingCreditInfoActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.showToast("审核中不能查看");
                    }
                }
                break;
            case R.id.settingInstructorLL:
                intent.setClass(this, PersonInfoGuideBookActivity.class);
                startActivity(intent);
                break;
            case R.id.bigShopkeperLL:
                // SeeWayActivity is started with wayType 6 as its only extra.
                intent.putExtra("wayType", 6);
                intent.setClass(this, SeeWayActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        ApplyApi.getApplyInfo("/user/guarantor/apply/getInfo", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                // The retry layout's click calls loadData again, so a failed load can be retried
                // any number of times.
                showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                showLoadSuccessLayout();
                Gson gson = new Gson();
                // Gson maps JSON keys to PercentInfo fields by field name; only status is read
                // from the result.
                PercentInfo percentInfo = gson.fromJson(baseResponse.getData(), PercentInfo.class);
                if (percentInfo != null) {
                    LogUtils.i("stuatus==" + percentInfo.getStatus());
                    // Stored before the null check, so a response without a status puts the
                    // onClick gate back into its null state.
                    status = percentInfo.getStatus();
                    if (status != null) {
                        // Default for any status: show it as the level and as the button text, and
                        // disable the button. The two checks below re-enable the button for the
                        // two known levels.
                        levelInfoTV.setText(status);
                        submitBT.setText(status);
                        submitBT.setEnabled(false);
                        if (status.equals("小掌柜")) {
                            submitBT.setEnabled(true);
                            // For "小掌柜" both texts come from EfficiencyUtils keyed by identity, so
                            // the same status can show different labels for identity 1 and 2.
                            levelInfoTV.setText(EfficiencyUtils.getStringTV1(identity));
                            submitBT.setText(EfficiencyUtils.getStringTV2(identity));
                        }
                        if (status.equals("大掌柜")) {
                            // Setting identity to 3 makes the submit dialog and the request take
                            // the third branch, whatever the caller passed.
                            identity = 3;
                            submitBT.setEnabled(true);
                            submitBT.setText("申请提额");
                        }
                    }
                }
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    /**
     * Holds the parsed getInfo response. Its own status field shadows the activity's status inside
     * this class, so getStatus returns the parsed value.
     */
    public class PercentInfo {
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String status;
        /**
         * Completion values for each info section, kept as strings as they come from the JSON.
         */
        private String personInfoPercent;
        private String emerInfoPercent;
        private String familyInfoPercent;
        private String creditRatingPercent;
        private String jobInfoPercent;
        private String assetInfoPercent;
        private String inAndExPercent;

        public String getFamilyInfoPercent() {
            return familyInfoPercent;
        }

        public void setFamilyInfoPercent(String familyInfoPercent) {
            this.familyInfoPercent = familyInfoPercent;
        }

        public String getAssetInfoPercent() {
            return assetInfoPercent;
        }

        public void setAssetInfoPercent(String assetInfoPercent) {
            this.assetInfoPercent = assetInfoPercent;
        }

        public String getInAndExPercent() {
            return inAndExPercent;
        }

        public void setInAndExPercent(String inAndExPercent) {
            this.inAndExPercent = inAndExPercent;
        }

        public String getPersonInfoPercent() {
            return personInfoPercent;
        }

        public void setPersonInfoPercent(String personInfoPercent) {
            this.personInfoPercent = personInfoPercent;
        }


        public String getEmerInfoPercent() {
            return emerInfoPercent;
        }

        public void setEmerInfoPercent(String emerInfoPercent) {
            this.emerInfoPercent = emerInfoPercent;
        }


        public String getJobInfoPercent() {
            return jobInfoPercent;
        }

        public void setJobInfoPercent(String jobInfoPercent) {
            this.jobInfoPercent = jobInfoPercent;
        }

        public String getCreditRatingPercent() {
            return creditRatingPercent;
        }

        public void setCreditRatingPercent(String creditRatingPercent) {
            this.creditRatingPercent = creditRatingPercent;
        }
    }
}
