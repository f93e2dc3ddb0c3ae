/*
 * Lists profit return records under a three-column header whose titles come from string resources.
 * Data reaches the list in two ways. requestList reports whatever the datas field holds.
 * requestFinish reports a list passed in by the caller and then sets the adapter's empty-item
 * state.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.adapter.ScheduleRecord2Adapter;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.AssuranceProgressEntity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleRemitPlanFragment extends BaseListFragment{

	private Handler mHandler = new Handler();
	/**
	 * Package-visible and not assigned anywhere in this class. requestList reports whatever it
	 * holds at the time of the call.
	 */
	ArrayList<AssuranceProgressEntity.ProfitReturnRecords> datas;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_schedule_remit_plan;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		initListView();
		requestList(1);
	}

	private void initListView() {
		mListAdapter = new ScheduleRecord2Adapter();
		mListView = (AbsListView) findViewById(R.id.listView);
		View headView = getLayoutInflater().inflate(R.layout.three_tab_list_head, null);
		((TextView)headView.findViewById(R.id.tabOneTV)).setText(getString(R.string.schedule_remit_name));
		((TextView)headView.findViewById(R.id.tabTwoTV)).setText(getString(R.string.schedule_remit_value));
		((TextView)headView.findViewById(R.id.tabThreeTV)).setText(getString(R.string.schedule_about_time));
		((ListView)mListView).addHeaderView(headView);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	protected void requestList(int page) {
		// Ignores the page number and always reports the whole datas field as one successful load.
		requestListFinish(true, datas);
	}

	/**
	 * Accepts any List, not only the ArrayList type of the field, and does not store it in datas.
	 * A later requestList call therefore reports the field rather than this list. mListAdapter
	 * must already exist, which means initView must have run.
	 */
	public void requestFinish(List<AssuranceProgressEntity.ProfitReturnRecords> datas){
		requestListFinish(true, datas);
		mListAdapter.setState(BaseListAdapter.STATE_EMPTY_ITEM);
	}
}
