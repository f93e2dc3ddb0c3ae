/*
 * Lists the user's surveys from the same schedule endpoint as GiveCreditSurveyFragment, with the
 * same success and failure handling. It differs in starting from the base class's mCurrentPage and
 * in opening MySurveyDetialActivity with the whole tapped entity. initView sets up the adapter and
 * list view before the first request, so requestListFinish always has an adapter to fill.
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
import com.quavito.shopkeeper.activity.home.MySurveyDetialActivity;
import com.quavito.shopkeeper.activity.home.adapter.MySurveyAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

import java.util.ArrayList;

/**
 * 我的调查
 */
public class MySurveyFragment extends BaseListFragment {

    /**
     * Bound to the Looper of the constructing thread; it is passed to the API call and returned
     * from getMainHandler.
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
        // Starts from whatever page the base class holds in mCurrentPage rather than a fixed page
        // 1.
        requestList(mCurrentPage);
    }

    private void initListView() {
        // Must be set before the click listener can run, since the listener reads rows through
        // mListAdapter.
        mListAdapter = new MySurveyAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssuranceTaskEntity entity = (AssuranceTaskEntity) mListAdapter.getItem(position);
                // A position with no entity behind it opens nothing.
                if (entity != null) {
                    Intent intent = new Intent(mContext, MySurveyDetialActivity.class);
                    // The whole entity travels as an extra under the key "AssuranceTaskEntity",
                    // which compiles only because the entity is Serializable or Parcelable.
                    intent.putExtra("AssuranceTaskEntity", entity);
                    startActivity(intent);
                }
            }

        });
        mListView.setAdapter(mListAdapter);
        // The base list fragment supplies the scroll listener; this class only attaches it.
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
                // A null payload gives a null list, which goes to requestListFinish unchanged.
                ArrayList<AssuranceTaskEntity> list = new Gson().fromJson(baseResponse.getData(),
                        new TypeToken<ArrayList<AssuranceTaskEntity>>() {
                        }.getType());
                requestListFinish(true, list);
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // If rows are already shown, the list stays and only the server message is
                // toasted; an empty or missing list is replaced by the tap-to-retry layout.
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
