/*
 * Shows the progress of one guarantee task, which arrives in the intent under
 * "AssuranceTaskEntity". initViews builds a two-tab pager and reads the task. loadData then
 * requests the schedule by the task's guaranteed id and loan id. On success, refreshUI fills the
 * header fields and hands the record lists to the two fragments, and the returned bid id is what
 * the protocol row passes to LoanAgreementActivity. ScheduleAdapter keeps the activity's fragment
 * fields pointing at the instances the pager actually hosts, so refreshUI updates the fragments on
 * screen.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.ViewUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.fragment.ScheduleRecordFragment;
import com.quavito.shopkeeper.activity.assurance.fragment.ScheduleRemitPlanFragment;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.AssuranceProgressEntity;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AssuranceScheduleActivity extends BaseActivity {
    private TabLayout scheduleTL;
    private ViewPager viewpager;
    private TextView loanPurposeTV;
    private TextView guaPowerTV;
    private TextView supposeProfitTV;
    private TextView securityAmtTV;
    private TextView statusTV;
    private TextView shouyiTV;
    private ImageView statusIV;
    private ScheduleAdapter mScheduleAdapter;
    /**
     * Both fragment fields are reassigned by ScheduleAdapter.instantiateItem to the instances the
     * FragmentManager actually attaches.
     */
    private ScheduleRemitPlanFragment schedleRemitPlanFragment;
    private ScheduleRecordFragment scheduleRecordFragment;
    /**
     * Null until the schedule loads; afterwards it holds the server's bid id, or "0" when that id
     * is empty.
     */
    private String bidId;
    /**
     * Task read from the intent; when it is absent, loadData sends no request.
     */
    private AssuranceTaskEntity entity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assurance_schedule;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.assurance_schedule));
        scheduleTL = (TabLayout) findViewById(R.id.scheduleTL);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        loanPurposeTV = (TextView) findViewById(R.id.loanPurposeTV);
        statusIV = (ImageView) findViewById(R.id.statusIV);
        guaPowerTV = (TextView) findViewById(R.id.guaPowerTV);
        supposeProfitTV = (TextView) findViewById(R.id.supposeProfitTV);
        securityAmtTV = (TextView) findViewById(R.id.securityAmtTV);
        statusTV = (TextView) findViewById(R.id.statusTV);
        shouyiTV = (TextView) findViewById(R.id.shouyiTV);
        schedleRemitPlanFragment = new ScheduleRemitPlanFragment();
        scheduleRecordFragment = new ScheduleRecordFragment();
        mScheduleAdapter = new ScheduleAdapter(getSupportFragmentManager());
        // Insertion order fixes the tab order, with the record tab at position 0 and the remit
        // plan at 1; titles are kept in a parallel list.
        mScheduleAdapter.addFragment(scheduleRecordFragment, getString(R.string.assurance_schedule_record));
        mScheduleAdapter.addFragment(schedleRemitPlanFragment, getString(R.string.assurance_remit_plan));
        viewpager.setAdapter(mScheduleAdapter);
        viewpager.setPageTransformer(true, ViewUtils.getDepthPageTransformer());
        scheduleTL.setupWithViewPager(viewpager);
        // Read last in initViews; loadData and the header tap both use it.
        entity = (AssuranceTaskEntity) getIntent().getSerializableExtra("AssuranceTaskEntity");
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.assuranceProtocalLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoanAgreementActivity.class);
                intent.putExtra("bidId", bidId);
                startActivity(intent);
            }
        });
        // The header opens the project detail for the same task with "cannotSubmit" set to true.
        findViewById(R.id.topLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                intent.putExtra("AssuranceTaskEntity", entity);
                intent.putExtra("cannotSubmit", true);
                startActivity(intent);
            }
        });

        // Moves the pager to the tapped tab's index.
        scheduleTL.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        if (entity != null) {
            AssuranceApi.getAssuranceSchedule(entity.getGuaranteedId(), entity.getLoanId(), mHandler, new BaseResponseHandler() {
                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }

                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    showLoadSuccessLayout();
                    // This local shadows the task field, so from here on entity means the parsed
                    // progress response.
                    AssuranceProgressEntity entity =
                            new Gson().fromJson(baseResponse.getData(), AssuranceProgressEntity.class);
                    if (entity != null) {
                        refreshUI(entity);
                        // An empty bid id becomes "0", so once data has loaded the agreement
                        // screen always receives a non-empty string.
                        if (StringUtils.isEmpty(entity.getBidId())) {
                            bidId = "0";
                        } else {
                            bidId = entity.getBidId();
                        }
                    }
                }

                @Override
                public void onRequestFailure(BaseResponse baseResponse) {
                    super.onRequestFailure(baseResponse);
                    AppContext.showToast(baseResponse.getErrMsg());
                }
            });
        }
    }

    private void refreshUI(AssuranceProgressEntity entity) {
        String status = entity.getStatus();
        statusIV.setImageResource(EfficiencyUtils.getOrderType(status));
        loanPurposeTV.setText(entity.getLoanPurpose());
        // Shows the leverage multiple, e.g. a guaPower of 3 gives "3倍杠杆".
        guaPowerTV.setText(String.format("%s倍杠杆", String.valueOf(entity.getGuaPower())));
        String SupposeProfit = entity.getSupposeProfit();
        // When an inspection bounty is present it is added to the expected profit for display.
        // Each value goes through Double.parseDouble and then BigDecimal.valueOf, which uses the
        // double's shortest decimal form. So "0.1" plus "0.2" shows "0.3", not the
        // 0.30000000000000004 that plain double addition prints.
        if (!TextUtils.isEmpty(entity.getInspectionBounty())) {
            double inspectionBounty = Double.parseDouble(entity.getInspectionBounty());
            double supposeProf = Double.parseDouble(SupposeProfit);
            SupposeProfit = BigDecimal.valueOf(supposeProf).add(BigDecimal.valueOf(inspectionBounty)).toPlainString();//只修改UI
        }
        supposeProfitTV.setText(SupposeProfit);
        securityAmtTV.setText(String.valueOf(entity.getSecurityAmt()));
        // Each fragment gets its list only when the response carries one; otherwise that fragment
        // is left untouched.
        if (entity.getProgressRecords() != null) {
            scheduleRecordFragment.requestFinish(entity.getProgressRecords());
        }
        if (entity.getProfitReturnRecords() != null) {
            schedleRemitPlanFragment.requestFinish(entity.getProfitReturnRecords());
        }
        // Keeps the layout's existing status text when the server sends none.
        if (!TextUtils.isEmpty(status)) {
            statusTV.setText(status);
        }

        if (!TextUtils.isEmpty(entity.getThawingTime())) {
            //已解冻
        }
        // An empty value or exactly "0" shows 未结算; any other value, e.g. "56.78", shows
        // "已结算56.78". Only the literal "0" counts as unsettled.
        String earnedAmt = entity.getEarnedAmt();
        if (TextUtils.isEmpty(earnedAmt)) {
            shouyiTV.setText("未结算");
        } else if (earnedAmt.equalsIgnoreCase("0")) {
            shouyiTV.setText("未结算");
        } else {
            shouyiTV.setText(String.format("已结算%s", earnedAmt));
        }
    }

    /**
     * Fragment pager over two parallel lists, fragments and titles, which addFragment fills before
     * the adapter is set on the pager.
     */
    public class ScheduleAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private ArrayList<String> titles;

        public ScheduleAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>(2);
            titles = new ArrayList<String>(2);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager may return a restored fragment
            // instead of the one added. So the list slot and the matching activity field are
            // switched to that instance; otherwise refreshUI would feed fragments that are not on
            // screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof ScheduleRecordFragment) {
                scheduleRecordFragment = (ScheduleRecordFragment) fragment;
            } else if (fragment instanceof ScheduleRemitPlanFragment) {
                schedleRemitPlanFragment = (ScheduleRemitPlanFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Because super.destroyItem is not called, fragments stay attached to the FragmentManager
         * after they are swiped off screen.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁Fragment
        }
    }
}
