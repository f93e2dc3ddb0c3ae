/*
 * Shows a paged list of assurance tasks fetched from SurveyApi.getAssuranceSchedule and opens the
 * credit report screen for a tapped row. initView builds the adapter and list view, then asks for
 * page 1. requestList parses each successful response into AssuranceTaskEntity objects and hands
 * them to the base class through requestListFinish. A failed request shows a toast if rows are
 * already on screen, and otherwise a full-screen failure layout whose tap calls refreshData.
 */
package com.quavito.shopkeeper.activity.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.adapter.GiveCreditSurveyAdapter;
import com.quavito.shopkeeper.activity.home.givecredit.GiveCreditReportActivity;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

/**
 * 抵押贷取证列表
 */
public class GiveCreditSurveyFragment extends BaseListFragment {
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that builds the
	 * fragment; the API call receives it and getMainHandler returns it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_survey_list;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		initListView();
		// The first load always asks for page 1, whereas MySurveyFragment starts from
		// mCurrentPage.
		requestList(1);
	}

	private void initListView() {
		// The adapter must exist before setAdapter below and before any click, because the click
		// listener reads rows through mListAdapter.
		mListAdapter = new GiveCreditSurveyAdapter(mContext);
		mListView = (AbsListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the report screen on the tapped row's inspection and loan type.
				// Rows with no entity behind them (the list's state rows) open nothing.
				AssuranceTaskEntity entity = (AssuranceTaskEntity) mListAdapter.getItem(position);
				if (entity == null)
					return;
				Intent intent = new Intent(mContext, GiveCreditReportActivity.class);
				intent.putExtra("inspectionId", entity.getInspectionId());
				// The loan type is worked out from the product name text rather than read from a
				// field of the entity.
				intent.putExtra("loanType", EfficiencyUtils.getLoanType(entity.getProductName()));
				startActivity(intent);
			}

		});
		mListView.setAdapter(mListAdapter);
		// The scroll listener comes from the base list fragment; this class only attaches it.
		mListView.setOnScrollListener(mScrollListener);
	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected void requestList(int page) {
		SurveyApi.getAssuranceSchedule(page, getPageSize(), mHandler, new BaseResponseHandler() {

			@Override
			public Handler getMainHandler() {
				return mHandler;
			}

			@Override
			public void onRequestSuccess(BaseResponse baseResponse) {
				super.onRequestSuccess(baseResponse);
				// Gson returns null for a null payload, and such a null list goes to
				// requestListFinish unchanged.
				ArrayList<AssuranceTaskEntity> list = new Gson().fromJson(baseResponse.getData(),
						new TypeToken<ArrayList<AssuranceTaskEntity>>() {
				}.getType());
				requestListFinish(true, list);
			}

			@Override
			public void onRequestFailure(BaseResponse baseResponse) {
				super.onRequestFailure(baseResponse);
				// A failure with rows already shown keeps the list and only toasts the server
				// message; a failure with an empty or missing list replaces it with the retry
				// layout.
				if (mListAdapter != null && mListAdapter.getData() != null && mListAdapter.getData().size() > 0) {
					AppContext.showToast(baseResponse.getErrMsg());
				} else {
					showLoadingFailLayout(mContext.getString(R.string.error_view_load_error_click_to_refresh), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshData();// 点击刷新数据
						}
					});
				}
			}
		});
	}
}
