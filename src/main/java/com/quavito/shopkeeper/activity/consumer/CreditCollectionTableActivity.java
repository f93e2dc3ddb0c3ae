/*
 * Shows a customer's credit collection form as a list of sections, where each tappable row opens a
 * server-hosted web page or the picture upload screen. Each time the screen resumes, load fetches
 * the form's status from the server, updates each section label and, once the form is marked
 * submitted, disables the submit button. Submit first checks that six section labels read the
 * completed text, then asks for confirmation and posts the submission. Delete asks for
 * confirmation, removes the customer, posts a reload event and closes. The customer passed in the
 * launching intent supplies the user id for every request.
 */
package com.quavito.shopkeeper.activity.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.EventUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.consumer.giveform.GiveImageSubmitActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.CustomerEntity;
import com.quavito.shopkeeper.entity.InspectionBaseInfoEntity;
import com.quavito.shopkeeper.entity.SimpleEventEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CustomerApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

/**
 * 授信采集表
 *
 * 1.个人信息
 * 2.家庭信息
 *
 * 3.业务信息
 * 3.1 生产种植
 * 3.2 养殖信息
 * 3.3 个体信息
 * 3.4 打工族
 * 3.5 农商户
 *
 * 4.资产信息
 * 5.收入与支出
 * 6.综合评价
 */
public class CreditCollectionTableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header naming the customer being granted credit; it is filled in only when load succeeds.
     */
    private TextView userNameTV;
    private Button submitBT;

    /**
     * Status labels, one per section. Load writes their text, and the submit check reads that text
     * back, so six of them must read the completed text before submission goes ahead.
     */
    private TextView personInfoTV;                  //个人信息
    private TextView familyInfoTV;                  //家庭信息
    private TextView businessInfoTV;                //经营信息
    private TextView assetInfoTV;                   //生产资料
    private TextView inAndExInfoTV;                 //收入支出
    private TextView summaryInfoTV;                 //综合评价
    private TextView picInfoTV;                     //授信图片


    /**
     * Tappable rows, one per section. Load pairs each with its status label, and setListener
     * decides what each one opens.
     */
    private LinearLayout settingPersonInfoLL;       //进件人信息
    private LinearLayout familyInfoLL;              //家庭信息
    private LinearLayout assetsInfoLL;              //生产资料
    private LinearLayout jobInfoLL;                 //经营信息
    private LinearLayout incomeExpendLL;            //收入支出
    private LinearLayout creditLL;                  //综合评价
    private LinearLayout iamgeLL;                   //授信图片

    /**
     * initViews fills this with only the personal and family rows.
     */
    private ArrayList<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();
    /**
     * Business type from the last successful load. It is null until then, and while null, tapping
     * the business row does nothing; otherwise it picks which business page opens.
     */
    private String busiCode;                        //业务类型

    /**
     * Customer read from the launching intent under the key CustomerEntity. initViews calls
     * getUserId on it straight away, so that extra must be present.
     */
    private CustomerEntity customerEntity;

    /**
     * Session cookie, access token and customer id, captured once in initViews; showH5 appends
     * them to every web page address it builds.
     */
    private String cookie = null;
    private String accessToken = null;
    private String userId = null;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_table;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so the subscription spans
        // the activity's whole lifetime.
        EventUtils.getBusInstance().register(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("授信采集表");
        cookie = CookieManager.getCookie();
        accessToken = AppContext.getACache().getAsString("key_access_token");
        customerEntity = (CustomerEntity) getIntent().getSerializableExtra("CustomerEntity");
        // Unlike load and the click handlers, this line has no null check on customerEntity.
        userId = customerEntity.getUserId();

        personInfoTV = (TextView) findViewById(R.id.personInfoTV);
        familyInfoTV = (TextView) findViewById(R.id.familyInfoTV);
        businessInfoTV = (TextView) findViewById(R.id.businessInfoTV);
        assetInfoTV = (TextView) findViewById(R.id.assetInfoTV);
        inAndExInfoTV = (TextView) findViewById(R.id.inAndExInfoTV);
        summaryInfoTV = (TextView) findViewById(R.id.summaryInfoTV);
        picInfoTV = (TextView) findViewById(R.id.picInfoTV);


        settingPersonInfoLL = (LinearLayout) findViewById(R.id.settingPersonInfoLL);
        familyInfoLL = (LinearLayout) findViewById(R.id.familyInfoLL);
        jobInfoLL = (LinearLayout) findViewById(R.id.jobInfoLL);
        assetsInfoLL = (LinearLayout) findViewById(R.id.assetsInfoLL);
        incomeExpendLL = (LinearLayout) findViewById(R.id.incomeExpendLL);
        creditLL = (LinearLayout) findViewById(R.id.creditLL);
        iamgeLL = (LinearLayout) findViewById(R.id.iamgeLL);


        userNameTV = (TextView) findViewById(R.id.userNameTV);

        submitBT = (Button) findViewById(R.id.submitBT);

        linearLayouts.add(settingPersonInfoLL);             //个人信息
        linearLayouts.add(familyInfoLL);                    //家庭信息
    }

    /**
     * Fetches the form's status for this customer and refreshes the screen. It is called from
     * onResume, from the retry action and after a successful submit, and it does nothing when the
     * customer or its user id is missing or empty.
     */
    public void load() {
        if (customerEntity != null && !TextUtils.isEmpty(customerEntity.getUserId())) {
            CustomerApi.getCreditTableInfo(customerEntity.getUserId(), mHandler, new BaseResponseHandler() {
                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }

                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    // The response data is parsed as JSON into the status entity; if this yields
                    // null, no view is updated and the success layout is not shown.
                    InspectionBaseInfoEntity inspectionBaseInfoEntity = new Gson().fromJson(baseResponse.getData(), InspectionBaseInfoEntity.class);
                    if (inspectionBaseInfoEntity != null) {
                        busiCode = inspectionBaseInfoEntity.getBusiCode();  //业务类型

                        userNameTV.setText(String.format(getString(R.string.granting_for), customerEntity.getRealName()));
                        // The same submitted flag goes to every section so each label can reflect
                        // it, and it later decides whether the submit button is locked.
                        boolean isDSH = inspectionBaseInfoEntity.isDSH();

                        // Each call pairs one section's status from the response with its label
                        // and row; the text written into the label is what the submit check later
                        // compares against the completed text.
                        EfficiencyUtils.setTextStatusColor2(CreditCollectionTableActivity.this, inspectionBaseInfoEntity.getPersonInfo(), personInfoTV, settingPersonInfoLL, isDSH);
                        EfficiencyUtils.setTextStatusColor2(CreditCollectionTableActivity.this, inspectionBaseInfoEntity.getFamilyInfo(), familyInfoTV, familyInfoLL, isDSH);
                        EfficiencyUtils.setTextStatusColor2(CreditCollectionTableActivity.this, inspectionBaseInfoEntity.getBusinessInfo(), businessInfoTV, jobInfoLL, isDSH);
                        EfficiencyUtils.setTextStatusColor2(CreditCollectionTableActivity.this, inspectionBaseInfoEntity.getAssetInfo(), assetInfoTV, assetsInfoLL, isDSH);
                        EfficiencyUtils.setTextStatusColor2(CreditCollectionTableActivity.this, inspectionBaseInfoEntity.getInAndExInfo(), inAndExInfoTV, incomeExpendLL, isDSH);
                        EfficiencyUtils.setTextStatusColor2(CreditCollectionTableActivity.this, inspectionBaseInfoEntity.getSummaryInfo(), summaryInfoTV, creditLL, isDSH);
                        EfficiencyUtils.setTextStatusColor2(CreditCollectionTableActivity.this, inspectionBaseInfoEntity.getPicInfo(), picInfoTV, iamgeLL, isDSH);

                        //如果已经提交，则在这里屏蔽点击事件
                        if (inspectionBaseInfoEntity.isDSH) {
                            // This reads the isDSH field directly, the same flag as isDSH() above.
                            // Nothing in this activity enables the button again, so once it is
                            // locked it stays locked.
                            submitBT.setEnabled(false);
                            submitBT.setText("已提交");
                        }
                        showLoadSuccessLayout();
                    }
                }

                @Override
                public void onRequestFailure(BaseResponse baseResponse) {
                    super.onRequestFailure(baseResponse);
                    // Tapping the failure layout runs load again, so each retry repeats the whole
                    // fetch.
                    showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            load();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void setListener() {
        super.setListener();


        /**
         * 查看个人信息
         */
        settingPersonInfoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5("s_personal_info.html");
            }
        });
        /**
         * 家庭信息
         */
        familyInfoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5("s_family_info.html");
            }
        });

        /**
         * 经营信息，按业务类型打开对应页面
         */
        jobInfoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busiCode == null) {
                    return;
                }
                // Maps each of five business codes to its own page; any other code falls to
                // default and opens nothing.
                switch (busiCode) {
                    case "PLANT_INFO":
                        showH5("s_business_info_zhongzhi.html");
                        break;
                    case "BREED_INFO":
                        showH5("s_business_info_yangzhi.html");
                        break;
                    case "JOB_INFO":
                        showH5("s_business_info_gongxin.html");
                        break;
                    case "FARMER_BUSINESS_INFO":
                        showH5("s_business_info_nongshang.html");
                        break;
                    case "ONE_PERSONAL_INFO":
                        showH5("s_business_info_geti.html");
                        break;
                    default:
                        break;
                }
            }
        });
        /**
         * 生产资料
         */
        assetsInfoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5("s_assets_info.html");
            }
        });
        /**
         * 收入支出
         */
        incomeExpendLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5("s_incomeandexpense_info.html");
            }
        });

        /**
         * 综合评价
         */
        creditLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showH5("s_evaluate.html");
            }
        });

        /**
         * 授信图片
         */
        iamgeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture row opens a native screen rather than a web page, and passes it only
                // the user id.
                Intent imageIntent = new Intent(mContext, GiveImageSubmitActivity.class);
                imageIntent.putExtra("userId", customerEntity.getUserId());
                startActivity(imageIntent);
            }
        });

        // Delete and submit share this activity's onClick, which switches on the view id.
        findViewById(R.id.deletBT).setOnClickListener(this);

        submitBT.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.submitBT:
                // The checks run in section order and stop at the first label not reading the
                // completed text, so the toast names only the earliest unfinished section. For
                // example, with personal info completed and family info not, the family message
                // shows and nothing else is checked.
                if (!"已完成".equalsIgnoreCase(personInfoTV.getText().toString())) {
                    AppContext.showToast("请先完善个人信息.");
                    return;
                }
                if (!"已完成".equalsIgnoreCase(familyInfoTV.getText().toString())) {
                    AppContext.showToast("请先完善家庭信息.");
                    return;
                }
                if (!"已完成".equalsIgnoreCase(businessInfoTV.getText().toString())) {

                    AppContext.showToast("请先完善行业信息.");
                    return;
                }
                if (!"已完成".equalsIgnoreCase(assetInfoTV.getText().toString())) {
                    AppContext.showToast("请先完善资产信息.");
                    return;
                }
                if (!"已完成".equalsIgnoreCase(inAndExInfoTV.getText().toString())) {
                    AppContext.showToast("请先完善收入与支出信息.");
                    return;
                }
                if (!"已完成".equalsIgnoreCase(summaryInfoTV.getText().toString())) {
                    AppContext.showToast("请先完善综合评价信息.");
                    return;
                }


                // If the customer or its user id is missing after every check has passed, the
                // click ends without any message.
                if (customerEntity != null && !TextUtils.isEmpty(customerEntity.getUserId())) {
                    /**
                     * 点击之后对客户做授信
                     */
                    showMessageDialog("请确保资料真实有效", "你填写的授信资料必须真实有效，如发现故意作假，不仅会取消掌柜资格，还可能引起法律纠纷。", "确认提交", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The progress dialog opens before the request, and both callbacks
                            // below dismiss it.
                            showLoadProgress("正在提交,请稍等...");
                            CustomerApi.submCreditInfo(customerEntity.getUserId(), mHandler, new BaseResponseHandler() {
                                @Override
                                public Handler getMainHandler() {
                                    return mHandler;
                                }

                                @Override
                                public void onRequestSuccess(BaseResponse baseResponse) {
                                    super.onRequestSuccess(baseResponse);
                                    dismissLoadProgress();

                                    // Reloading fetches the new status; once the server reports
                                    // the form as submitted, load locks the submit button.
                                    load();
                                }

                                @Override
                                public void onRequestFailure(BaseResponse baseResponse) {
                                    super.onRequestFailure(baseResponse);
                                    dismissLoadProgress();
                                    // On failure the server's own error message is shown, and the
                                    // screen is not reloaded.
                                    AppContext.showToast(baseResponse.getErrMsg());
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        // The cancel action runs no code of its own.
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
                break;
            case R.id.deletBT:
                showMessageDialog("是否真要删除", "你一旦删除该客户，其他掌柜就可以对该客户做授信。", "确定删除", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customerEntity != null) {
                            showLoadProgress("正在删除该客户...");
                            CustomerApi.deleteCreditCustomer(customerEntity.getUserId(), mHandler, new BaseResponseHandler() {
                                @Override
                                public Handler getMainHandler() {
                                    return mHandler;
                                }

                                @Override
                                public void onRequestSuccess(BaseResponse baseResponse) {
                                    super.onRequestSuccess(baseResponse);
                                    dismissLoadProgress();
                                    AppContext.showToast("删除成功.");
                                    // The reload event is posted to other bus subscribers before
                                    // the activity finishes, so they can react to the removed
                                    // customer.
                                    EventUtils.getBusInstance().post(new SimpleEventEntity().setNeedReload(true));
                                    finish();
                                }

                                @Override
                                public void onRequestFailure(BaseResponse baseResponse) {
                                    super.onRequestFailure(baseResponse);
                                    AppContext.showToast(baseResponse.getErrMsg());
                                    dismissLoadProgress();
                                }
                            });
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.getBusInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, rather than once in loadData, refreshes the section statuses each time the
        // user comes back from a web page or the picture screen.
        load();
    }

    /**
     * Builds the page address from the server base, the fixed path /cguarantee/html/ and the page
     * name. It then adds the cookie as a JSESSIONID value, the access token and the user id as
     * query parameters, and also passes the user id separately with an empty last argument. For
     * example, s_evaluate.html becomes
     * SERVER_URL/cguarantee/html/s_evaluate.html?cookie=JSESSIONID=...&token=...&userId=....
     */
    private void showH5(String relativeAddr) {
        MyUIHelper.showH5WebActivity(mContext, AppConfig.SERVER_URL + "/cguarantee/html/" + relativeAddr + "?cookie=" + "JSESSIONID=" + cookie + "&token=" + accessToken + "&userId=" + userId, userId, "");
    }
}
