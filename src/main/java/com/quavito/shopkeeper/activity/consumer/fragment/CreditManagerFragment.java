/*
 * Shows the paged credit-manager list in CreditManagerAdapter. initView wires up the list and
 * requests page 1. Each successful response is parsed with Gson into CustomerEntity objects and
 * passed to requestListFinish. A failure shows the server's error message as a toast, plus a retry
 * layout.
 */
package com.quavito.shopkeeper.activity.consumer.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.adapter.CreditManagerAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.CustomerEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CustomerApi;

import java.util.ArrayList;

public class CreditManagerFragment extends BaseListFragment {

    /**
     * Returned from getMainHandler and passed to the request, so its callbacks run through this
     * handler.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_manager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        initListView();

        // 请求数据
        requestList(1);
    }

    private void initListView() {
        mListAdapter = new CreditManagerAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void requestList(int page) {
        CustomerApi.getCreditManagerList(page, getPageSize(), mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The TypeToken keeps the generic element type so Gson produces CustomerEntity
                // instances.
                ArrayList<CustomerEntity> entities = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<CustomerEntity>>() {
                }.getType());
                requestListFinish(true, entities);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                AppContext.showToast(response.getErrMsg());
                // The retry always asks for page 1, whatever page failed, so a tap reloads the
                // list from the start.
                showLoadingFailLayout(mContext.getString(R.string.error_view_load_error_click_to_refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
