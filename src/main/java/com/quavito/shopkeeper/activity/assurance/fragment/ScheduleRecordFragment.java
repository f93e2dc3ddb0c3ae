/*
 * Shows assurance progress records under a fixed header layout. requestList loads nothing, so the
 * list fills only when the owner calls requestFinish with records. That method reports them as a
 * successful load and then switches the adapter to its empty-item state.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.adapter.ScheduleRecordAdapter;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.AssuranceProgressEntity;

import java.util.ArrayList;

public class ScheduleRecordFragment extends BaseListFragment {

	private Handler mHandler = new Handler();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_schedule_record;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		initListView();
		requestList(1);
	}

	private void initListView() {
		mListAdapter = new ScheduleRecordAdapter();
		mListView = (AbsListView) findViewById(R.id.listView);
		View headView = getLayoutInflater().inflate(R.layout.schedule_record_list_head, null);
		((ListView)mListView).addHeaderView(headView);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	protected void requestList(int page) {
	}
	
	/**
	 * mListAdapter is created in initListView, so this must not be called before initView has run.
	 * The empty-item state is set after the data has been handed over.
	 */
	public void requestFinish(ArrayList<AssuranceProgressEntity.ProgressRecords> datas){
		requestListFinish(true, datas);
		mListAdapter.setState(BaseListAdapter.STATE_EMPTY_ITEM);
	}

}
