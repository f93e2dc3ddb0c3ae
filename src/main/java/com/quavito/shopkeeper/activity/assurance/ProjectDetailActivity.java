/*
 * Shows the detail of one guarantee project. The task in the launching Intent supplies an
 * inspection id, which initViews hands to the survey tab and load uses to request the full detail
 * on every onResume. A successful response is parsed with Gson, and refreshUI then fills the
 * header views, passes the guarantor and repayment records to the second and third tabs, and sets
 * the guarantee button's state. The region name arrives separately through mHandler once CityUtils
 * has looked up the region code. The pager adapter keeps three fragments and swaps in the
 * instances actually attached, so the fields refreshUI writes to refer to the live pages.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.ViewUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.fragment.ProjectDetailRecordFragment;
import com.quavito.shopkeeper.activity.assurance.fragment.ProjectDetailRemitFragment;
import com.quavito.shopkeeper.activity.assurance.fragment.ProjectDetailSurveyFragment;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.common.address.CityUtils;
import com.quavito.shopkeeper.common.address.entity.RegionEntity;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.entity.ProjectDetailEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;
import com.quavito.shopkeeper.view.CycleView;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;

public class ProjectDetailActivity extends BaseActivity {
	private TabLayout projectTL;
	private ViewPager projectVP;
	private CycleView investPercentView;
	private Button assuranceBT;
	private TextView guarantorNameTV, userMobileTV, addressTV, loanPurposeTV,
			createdDtimeTV,loanAmountTV,loanTermTV,loanTermUnitTV;
	private ProjectDetailAdapter adapter;
	/**
	 * Task read from the Intent extra "AssuranceTaskEntity"; its inspection id keys both the
	 * survey tab and the detail request, and its product name picks the header icon.
	 */
	private AssuranceTaskEntity entity;
	private Fragment projectDetailSurveyFragment;
	private Fragment projectDetailRecordFragment;
	/**
	 * Kept typed so refreshUI can call setData directly; the adapter may replace this reference
	 * with the instance the pager attaches.
	 */
	private ProjectDetailRemitFragment projectDetailRemitFragment;
	private DragTopLayout dragTopLayout;
	private ImageView taskTypeIV;
	/**
	 * Last parsed detail, null until a request succeeds; the guarantee button forwards it as it
	 * stands.
	 */
	private ProjectDetailEntity projectDetailEntity;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_project_detail;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("项目详情");
		entity = (AssuranceTaskEntity) getIntent().getSerializableExtra(
				"AssuranceTaskEntity");
		// The survey tab gets the same inspection id as the detail request.
		projectDetailSurveyFragment = ProjectDetailSurveyFragment
				.getInstance(entity.getInspectionId());
		projectDetailRecordFragment = new ProjectDetailRecordFragment();
		projectDetailRemitFragment = new ProjectDetailRemitFragment();
		// Tab order follows the order of addFragment calls: survey at 0, records at 1, repayment
		// at 2.
		adapter = new ProjectDetailAdapter(getSupportFragmentManager());
		adapter.addFragment(projectDetailSurveyFragment, "项目调查");
		adapter.addFragment(projectDetailRecordFragment, "担保记录");
		adapter.addFragment(projectDetailRemitFragment,"回款计划");
		projectVP = (ViewPager) findViewById(R.id.projectVP);
		projectVP.setAdapter(adapter);
		projectVP.setPageTransformer(true,
				ViewUtils.getDepthPageTransformer());
		projectTL = (TabLayout) findViewById(R.id.ProjectDetailTL);
		projectTL.setupWithViewPager(projectVP);

		investPercentView = (CycleView) findViewById(R.id.investPercentView);
		assuranceBT = (Button) findViewById(R.id.assuranceBT);
		guarantorNameTV = (TextView) findViewById(R.id.guarantorNameTV);
		userMobileTV = (TextView) findViewById(R.id.userMobileTV);
		addressTV = (TextView) findViewById(R.id.addressTV);
		loanPurposeTV = (TextView) findViewById(R.id.loanPurposeTV);
		createdDtimeTV = (TextView) findViewById(R.id.createdDtimeTV);
		loanAmountTV = (TextView) findViewById(R.id.loanAmountTV);
		loanTermTV = (TextView) findViewById(R.id.loanTermTV);
		loanTermUnitTV = (TextView) findViewById(R.id.loanTermUnitTV);
		taskTypeIV = (ImageView) findViewById(R.id.taskTypeIV);
		dragTopLayout = (DragTopLayout) findViewById(R.id.dragTopLayout);
		// Stops the header from being dragged past its bounds.
		dragTopLayout.setOverDrag(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume also refreshes the screen on return from the payment screen, so a
		// new guarantee is reflected in the button state.
		load();
	}

	private void load() {
		if (entity != null) {
			// The same mHandler is the request's callback handler and also receives CityUtils
			// results.
			AssuranceApi
					.getProjectDetail(entity.getInspectionId(), mHandler,
							new BaseResponseHandler() {
								@Override
								public Handler getMainHandler() {
									return mHandler;
								}

								@Override
								public void onRequestSuccess(
										BaseResponse baseResponse) {
									super.onRequestSuccess(baseResponse);
									showLoadSuccessLayout();
									// If Gson yields null, the success layout is still shown but
									// refreshUI is skipped, so the views keep their layout
									// defaults.
									projectDetailEntity = new Gson()
											.fromJson(baseResponse.getData(),
													ProjectDetailEntity.class);
									if (projectDetailEntity != null) {
										refreshUI(projectDetailEntity);
									}

								}

								@Override
								public void onRequestFailure(
										BaseResponse baseResponse) {
									super.onRequestFailure(baseResponse);
									// The retry click simply calls load again with the same
									// inspection id.
									showLoadingFailLayout("加载失败, 点击重试!", true,
											new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													load();
												}
											});
								}

							});
		}

	}

	private void refreshUI(ProjectDetailEntity projectDetailEntity) {
		if (!TextUtils.isEmpty(projectDetailEntity.getEncryptName()))
			guarantorNameTV.setText(projectDetailEntity.getEncryptName());
		userMobileTV.setText(StringUtils.FormatMobile(String
				.valueOf(projectDetailEntity.getUserMobile())));
		getRegionAddress(projectDetailEntity.getRegionCode());
		loanPurposeTV.setText(projectDetailEntity.getLoanPurpose());
		if (projectDetailEntity.getPublishDt() != null)
			createdDtimeTV.setText(projectDetailEntity.getPublishDt());
		loanAmountTV.setText(StringUtils.formatAmount(projectDetailEntity
				.getLoanAmount()));
		loanTermTV.setText(projectDetailEntity.getLoanTerm());
		// Only the month unit gets a measure word, e.g. term "6" with unit "月" reads 6 个月; any
		// other unit is shown unchanged.
		if (projectDetailEntity.getLoanTermUnit().equalsIgnoreCase("月"))
			loanTermUnitTV.setText("个"+projectDetailEntity.getLoanTermUnit());
		else
		    loanTermUnitTV.setText(projectDetailEntity.getLoanTermUnit());
		
		investPercentView.setFullColor(R.color.colorPrimary);
		// The ring shows the used share as 100 minus the quota left, e.g. "30" left gives progress
		// 70. An empty quota leaves the ring as it is.
		if (!TextUtils.isEmpty(projectDetailEntity.getGualeftQuota()))
			investPercentView.setProgress(100-Integer.parseInt(projectDetailEntity.getGualeftQuota()));
		if (projectDetailEntity.getGuarantorRecords() != null)
			((BaseListFragment) projectDetailRecordFragment)
					.requestListFinish(true,
							projectDetailEntity.getGuarantorRecords());
		if (projectDetailEntity.getProfitReturnRecords()!=null)
			projectDetailRemitFragment.setData(projectDetailEntity.getProfitReturnRecords());
		// When the guaranteed flag is empty, the button keeps its current state and text.
		if (!TextUtils.isEmpty(projectDetailEntity.getIsGuaranteed())) {
			boolean guaranteed = projectDetailEntity.getIsGuaranteed().equalsIgnoreCase("true");
			if (guaranteed) {
				assuranceBT.setEnabled(false);
				assuranceBT.setText("已经担保");
			}
			// Checked after the guaranteed case, so a full project shows 该项目已满额 even if already
			// guaranteed. For example, guaranteed "true" with quota "5" gives disabled 已经担保, while
			// quota "0" gives disabled 该项目已满额.
			if (!TextUtils.isEmpty(projectDetailEntity.getGualeftQuota())&&projectDetailEntity.getGualeftQuota().equals("0")) {
				assuranceBT.setEnabled(false);
				assuranceBT.setText("该项目已满额");
			} else {
				// an already guaranteed project stays disabled
				assuranceBT.setEnabled(!guaranteed);
			}
		}
		// The icon comes from the Intent's task, not from the loaded detail.
		taskTypeIV.setImageResource(EfficiencyUtils.getProductImage(entity.getProductName()));
	}


	/**
	 * Public so other code can switch the header's drag handling. Each tab selection sets it back
	 * to true.
	 */
	public void setDragMode(boolean mode) {

		dragTopLayout.setTouchMode(mode);
	}

	// Receives the region lookup result from CityUtils
	 private Handler mHandler = new Handler() {
		    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        // msg.obj is read as a region list; only the first entry's name is shown. A null
		        // or empty list shows the unknown-address text, and a blank name leaves the
		        // previous text in place.
		        ArrayList<RegionEntity> region = (ArrayList<RegionEntity>) msg.obj;

		        if (region != null && region.size() > 0) {
		            RegionEntity regionEntity = region.get(0);
		            if (!TextUtils.isEmpty(regionEntity.getName())) {
		               addressTV.setText(regionEntity.getName());
		            }
		        } else {
		        	addressTV.setText("未知地址");

		        }
		    }
		};

	@Override
	protected void setListener() {
		super.setListener();
		projectTL.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				projectVP.setCurrentItem(tab.getPosition());
				// Each tab switch re-enables dragging of the header.
				dragTopLayout.setTouchMode(true);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		assuranceBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (entity != null) {
					Intent intent = new Intent(ProjectDetailActivity.this,
							BZJPayActivity.class);
					intent.putExtra("inspectionId", entity.getInspectionId());
					// The detail is null here if no response has been parsed yet; the inspection
					// id is always taken from the Intent's task.
					intent.putExtra("ProjectDetailEntity", projectDetailEntity);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Holds titles and fragments in two parallel lists; addFragment keeps them the same length, so
	 * getPageTitle and getItem share indexes.
	 */
	private class ProjectDetailAdapter extends FragmentPagerAdapter {
		private ArrayList<String> titles;
		private ArrayList<Fragment> fragments;

		public ProjectDetailAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>(3);
			titles = new ArrayList<String>(3);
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
			// After the activity is recreated, the base class can return a fragment restored by
			// the FragmentManager instead of the one from getItem. Storing it back into the list
			// and into the activity fields makes refreshUI feed the page that is actually shown.
			// The survey fragment field is not repointed.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			if (fragment instanceof ProjectDetailRecordFragment) {
				projectDetailRecordFragment = fragment;
			} else if (fragment instanceof ProjectDetailRemitFragment) {
				projectDetailRemitFragment = (ProjectDetailRemitFragment) fragment;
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

		// Pages are never destroyed, so the fragments keep their state
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}
	/**
	 * A new CityUtils is created for each lookup; its result reaches addressTV asynchronously
	 * through mHandler.
	 */
	private void getRegionAddress(String regionCode) {
		CityUtils cityUtils = new CityUtils(this, mHandler);
		cityUtils.getAddress(regionCode);
	}
}
