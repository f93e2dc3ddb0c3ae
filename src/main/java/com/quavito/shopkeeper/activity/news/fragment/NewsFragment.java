/*
 * Shows the user's messages in a paged list backed by NewsAdapter. initView wires the adapter and
 * scroll listener, requests page 1 and registers on the Otto bus; onDestroy unregisters. Each page
 * request goes through UserApi.message, and the JSON "messages" array in the response data is
 * turned into MessageEntity objects by Gson and handed to requestListFinish. A failed request
 * shows a toast when rows are already listed, otherwise a full-screen failure layout whose click
 * calls refreshData. An EventBusEntity event, whose type is used as a row position, hides that
 * row's status indicator.
 */
package com.quavito.shopkeeper.activity.news.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.quavito.library.utils.EventUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.news.adapter.NewsAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.entity.EventBusEntity;
import com.quavito.shopkeeper.entity.MessageEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class NewsFragment extends BaseListFragment {
    /**
     * Handler given to UserApi.message and returned by getMainHandler; it is created with the
     * fragment, so it is bound to that thread's Looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Same view as mListView, kept with the ListView type that updateSingleRow's signature
     * requires.
     */
    private ListView listViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initListView();
    }

    private void initListView() {
        mListAdapter = new NewsAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);
        // The cast requires R.id.listView in fragment_news to be a ListView.
        listViews = (ListView) mListView;
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mScrollListener);
        requestList(1);
        // 注册订阅事件
        EventUtils.getBusInstance().register(this);
    }

    @Override
    protected void requestList(int page) {
        UserApi.message(page, getPageSize(), mHandler,
                new BaseResponseHandler() {

                    @Override
                    public Handler getMainHandler() {
                        return NewsFragment.this.mHandler;
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        super.onRequestSuccess(baseResponse);
                        // Data that is not JSON or lacks the "messages" key throws JSONException,
                        // which is routed to onRequestFailure so it gets the same handling as a
                        // failed request.
                        try {
                            JSONObject jsonObject = new JSONObject(baseResponse
                                    .getData());
                            Gson gson = new Gson();
                            ArrayList<MessageEntity> messageEntities = gson.fromJson(jsonObject.getString("messages"),
                                    new TypeToken<ArrayList<MessageEntity>>() {
                                    }.getType());
                            requestListFinish(true, messageEntities);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onRequestFailure(baseResponse);
                        }

                    }

                    @Override
                    public void onRequestFailure(BaseResponse baseResponse) {
                        super.onRequestFailure(baseResponse);
                        // With rows already loaded, a toast keeps the existing list visible; with
                        // no data the failure layout takes the list's place and offers a retry.
                        if (mListAdapter != null
                                && mListAdapter.getData() != null
                                && mListAdapter.getData().size() > 0) {
                            AppContext.showToast(baseResponse.getErrMsg());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListView so the bus keeps no reference to a
        // destroyed fragment.
        EventUtils.getBusInstance().unregister(this);
    }

    /**
     * The event's type value is taken as the adapter position of the row to update.
     */
    @Subscribe
    public void onMessageRead(EventBusEntity event) {
        ((NewsAdapter) mListAdapter).updateSingleRow(listViews, event.getType());
    }
}
