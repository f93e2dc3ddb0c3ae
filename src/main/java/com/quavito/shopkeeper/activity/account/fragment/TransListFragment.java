/*
 * Shows the transaction list with a balance and a load-more footer. loadData and refreshData
 * request page 1, OnLoadingMore requests the next page, and every response goes through
 * requestListFinish, which replaces or appends adapter data and sets the footer. mState holds both
 * the in-flight markers STATE_REFRESH and STATE_LOADMORE and the footer states set by
 * setFootState, so the footer state decides whether another page may be requested.
 */
package com.quavito.shopkeeper.activity.account.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.view.stickylistheaders.StickyListHeadersListView;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.adapter.StickyListAdapter;
import com.quavito.shopkeeper.base.BaseFragment;
import com.quavito.shopkeeper.entity.TransEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 描述: 流水
 */
public class TransListFragment extends BaseFragment implements StickyListHeadersListView.OnLoadingMoreLinstener {

    private StickyListHeadersListView stickyLV;
    private StickyListAdapter adapter;

    private LayoutInflater inflater;

    /**
     * Footer states 1000 to 1003, kept apart from the refresh and load-more markers because both
     * kinds share mState.
     */
    private static final int LIST_STATE_LOAD_MORE = 1000;
    private static final int LIST_STATE_NO_MORE = 1001;
    private static final int LIST_STATE_NONE = 1002;
    private static final int LIST_STATE_NETWORK_ERROR = 1003;

    private int mState = LIST_STATE_NONE;
    private View footView;
    private TextView loadingTV;
    private TextView noMoreTV;
    private LinearLayout loadingLL;
    /**
     * Next page to request; requestListFinish sets it to 2 after a non-empty first page and
     * increments it after each appended page.
     */
    private int mCurrentPage = 1;
    /**
     * Page size; a page with fewer rows than this is treated as the last one.
     */
    private int size = 1000;
    private TextView balanceTV;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // initList must run before initFootView, which uses the inflater and the list it creates.
        initList();
        initFootView();
        balanceTV = (TextView) findViewById(R.id.balanceTV);
    }

    private void initList() {
        adapter = new StickyListAdapter(mContext);
        inflater = LayoutInflater.from(mContext);
        stickyLV = (StickyListHeadersListView) findViewById(R.id.stickyList);
        stickyLV.setAdapter(adapter);
        stickyLV.setLoadingMoreListener(this);
    }

    private void initFootView() {
        footView = inflater.inflate(R.layout.layout_load_more_footer, null);
        loadingTV = (TextView) footView.findViewById(R.id.loadingTV);
        noMoreTV = (TextView) footView.findViewById(R.id.noMoreTV);
        loadingLL = (LinearLayout) footView.findViewById(R.id.loadingLL);
        stickyLV.addFooterView(footView);
        setFootState(LIST_STATE_NONE);

        // Consuming every touch keeps taps on the footer from reaching the list.
        footView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    protected void loadData() {
        super.loadData();
        requestList(1);
    }

    private void requestList(int page){
        UserApi.getTransList(page, size, mContext.getmHandler(), new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                // A failure clears the in-flight marker 1 or 2 through requestListFinish.
                super.onRequestFailure(baseResponse);
                requestListFinish(false, null);
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // If parsing yields null, neither the list nor mState changes, so a pending load
                // more stays marked as running.
                TransEntity transEntity = new Gson().fromJson(baseResponse.getData(), TransEntity.class);
                if (transEntity != null) {
                    balanceTV.setText(transEntity.getTransBalance());
                    ArrayList<TransEntity.TransInfo> list = transEntity.getTransEntrys();
                    requestListFinish(true, list);
                    showLoadSuccessLayout();
                }
            }

            @Override
            public Handler getMainHandler() {
                return mContext.getmHandler();
            }
        });
    }

    // mState 1: 刷新中, 2: 加载更多中
    public void requestListFinish(boolean isSuccess, ArrayList<TransEntity.TransInfo> list) {
        // While page 1 is still current, any response is handled as a refresh, even one that
        // started as load more.
        if (mCurrentPage == 1) {
            mState = STATE_REFRESH;
        }
        if (mState == STATE_REFRESH) {
            // A failed refresh only stops the indicator and leaves the footer view as it was, but
            // mState becomes LIST_STATE_NONE, which blocks load more until a later refresh
            // succeeds.
            mState = LIST_STATE_NONE;
            refreshFinish();
            if (isSuccess) {
                if (list != null && list.size() > 0) {
                    adapter.setData(list);

                    mCurrentPage = 2;
                    // With size 1000, a first page of 1000 rows shows the loading footer and
                    // allows more, while one of 300 rows shows no more.
                    if (list.size() < size) {
                        setFootState(LIST_STATE_NO_MORE);
                    } else {
                        setFootState(LIST_STATE_LOAD_MORE);
                    }
                } else {
                    setFootState(LIST_STATE_NO_MORE);
                }
            }
        } else if (mState == STATE_LOADMORE) {
            mState = LIST_STATE_NONE;
            if (isSuccess) {
                // An empty or short extra page ends paging, and a full one keeps it open; the data
                // is appended and the page advanced only when rows arrived.
                if (list == null || list.size() == 0) {
                    setFootState(LIST_STATE_NO_MORE);
                } else {
                    if (list.size() < size) {
                        setFootState(LIST_STATE_NO_MORE);
                    } else {
                        setFootState(LIST_STATE_LOAD_MORE);
                    }
                    adapter.addData(list);
                    mCurrentPage++;
                }
            } else {
                // The error footer sets mState to LIST_STATE_NETWORK_ERROR, so scrolling does not
                // retry the page until a refresh.
                setFootState(LIST_STATE_NETWORK_ERROR);
            }
        }
    }

    private void refreshFinish() {
        // Completes only a refresh the frame is actually showing, and does nothing when ptr is
        // null.
        if (ptr != null && ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }


    @Override
    public void refreshData() {
        super.refreshData();
        // Marking the refresh makes requestListFinish take the refresh branch even when
        // mCurrentPage is past 1, and a non-empty first page then resets it to 2.
        mState = STATE_REFRESH;
        requestList(1);
    }

    @Override
    public void OnLoadingMore() {
        // Only a footer in the load-more state starts a request; the marker set before it blocks
        // repeat calls while that page is loading.
        if (mState != STATE_LOADMORE) {
            if (mState == LIST_STATE_LOAD_MORE) {
                mState = STATE_LOADMORE;
                requestList(mCurrentPage);
            }
        }
    }

    private void setFootState(int state) {
        mState = state;
        switch (mState) {
            case LIST_STATE_LOAD_MORE:
                footView.setVisibility(View.VISIBLE);
                loadingLL.setVisibility(View.VISIBLE);
                loadingTV.setText(R.string.loading);
                noMoreTV.setVisibility(View.INVISIBLE);
                break;
            case LIST_STATE_NO_MORE:
                footView.setVisibility(View.VISIBLE);
                loadingLL.setVisibility(View.INVISIBLE);
                noMoreTV.setVisibility(View.VISIBLE);
                noMoreTV.setText(R.string.loading_no_more);
                break;
            case LIST_STATE_NETWORK_ERROR:
                footView.setVisibility(View.VISIBLE);
                loadingLL.setVisibility(View.INVISIBLE);
                noMoreTV.setVisibility(View.VISIBLE);
                noMoreTV.setText(R.string.loading_net_error);
                break;
            case LIST_STATE_NONE:
            default:
                footView.setVisibility(View.GONE);
                loadingLL.setVisibility(View.GONE);
                noMoreTV.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_available_property;
    }

    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false keeps the pull gesture from starting a refresh on this screen.
        return false;
    }


}
