/*
 * Shows a paged list of the user's referred customers together with four award summary figures.
 * initView binds the views, attaches an ExtendCustomerAdapter and a header to the inherited list
 * view, and asks for the inherited current page. Each getMyCustomerList response fills the summary
 * TextViews and then hands that page's rows to requestListFinish. The base class handles paging
 * and the empty state, using mCurrentPage, the scroll listener and getEmptyView. A failed request
 * shows a retry layout that restarts from page 1.
 */
package com.quavito.shopkeeper.activity.consumer.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.CustomerAwardDetailActivity;
import com.quavito.shopkeeper.activity.consumer.adapter.ExtendCustomerAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.CustomerParentReportEntity;
import com.quavito.shopkeeper.entity.CustomerReportEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CustomerApi;

import java.util.ArrayList;

public class CustomerReportingFragment extends BaseListFragment {

    LinearLayout emptyViewLL;

    private TextView totalAwardTV;
    private TextView validUserTV;
    private TextView settledAwardTV;
    private TextView noSettledAwardTV;

    /**
     * Created at construction, so it is ready before initView issues the first request. The same
     * handler is passed to CustomerApi and returned from getMainHandler.
     */
    private Handler mHandler = new Handler();
    private View headView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_extend_customer;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initListView();
        // Starts the first load right after the views exist, using the page number kept by the
        // base class.
        requestList(mCurrentPage);
    }


    private void initListView() {
        totalAwardTV = (TextView) findViewById(R.id.totalAwardTV);
        validUserTV = (TextView) findViewById(R.id.validUserTV);
        settledAwardTV = (TextView) findViewById(R.id.settledAwardTV);
        noSettledAwardTV = (TextView) findViewById(R.id.noSettledAwardTV);

        mListAdapter = new ExtendCustomerAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mScrollListener);
        // The clicked position is not read, so every row, the header included, opens the same
        // award detail screen without extras.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, CustomerAwardDetailActivity.class);
                startActivity(intent);
            }
        });
        // Inflated with no parent and added as a header. The cast requires R.id.listView to be a
        // ListView.
        headView = getLayoutInflater().inflate(R.layout.item_customer_record_head, null);
        ((ListView) mListView).addHeaderView(headView);

        emptyViewLL = (LinearLayout) findViewById(R.id.emptyViewLL);

    }


    @Override
    protected void requestList(int page) {
        CustomerApi.getMyCustomerList(page, getPageSize(), mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The summary fields and the row list come in the same response. Each page
                // therefore rewrites the four summary TextViews as well as adding rows.
                CustomerParentReportEntity entity = new Gson().fromJson(baseResponse.getData(), CustomerParentReportEntity.class);
                // A null parse result skips both the summary update and requestListFinish, so no
                // page result reaches the base class in that case.
                if (entity != null) {
                    totalAwardTV.setText(entity.getTotalAward());
                    // Appends the unit to the count, so a validUser of "12" shows as "12位".
                    validUserTV.setText(String.format("%s位", entity.getValidUser()));
                    settledAwardTV.setText(entity.getSettledAward());
                    noSettledAwardTV.setText(entity.getNoSettledAward());
                    // awardList arrives as a JSON string inside the response and is parsed a
                    // second time. When it is null or empty, the page finishes with an empty list.
                    if (!TextUtils.isEmpty(entity.getAwardList())) {
                        ArrayList<CustomerReportEntity> list = new Gson().fromJson(entity.getAwardList(), new TypeToken<ArrayList<CustomerReportEntity>>() {
                        }.getType());
                        requestListFinish(true, list);
                    } else {
                        requestListFinish(true, new ArrayList<CustomerReportEntity>());
                    }

                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                showLoadingFailLayout(mContext.getString(R.string.error_view_load_error_click_to_refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The assignment resets the field to 1 and passes 1. A retry after any
                        // failure therefore reloads from the first page, not from the page that
                        // failed.
                        requestList(mCurrentPage=1);
                    }
                });
            }
        });
    }

    /**
     * Uses emptyViewLL, which is set in initView, so initView must run before this. The findBT
     * button closes the host Activity.
     */
    @Override
    protected void setListener() {
        super.setListener();
        emptyViewLL.findViewById(R.id.findBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Message supplied to the base class for when the customer list comes back empty.
     */
    @Override
    protected String getAfterLoadMsg() {
        return "你还没有客户 \n" + "\n"
                + "推荐身边的朋友来借款、理财，你可以获得业务提成！";
    }

    /**
     * Hands the base class the layout it shows when the list has no rows.
     */
    @Override
    protected View getEmptyView() {
        return emptyViewLL;
    }

}
