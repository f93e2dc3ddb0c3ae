/*
 * Shows the signed-in user's national rank, county rank and credit figure, and routes taps on its
 * menu rows to other screens. Data comes from one call, loadRobTask, which runs on first load, on
 * refreshData and whenever the fragment becomes visible again. That call fills the three TextViews
 * and then ends the refresh on both outcomes. The Handler made in initView is shared by every
 * request, so initView must run before any load. onClick maps each registered row id to an
 * Activity or to a web page built from AppConfig.SERVER_URL.
 */
package com.quavito.shopkeeper.activity.consumer.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;
import com.quavito.shopkeeper.activity.consumer.AddCreditActivity;
import com.quavito.shopkeeper.activity.consumer.CreditManagerActivity;
import com.quavito.shopkeeper.activity.consumer.CustomerReportingActivity;
import com.quavito.shopkeeper.activity.consumer.InviteBorrowerActivity;
import com.quavito.shopkeeper.activity.consumer.InviteInvestorsActivity;
import com.quavito.shopkeeper.base.BaseFragment;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.CustomerMainInfoEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CustomerApi;

public class CustomerFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout quanguoLL;
    private LinearLayout quanxianLL;
    private LinearLayout myGrantingLL;
    private TextView nationRankTV;
    private TextView countyRankTV;
    private TextView mycreditsTV;


    /**
     * Created in initView with the no-argument constructor, so it is bound to the Looper of the
     * thread that runs initView. It is passed to CustomerApi and returned from getMainHandler,
     * which ties response callbacks to that thread.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consumer;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        quanguoLL = (LinearLayout) findViewById(R.id.quanguoLL);
        quanxianLL = (LinearLayout) findViewById(R.id.quanxianLL);
        myGrantingLL = (LinearLayout) findViewById(R.id.myGrantingLL);
        nationRankTV = (TextView) findViewById(R.id.nationRankTV);
        countyRankTV = (TextView) findViewById(R.id.countyRankTV);
        mycreditsTV = (TextView) findViewById(R.id.mycreditsTV);
        mHandler = new Handler();
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadRobTask();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadRobTask();
    }


    /**
     * Reloads each time the fragment is shown again (hidden == false), so a tab that was switched
     * away and back shows fresh ranks. Hiding the fragment triggers no request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadRobTask();
        }
    }

    /**
     * Fetches the main customer summary. It needs mHandler, so it must not run before initView.
     */
    private void loadRobTask() {
        CustomerApi.getCustomerMainInfo(mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The response data is parsed into CustomerMainInfoEntity. If the parse yields
                // null, the three TextViews keep their previous text, but refreshComplete still
                // runs.
                CustomerMainInfoEntity entity = new Gson().fromJson(baseResponse.getData(), CustomerMainInfoEntity.class);
                if (entity != null) {
                    nationRankTV.setText(entity.nationRank);
                    countyRankTV.setText(entity.countyRank);
                    mycreditsTV.setText(entity.mycredits);
                }
                // refreshComplete is called on both success and failure, so a refresh begun by
                // loadData, refreshData or onHiddenChanged is always closed.
                refreshComplete();
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // Failures show the server's error message as a toast, and the displayed figures
                // stay unchanged.
                AppContext.showToast(baseResponse.getErrMsg());
                refreshComplete();
            }
        });
    }

    /**
     * Both rank rows are registered here but have no case in onClick, so tapping them falls to
     * default and does nothing.
     */
    @Override
    protected void setListener() {
        super.setListener();
        quanguoLL.setOnClickListener(this);
        quanxianLL.setOnClickListener(this);
        myGrantingLL.setOnClickListener(this);
        findViewById(R.id.extendCustomerLL).setOnClickListener(this);
        findViewById(R.id.addCustomerLL).setOnClickListener(this);
        findViewById(R.id.BorrowLL).setOnClickListener(this);
        findViewById(R.id.investLL).setOnClickListener(this);
        findViewById(R.id.techBorrowLL).setOnClickListener(this);
        findViewById(R.id.techInvestLL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.myGrantingLL:
                intent = new Intent(mContext, CreditManagerActivity.class);
                startActivity(intent);
                break;


            case R.id.extendCustomerLL:
                intent = new Intent(mContext, CustomerReportingActivity.class);
                startActivity(intent);
                break;
            // Picks the target by AppContext.guaType. An empty or null value gives
            // AddCreditActivity. The value "大掌柜" also gives AddCreditActivity. Any other non-empty
            // value, "小掌柜" included, gives TaskLimitedAuthorityActivity.
            case R.id.addCustomerLL:
                intent = new Intent(mContext, AddCreditActivity.class);
                if (!TextUtils.isEmpty(AppContext.guaType)) {
                    if ("大掌柜".equalsIgnoreCase(AppContext.guaType)) {
                        intent = new Intent(mContext, AddCreditActivity.class);
                    } else if ("小掌柜".equalsIgnoreCase(AppContext.guaType)) {
                        intent = new Intent(mContext, TaskLimitedAuthorityActivity.class);
                    } else {
                        intent = new Intent(mContext, TaskLimitedAuthorityActivity.class);
                    }
                }
                // This case starts the Activity through getActivity(), while the other cases call
                // the fragment's own startActivity.
                getActivity().startActivity(intent);
                break;
            case R.id.BorrowLL:
                intent = new Intent(mContext, InviteBorrowerActivity.class);
                startActivity(intent);
                break;
            case R.id.techBorrowLL:
                MyUIHelper.showH5WebActivity(mContext, "推荐借款人", AppConfig.SERVER_URL + "/cguarantee/sugCredit.html");
                break;
            case R.id.investLL:
                intent = new Intent(mContext, InviteInvestorsActivity.class);
                startActivity(intent);
                break;
            case R.id.techInvestLL:
                MyUIHelper.showH5WebActivity(mContext, "推荐投资人", AppConfig.SERVER_URL + "/cguarantee/sugInvest.html");
                break;
            default:
                break;
        }

    }
}
