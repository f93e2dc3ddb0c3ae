/*
 * Shows the user's own guarantees under a header with repayment and overdue counts, and a tap on
 * myAssuranceHead opens AssuranceBookActivity. initView binds the list and requests mCurrentPage
 * once. A successful response is a JSON object carrying repayNums, delayNums and the myGuarantees
 * array. The counts go into headHintTV and the array feeds requestListFinish. A JSON error is
 * routed to onRequestFailure, which toasts when rows are shown and otherwise shows a failure
 * layout that calls refreshData.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.AssuranceBookActivity;
import com.quavito.shopkeeper.activity.assurance.adapter.MyAssuranceAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：拓展-我的拓展
 */
public class MyAssuranceFragment extends BaseListFragment {

    private View viewMyAssuranceHead;
    private TextView headHintTV;
    /**
     * Created with the fragment and handed to the request as its main handler; nothing here posts
     * to it directly.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_assurance;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        initListView();
        requestList(mCurrentPage);
    }

    private void initListView() {
        mListAdapter = new MyAssuranceAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);

        // headHintTV is taken from the header before the header is added, so any later response
        // can update the hint.
        viewMyAssuranceHead = getLayoutInflater().inflate(R.layout.layout_my_assurance_head, null);
        headHintTV = (TextView) viewMyAssuranceHead.findViewById(R.id.headHintTV);
        ((ListView) mListView).addHeaderView(viewMyAssuranceHead);//头部view
        // Looked up through the fragment's findViewById rather than through the header view, and
        // the lookup must succeed for the listener below to be set.
        LinearLayout myAssuranceHeadLL = (LinearLayout)findViewById(R.id.myAssuranceHead);

        myAssuranceHeadLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AssuranceBookActivity.class);
                startActivity(intent);
            }
        });

        // The header goes in first, then the adapter, in the order older ListView versions
        // require.
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void requestList(int page) {
        AssuranceApi.getNewAllMyAssuranceList(page, getPageSize(), mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                try {
                    JSONObject jsonObj = new JSONObject(baseResponse.getData());
                    // "--" is kept only when the key exists with an empty value; an absent key
                    // makes getString throw, which ends in onRequestFailure.
                    String repayNums = "--";
                    if(jsonObj!=null&&!TextUtils.isEmpty(jsonObj.getString("repayNums"))){
                        repayNums = jsonObj.getString("repayNums");
                    }
                    String delayNums = "--";
                    if(jsonObj!=null&&!TextUtils.isEmpty(jsonObj.getString("delayNums"))){
                        delayNums = jsonObj.getString("delayNums");
                    }
                    // For example, repayNums "12" and delayNums "--" give "12笔即将还款, --笔逾期".
                    headHintTV.setText(String.format("%1s笔即将还款, %2s笔逾期",repayNums,delayNums));
                    // myGuarantees must also be present; if this lookup throws, the header hint
                    // has already been updated while the list is reported as failed.
                    ArrayList<AssuranceTaskEntity> taskList = new Gson().fromJson(jsonObj.getString("myGuarantees")
                            , new TypeToken<ArrayList<AssuranceTaskEntity>>() {
                            }.getType());
                    requestListFinish(true, taskList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestFailure(baseResponse);
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                if (mListAdapter != null && mListAdapter.getData() != null && mListAdapter.getData().size() > 0) {
                    AppContext.showToast(baseResponse.getErrMsg());
                } else {
                    showLoadingFailLayout(mContext.getString(R.string.error_view_load_error_click_to_refresh),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry goes through refreshData from the base class
                                    // instead of calling requestList with a page.
                                    refreshData();
                                }
                            });
                }
            }
        });
    }

}
