/*
 * Lists assurance tasks fetched from the server page by page, and reloads the current page each
 * time the fragment resumes. initView builds the adapter and the list view. onResume calls
 * requestList with mCurrentPage, which asks AssuranceApi for that page and delivers the response
 * through mHandler. On success the JSON data is parsed into task entities and handed to the base
 * list. On failure a toast appears if rows are already shown, otherwise a full retry layout.
 * Tapping a row opens either a restricted-access page or the task detail, depending on the cached
 * user's type.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.TaskDetailActivity;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;
import com.quavito.shopkeeper.activity.assurance.adapter.TaskListAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.entity.UserMain;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import java.util.ArrayList;

public class TaskListFragment extends BaseListFragment {

	/**
	 * Passed to the API call and also returned from getMainHandler, so callbacks run on the thread
	 * that created the fragment.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_task_list;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		initListView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so coming back from the detail screen reloads
		// the current page.
		requestList(mCurrentPage);
	}

	private void initListView() {
		mListAdapter = new TaskListAdapter(mContext);
		mListView = (AbsListView) findViewById(R.id.listView);
		
		//点击列表进入详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// No header view is added to this list, so the click position indexes the adapter
				// directly.
				AssuranceTaskEntity entity = (AssuranceTaskEntity) mListAdapter.getItem(position);
				if (entity != null) {
					// 如果是小掌柜的话就进入权限受限页面

					UserMain userMain = UserCache.getUserMain();
					// The comparison ignores case. A null user, or an empty type, falls through to
					// the detail page.
					if (userMain != null
							&& !TextUtils.isEmpty(userMain.getGuaType())
							&& userMain.getGuaType().equalsIgnoreCase("小掌柜")) {
						Intent intent = new Intent(mContext,
								TaskLimitedAuthorityActivity.class);
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								TaskDetailActivity.class);
						intent.putExtra("AssuranceTaskEntity", entity);
						intent.putExtra("hideMiddleLayout", false);
						getActivity().startActivity(intent);
					}
				}
			}
		});
		
		mListView.setAdapter(mListAdapter);
		mListView.setOnScrollListener(mScrollListener);
	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected void requestList(int page) {
		// 获取任务列表数据
		AssuranceApi.getTaskList(page, getPageSize(), mHandler,
				new BaseResponseHandler() {

					@Override
					public Handler getMainHandler() {
						return mHandler;
					}

					@Override
					public void onRequestSuccess(BaseResponse result) {
						super.onRequestSuccess(result);

						// The anonymous TypeToken subclass keeps the generic type, so Gson builds
						// AssuranceTaskEntity objects rather than maps. A null data string parses
						// to null, which is passed on as is.
						ArrayList<AssuranceTaskEntity> datas = new Gson()
								.fromJson(
										result.getData(),
										new TypeToken<ArrayList<AssuranceTaskEntity>>() {
										}.getType());
						requestListFinish(true, datas);
					}

					@Override
					public void onRequestFailure(BaseResponse result) {
						super.onRequestFailure(result);
						// If rows are already shown, they stay and only a toast reports the error.
						// With no rows, the whole area becomes a failure layout whose click calls
						// refreshData to retry.
						if (mListAdapter != null
								&& mListAdapter.getData() != null
								&& mListAdapter.getData().size() > 0) {
							AppContext.showToast(result.getErrMsg());
						} else {
							showLoadingFailLayout(
									mContext.getString(R.string.error_view_load_error_click_to_refresh),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											refreshData();
										}
									});
						}
					}
				});
	}

}
