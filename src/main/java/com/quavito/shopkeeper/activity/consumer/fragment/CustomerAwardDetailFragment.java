/*
 * Shows one customer's award history. ExtendCustomerAdapter places a CustomerReportEntity in the
 * host activity's intent; its mobile number fills a header row, and its record id is used to fetch
 * pages of AwardDetailEntity for AwardAdapter. Loading starts only when that id is present;
 * otherwise the list stays empty. A failure shows a toast with the server message and a retry
 * layout that reloads page 1.
 */
package com.quavito.shopkeeper.activity.consumer.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.adapter.AwardAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.AwardDetailEntity;
import com.quavito.shopkeeper.entity.CustomerReportEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CustomerApi;

import java.util.ArrayList;

public class CustomerAwardDetailFragment extends BaseListFragment {

    /**
     * Read once in initListView and used by every request. requestList reads its rId, so it must
     * be non-null before any request runs.
     */
    private CustomerReportEntity entity;
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.common_listview_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        initListView();
    }


    private void initListView() {
        // The key must match the one ExtendCustomerAdapter uses when starting the detail screen; a
        // missing extra gives null.
        entity = (CustomerReportEntity) getActivity().getIntent().getSerializableExtra("CustomerReportEntity");
        mListAdapter = new AwardAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);
        mListView.setAdapter(mListAdapter);
        // The cast below requires R.id.listView in common_listview_layout to be a ListView, since
        // only ListView supports header views.
        View headView = getLayoutInflater().inflate(R.layout.item_award_detail_head, null);
        ((ListView) mListView).addHeaderView(headView);
        // Without a mobile number, the header keeps the default text from its layout.
        if (entity != null && !TextUtils.isEmpty(entity.getMobile())) {
            ((TextView) headView.findViewById(R.id.phoneNoTV)).setText(entity.getMobile());
        }
        // This guard is the only check before the first request; the retry and any later pages
        // reuse the same entity.
        if (entity != null && !TextUtils.isEmpty(entity.getrId()))
            requestList(1);
    }

    @Override
    protected void requestList(int page) {
        CustomerApi.getAwardDetail(entity.getrId(), page, getPageSize(), mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The TypeToken keeps the ArrayList<AwardDetailEntity> element type so Gson builds
                // typed award rows.
                ArrayList<AwardDetailEntity> entities = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<AwardDetailEntity>>() {
                }.getType());
                requestListFinish(true, entities);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                AppContext.showToast(response.getErrMsg());
                showLoadingFailLayout(mContext.getString(R.string.error_view_load_error_click_to_refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry restarts from page 1 with the same record id.
                        requestList(1);
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
    }
}
