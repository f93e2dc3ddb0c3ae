/*
 * Shows the paged list of credit customers in CreditCustomerAdapter and keeps it in step with
 * events from the Otto bus. initView builds the list and requests the current page, and each page
 * is parsed from JSON with Gson and handed to requestListFinish. A CustomerEntity posted on the
 * bus is added to the adapter directly, while a SimpleEventEntity with needReload restarts from
 * page 1. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.quavito.shopkeeper.activity.consumer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.quavito.library.utils.EventUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.adapter.CreditCustomerAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.CustomerEntity;
import com.quavito.shopkeeper.entity.SimpleEventEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CustomerApi;

import java.util.ArrayList;

public class AddCreditFragment extends BaseListFragment {

    /**
     * Created on the thread that constructs the fragment. It is both passed to the API call and
     * returned from getMainHandler, so response callbacks are posted through it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initView(View view) {
        super.initView(view);

        mListView = (AbsListView) findViewById(R.id.listView);

        mListAdapter = new CreditCustomerAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mScrollListener);

        requestList(mCurrentPage);
    }

    @Override
    protected void requestList(int page) {
        CustomerApi.getCreditCustomerList(page, getPageSize(), mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The anonymous TypeToken subclass keeps the ArrayList<CustomerEntity> element
                // type at runtime, so Gson builds CustomerEntity objects rather than maps.
                ArrayList<CustomerEntity> customerEntities = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<CustomerEntity>>() {
                }.getType());
                requestListFinish(true, customerEntities);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // The response may arrive after the fragment has left its activity, and getString
                // would then throw IllegalStateException. The failure layout is therefore shown
                // only while the fragment is attached.
                if (getActivity() != null) {
                    showLoadingFailLayout(getString(R.string.error_view_load_error_click_to_refresh), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_credit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the pair balanced. Otto throws
        // when asked to unregister an object that was never registered, and without unregistering,
        // events would keep reaching a destroyed fragment.
        EventUtils.getBusInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.getBusInstance().unregister(this);
    }

    @Subscribe
    public void getEvent(CustomerEntity entity) {
        if (entity != null) {
            mListAdapter.addItem(entity);
        }
    }

    @Subscribe
    public void reload(SimpleEventEntity entity) {
        if (entity != null && entity.needReload) {
            // Resets paging so the reload fetches the first page again instead of the last page
            // reached.
            mCurrentPage = 1;
            requestList(mCurrentPage);
        }
    }

    @Override
    protected String getAfterLoadMsg() {
        // Text shown for an empty list, prompting the user to tap the add button.
        return "您还没添加过客户，点击‘添加’。";
    }
}
