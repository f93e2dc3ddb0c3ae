/*
 * Shows a project's remit records in a list under a three-column header whose titles are set from
 * literal text. The records are not fetched: they are pushed in through setData and handed to
 * requestListFinish when requestList runs. Because initView calls requestList(1) straight away,
 * setData has to be called before the view is built, or the list is finished with whatever the
 * field holds at that moment.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.adapter.ScheduleRemitPlanAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.ProjectDetailEntity;

import java.util.ArrayList;

public class ProjectDetailRemitFragment extends BaseListFragment {

	private Handler mHandler = new Handler();
	/**
	 * Assigned only by setData. requestList passes it on unchanged for every page number.
	 */
	ArrayList <ProjectDetailEntity.ProfitReturnRecords>data; 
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
		mListAdapter = new ScheduleRemitPlanAdapter(mContext);
		mListView = (AbsListView) findViewById(R.id.listView);
		// The header goes in before setAdapter is called, which older ListView versions require
		// for header views.
		View headView = getLayoutInflater().inflate(R.layout.three_tab_list_head, null);
		((TextView)headView.findViewById(R.id.tabOneTV)).setText("回款名称");
		((TextView)headView.findViewById(R.id.tabTwoTV)).setText("回款金额(元)");
		((TextView)headView.findViewById(R.id.tabThreeTV)).setText("预计时间");
		((ListView)mListView).addHeaderView(headView);
		mListView.setAdapter(mListAdapter);
	}
	public void setData(ArrayList <ProjectDetailEntity.ProfitReturnRecords>data){
		this.data = data;
	}
	@Override
	protected void requestList(int page) {
		// The page argument is ignored, and the same held list is reported as a successful load
		// each time.
		requestListFinish(true, data);
	}

}
