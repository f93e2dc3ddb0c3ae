/*
 * Lists credit-granting tasks page by page and opens a task on tap. onResume reloads page 1 every
 * time the fragment resumes, and that is the only place a load starts, since initView only builds
 * the list. A tap goes through the same 小掌柜 check as the task adapter: a matching user sees
 * TaskLimitedAuthorityActivity, others see TaskDetailActivity with the entity and hideMiddleLayout
 * set to true. The response data is parsed directly as a JSON array of AssuranceTaskEntity.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.TaskDetailActivity;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;
import com.quavito.shopkeeper.activity.assurance.adapter.GiveCreditTaskAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.entity.UserMain;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import java.util.ArrayList;

/**
 * 文件描述：拓展-抢授信任务-任务
 */
public class GiveCreditTaskFragment extends BaseListFragment {
    /**
     * A plain handler with no handleMessage of its own, passed to the API and returned from
     * getMainHandler.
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
        requestList(1);
    }

    private void initListView() {
        mListAdapter = new GiveCreditTaskAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header here, so the click position indexes the adapter directly.
                AssuranceTaskEntity entity = (AssuranceTaskEntity) mListAdapter.getItem(position);
                if (entity != null) {
                    // 小掌柜限制权限
                    UserMain main = UserCache.getUserMain();
                    if(main!=null && !TextUtils.isEmpty(main.getGuaType())
                            && main.getGuaType().equalsIgnoreCase("小掌柜"))
                    {
                        Intent intent = new Intent(mContext,TaskLimitedAuthorityActivity.class);
                        getActivity().startActivity(intent);
                    }
                    else
                    {//获得任务详情
                        Intent intent = new Intent(mContext, TaskDetailActivity.class);
                        intent.putExtra("AssuranceTaskEntity", entity);
                        // hideMiddleLayout is set only on this path; TaskListAdapter opens the
                        // same activity without it.
                        intent.putExtra("hideMiddleLayout", true);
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
        AssuranceApi.getTaskList(page,getPageSize(), mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // Unlike the sibling fragments, nothing here catches a parse error, so data that
                // is not a JSON array of entities makes Gson throw JsonSyntaxException.
                ArrayList<AssuranceTaskEntity> taskEntities = new Gson().fromJson(baseResponse.getData()
                        , new TypeToken<ArrayList<AssuranceTaskEntity>>() {
                        }.getType());
                requestListFinish(true, taskEntities);
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // A failure always shows both the toast and the failure layout, whether or not
                // rows are already listed.
                Toast.makeText(mContext, baseResponse.getErrMsg(), Toast.LENGTH_SHORT).show();
                showLoadingFailLayout(mContext.getString(R.string.error_view_load_error_click_to_refresh),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry reads mCurrentPage from the base class when it is
                                // clicked, not the page number that failed.
                                requestList(mCurrentPage);
                            }
                        });
            }
        });
    }

}
