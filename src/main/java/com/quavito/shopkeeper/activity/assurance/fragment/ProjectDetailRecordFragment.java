/*
 * Shows guarantee records in a three-column list (guarantor, amount in yuan, time) under a header
 * built in code. Its requestList override performs no request, and item clicks do nothing. Its own
 * scroll listener passes AttachUtil's answer to setDragMode on a hosting ProjectDetailActivity and
 * calls checkFooter on every scroll.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.ProjectDetailActivity;
import com.quavito.shopkeeper.activity.assurance.adapter.AssuranceRecordAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;

import github.chenupt.dragtoplayout.AttachUtil;

/**
 * 文件描述：项目详情界面-担保记录
 */
public class ProjectDetailRecordFragment extends BaseListFragment {
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_record;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initListView();
    }

    private void initListView() {
        mListAdapter = new AssuranceRecordAdapter(mContext);
        mListView = (AbsListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The column titles are set on the header before it is added, and the header is added
        // before setAdapter.
        View headView = getLayoutInflater().inflate(R.layout.three_tab_list_head, null);
        ((TextView) headView.findViewById(R.id.tabOneTV)).setText("担保人");
        ((TextView) headView.findViewById(R.id.tabTwoTV)).setText("担保额度(元)");
        ((TextView) headView.findViewById(R.id.tabThreeTV)).setText("担保时间");

        ((ListView) mListView).addHeaderView(headView);//头部view
        mListView.setAdapter(mListAdapter);
        // This listener is installed in place of the base mScrollListener that the other list
        // fragments use, so checkFooter is called here directly at the end.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Drag mode is updated only when the fragment's context is a ProjectDetailActivity; in
            // any other host only checkFooter runs.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 列表滚到顶部时才允许拖动上层布局
                if (mContext instanceof ProjectDetailActivity) {
                    // Row 0 is the header; dragging is allowed only once it is fully shown.
                    // Otherwise AttachUtil decides from the list's scroll position.
                    if (firstVisibleItem == 0) {
                        ((ProjectDetailActivity) mContext).setDragMode(AttachUtil.isAdapterViewAttach(view));
                    } else {
                        ((ProjectDetailActivity) mContext).setDragMode(AttachUtil.isAdapterViewAttach(view));
                    }
                }
                checkFooter();
            }
        });
    }

    /**
     * Left empty, so a call from the base class to load any page fetches nothing here.
     */
    @Override
    protected void requestList(int page) {
    }
}
