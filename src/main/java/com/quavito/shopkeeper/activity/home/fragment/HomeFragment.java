/*
 * Drives the home screen: counters and badges, an image carousel, a vertical banner of four
 * personal figures, and four tap targets. initView finds the views, seeds the vertical banner with
 * four placeholder rows and starts it. loadData then requests the home summary and the banner
 * images. The summary is requested again whenever the fragment is shown after being hidden. The
 * summary response fills the counters, sets the task and message badges, and rebuilds bannerDatas,
 * the list the vertical banner adapter was built from. Every network callback is routed through
 * mHandler.
 */
package com.quavito.shopkeeper.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.view.flow.CircleFlowIndicator;
import com.quavito.library.view.flow.ViewFlow;
import com.quavito.library.view.verticalbanner.VerticalBannerView;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.MyAssuranceActivity;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;
import com.quavito.shopkeeper.activity.assurance.TaskListActivity;
import com.quavito.shopkeeper.activity.home.MySurveyActivity;
import com.quavito.shopkeeper.activity.home.adapter.HomeBannerAdapter;
import com.quavito.shopkeeper.activity.home.adapter.VerticalBannerAdapter;
import com.quavito.shopkeeper.activity.news.NewsActivity;
import com.quavito.shopkeeper.base.BaseFragment;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.BannerEntity;
import com.quavito.shopkeeper.entity.HomeBaseInfoEntity;
import com.quavito.shopkeeper.entity.UserMain;
import com.quavito.shopkeeper.entity.VerticalBannerEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound to the Looper of the constructing thread and returned from getMainHandler by both
     * request callbacks.
     */
    private Handler mHandler = new Handler();
    private TextView moreTastTV,// 显示更多任务
            taskCountTV,// 任务数量
            msgCountTV,// 消息数量
            myinspectTV,// 调查笔数
            loanCountsTV,// 抵押贷款笔数
            countryAmtTV;

    private ViewFlow bannerViewFlow;
    private LinearLayout myAssuranceLL, mySurveyLL, myMsgLL;
    private VerticalBannerView verticalBannerView;
    public VerticalBannerAdapter bannerAdapter;
    /** 首页文本数据 */
    private List<VerticalBannerEntity> bannerDatas = new ArrayList<VerticalBannerEntity>();

    /**
     * Refreshed from UserCache on onActivityCreated and again on each loadData.
     */
    private UserMain userMain;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        bannerViewFlow = (ViewFlow) findViewById(R.id.bannerViewFlow);
        moreTastTV = (TextView) findViewById(R.id.moreTastTV);
        myAssuranceLL = (LinearLayout) findViewById(R.id.myAssuranceLL);
        mySurveyLL = (LinearLayout) findViewById(R.id.mySurveyLL);
        myMsgLL = (LinearLayout) findViewById(R.id.myMsgLL);
        taskCountTV = (TextView) findViewById(R.id.taskCountTV);
        msgCountTV = (TextView) findViewById(R.id.msgCountTV);
        loanCountsTV = (TextView) findViewById(R.id.loanCountsTV);
        countryAmtTV = (TextView) findViewById(R.id.countryAmtTV);
        myinspectTV = (TextView) findViewById(R.id.myinspectTV);
        verticalBannerView = (VerticalBannerView) findViewById(R.id.assuranceVBV);
        // Passing null adds four "--" rows without clearing, so each null call adds four more
        // rows; it runs once here, on the empty list, before the adapter is built from it.
        initVerticalBanner(null);
        bannerAdapter = new VerticalBannerAdapter(bannerDatas);
        verticalBannerView.setAdapter(bannerAdapter);
        verticalBannerView.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userMain = UserCache.getUserMain();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The summary request runs asynchronously, so the cached message count set just below
        // shows first, and the summary's msgCounts then replaces it or hides the badge.
        getHomePageInfo();
        userMain = UserCache.getUserMain();
        if (UserCache.getUserEntity() != null)
            msgCountTV.setText(UserCache.getUserEntity().getMsgCount());
        getBannerData();
    }

    /**
     * 获取widget的banner 广告图片
     */
    private void getBannerData() {
        AssuranceApi.getBannerList(mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                ArrayList<BannerEntity> bannerEntities = new Gson().fromJson(baseResponse.getData(),
                        new TypeToken<ArrayList<BannerEntity>>() {
                        }.getType());
                // A null or empty banner list leaves the carousel untouched, with no message.
                if (null != bannerEntities && !bannerEntities.isEmpty()) {
                    final HomeBannerAdapter mFlowAdapter = new HomeBannerAdapter(mContext, bannerEntities);
                    // A fresh adapter and indicator are set up on every successful response, so
                    // each loadData rebuilds the carousel.
                    mFlowAdapter.setInfiniteLoop(true);
                    ViewFlow viewFlow = (ViewFlow) findViewById(R.id.bannerViewFlow);
                    CircleFlowIndicator flowIndicator = (CircleFlowIndicator) findViewById(R.id.flowIndicator);
                    viewFlow.setFlowIndicator(flowIndicator);
                    // The side buffer is set to the banner count, e.g. 3 for three banners.
                    viewFlow.setmSideBuffer(bannerEntities.size());
                    viewFlow.setAdapter(mFlowAdapter);
                    // Starts at banner count × 1000, e.g. position 3000 for three banners: a
                    // multiple of the count that lies far from position zero, with the infinite
                    // loop enabled above.
                    viewFlow.setSelection(bannerEntities.size() * 1000);
                    // A single banner is shown still; automatic paging starts only when there are
                    // two or more.
                    if (bannerEntities.size() > 1) {
                        viewFlow.startAutoFlowTimer();
                    }
                }

            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                // A banner failure is silent, unlike the summary failure, which shows a toast.
                super.onRequestFailure(baseResponse);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the summary is refetched on re-show; the banner images and cached message count are
        // not.
        if (!hidden) {
            getHomePageInfo();
        }
    }

    /**
     * 首页相关信息
     */
    private void getHomePageInfo() {
        AssuranceApi.getHomePageInfo(mHandler, new BaseResponseHandler() {

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                HomeBaseInfoEntity entity = new Gson().fromJson(baseResponse.getData(), HomeBaseInfoEntity.class);
                if (entity != null) {
                    // These three values are shown as received, with no "--" fallback.
                    loanCountsTV.setText(entity.loanCounts);
                    countryAmtTV.setText(entity.countryAmt);
                    taskCountTV.setText(entity.orderCounts);

                    // Badge rule: empty or "0" hides the badge, values above 9 show "9+", and
                    // others show as is, e.g. "12" gives "9+" and "5" gives "5"; a value that is
                    // not an integer makes parseInt throw NumberFormatException.
                    if (TextUtils.isEmpty(entity.inspectCounts) || "0".equalsIgnoreCase(entity.inspectCounts)) {
                        myinspectTV.setVisibility(View.GONE);
                    } else {
                        if (Integer.parseInt(entity.inspectCounts) > 9) {
                            myinspectTV.setText("9+");
                        } else {
                            myinspectTV.setText(entity.inspectCounts);
                        }
                        myinspectTV.setVisibility(View.VISIBLE);
                    }

                    // The same badge rule as above, applied to unread messages; it overrides the
                    // cached count set in loadData.
                    if (TextUtils.isEmpty(entity.msgCounts) || "0".equalsIgnoreCase(entity.msgCounts)) {
                        msgCountTV.setVisibility(View.GONE);
                    } else {
                        if (Integer.parseInt(entity.msgCounts) > 9) {
                            msgCountTV.setText("9+");
                        } else {
                            msgCountTV.setText(entity.msgCounts);
                        }
                        msgCountTV.setVisibility(View.VISIBLE);
                    }
                    // Rebuilds the vertical banner rows from the real figures, replacing the
                    // placeholders.
                    initVerticalBanner(entity);
                }

            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // Summary failures keep whatever counters were shown before and only surface the
                // server error text.
                AppContext.showToast(baseResponse.getErrMsg());
            }
        });
    }

    /**
     * 设置垂直banner 数据
     */
    void initVerticalBanner(HomeBaseInfoEntity entity) {
        if (entity == null) {
            bannerDatas.add(new VerticalBannerEntity("你的担保收益", "--"));
            bannerDatas.add(new VerticalBannerEntity("冻结的保证金", "--"));
            bannerDatas.add(new VerticalBannerEntity("调查笔数", "--"));
            bannerDatas.add(new VerticalBannerEntity("担保笔数", "--"));
        } else {
            // Clearing first keeps exactly four rows in fixed order: profit, frozen deposit,
            // survey count, assurance count; an empty field becomes "--".
            bannerDatas.clear();
            bannerDatas.add(new VerticalBannerEntity("你的担保收益", TextUtils.isEmpty(entity.myprofitAmt) ? "--"
                    : entity.myprofitAmt));
            bannerDatas.add(new VerticalBannerEntity("冻结的保证金", TextUtils.isEmpty(entity.mysecurityAmt) ? "--"
                    : entity.mysecurityAmt));
            bannerDatas.add(new VerticalBannerEntity("调查笔数", TextUtils.isEmpty(entity.myinspect) ? "--" : entity.myinspect));
            bannerDatas.add(new VerticalBannerEntity("担保笔数", TextUtils.isEmpty(entity.myguarantees) ? "--" : entity.myguarantees));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Registered once, on the four views found in initView; each tap goes to onClick.
        moreTastTV.setOnClickListener(this);
        myAssuranceLL.setOnClickListener(this);
        mySurveyLL.setOnClickListener(this);
        myMsgLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.myAssuranceLL:// 我的担保
            Intent intent = new Intent(mContext, MyAssuranceActivity.class);
            getActivity().startActivity(intent);
            break;
        case R.id.mySurveyLL:// 我的调查
            StringUtils.startActivity(getActivity(), MySurveyActivity.class);
            break;
        case R.id.myMsgLL:// 消息中心
            StringUtils.startActivity(getActivity(), NewsActivity.class);
            break;
        case R.id.moreTastTV:// 显示更多任务
            // 按掌柜类型选择任务列表页面
            Intent it = new Intent(mContext, TaskListActivity.class);
            // A null or empty type keeps TaskListActivity; "大掌柜" also opens TaskListActivity; any
            // other non-empty value, "小掌柜" included, opens TaskLimitedAuthorityActivity.
            if (!TextUtils.isEmpty(AppContext.guaType)) {
                if (AppContext.guaType.equalsIgnoreCase("大掌柜")) {
                    it = new Intent(mContext, TaskListActivity.class);
                } else if (AppContext.guaType.equalsIgnoreCase("小掌柜")) {
                    it = new Intent(mContext, TaskLimitedAuthorityActivity.class);
                } else {
                    it = new Intent(mContext, TaskLimitedAuthorityActivity.class);
                }
            }
            getActivity().startActivity(it);
            break;

        default:
            break;
        }
    }
}
