package com.quavito.shopkeeper.base;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list. Subclasses set mListView and mListAdapter, attach mScrollListener, and hand every
 * page they receive to requestListFinish. The footer row (loading / no more) is drawn by the
 * adapter's state.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected AbsListView mListView;
    protected BaseListAdapter mListAdapter;

    /**
     * The page last loaded (pages start at 1); load-more asks for the one after it.
     */
    protected int mCurrentPage = 1;

    /**
     * STATE_NONE, or STATE_REFRESH / STATE_LOADMORE while that request is out.
     */
    protected int mState = STATE_NONE;

    protected AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            checkFooter();
        }
    };

    protected abstract void requestList(int page);

    @Override
    protected void setListener() {
        super.setListener();
        if (mListAdapter != null) {
            // A row added straight to the adapter (AddCreditFragment's bus event) ends the "no data" state.
            mListAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (mListAdapter.getState() == BaseListAdapter.STATE_NO_DATA && mListAdapter.getDataSize() > 0) {
                        mListAdapter.setState(BaseListAdapter.STATE_NO_MORE);
                        showLoadSuccessLayout();
                    }
                }
            });
        }
    }

    protected int getPageSize() {
        return 10;
    }

    /**
     * The text shown when the first page comes back empty.
     */
    protected String getAfterLoadMsg() {
        return "暂无数据";
    }

    /**
     * Starts the next page when the footer row is on screen and more pages are expected.
     */
    protected void checkFooter() {
        if (mListView == null || mListAdapter == null) {
            return;
        }
        if (mState == STATE_NONE && mListAdapter.getState() == BaseListAdapter.STATE_LOAD_MORE
                && mListView.getLastVisiblePosition() >= mListView.getCount() - 1) {
            mState = STATE_LOADMORE;
            requestList(mCurrentPage + 1);
        }
    }

    public void requestListFinish(boolean isSuccess, List<?> list) {
        if (mState != STATE_LOADMORE) {
            mState = STATE_REFRESH;
        }
        if (mState == STATE_REFRESH) {
            mState = STATE_NONE;
            refreshComplete();
            if (!isSuccess) {
                return;
            }
            if (list != null && list.size() > 0) {
                mListAdapter.setData(list);
                mListAdapter.setState(list.size() < getPageSize() ? BaseListAdapter.STATE_NO_MORE : BaseListAdapter.STATE_LOAD_MORE);
                showLoadSuccessLayout();
            } else {
                mListAdapter.setData(new ArrayList<Object>());
                mListAdapter.setState(BaseListAdapter.STATE_NO_DATA);
                showLoadingFailLayout(getAfterLoadMsg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
            }
        } else if (mState == STATE_LOADMORE) {
            mState = STATE_NONE;
            if (!isSuccess) {
                return;
            }
            if (list != null && list.size() > 0) {
                mListAdapter.addData(list);
                mCurrentPage++;
            }
            mListAdapter.setState(list == null || list.size() < getPageSize() ? BaseListAdapter.STATE_NO_MORE : BaseListAdapter.STATE_LOAD_MORE);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        mState = STATE_REFRESH;
        mCurrentPage = 1;
        requestList(1);
    }
}
