/*
 * Shows the shopkeeper's guarantee records as a table whose header and rows scroll sideways
 * together. loadData fetches every record through AssuranceApi, parses the JSON list with Gson,
 * and only then gives the adapter its data and attaches it to the ListView. The header's
 * horizontal scroll view and each bound row's scroll view are kept in mHScrollViews.
 * onScrollChanged moves them all to one offset, and addHViews starts each newly bound row at the
 * offset already in use. On failure a toast and a retry layout appear, and a tap on the layout
 * reloads.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.DateUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.AssuranceBookEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.view.MyHorizontalScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 担保记录本
 *
 */
public class AssuranceBookActivity extends BaseActivity {
    private ListView mListView;
    private AssuranceBookAdapter assuranceBookAdapter;
    private LinearLayout listviewContainerLL;

    /**
     * The one scroll view that onScrollChanged leaves alone while moving the others.
     */
    public HorizontalScrollView mTouchView;
    /**
     * Holds the header scroll view first, then one entry per row binding; onScrollChanged and the
     * adapter's addHViews share it.
     */
    protected List<MyHorizontalScrollView> mHScrollViews = new ArrayList<MyHorizontalScrollView>();
    private ArrayList<AssuranceBookEntity> assuranceBookEntityArrayList = new ArrayList<AssuranceBookEntity>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assurance_book;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("担保记录本");
        initViews();
    }

    private void initViews() {
        listviewContainerLL = (LinearLayout) findViewById(R.id.listviewContainerLL);
        MyHorizontalScrollView headerScroll = (MyHorizontalScrollView) findViewById(R.id.item_scroll_title);
        // Registered before any row exists, so the header always takes part in the syncing.
        mHScrollViews.add(headerScroll);

        mListView = (ListView) findViewById(R.id.scroll_list);
        // The adapter is created here but attached to the ListView only after data arrives in
        // loadData.
        assuranceBookAdapter = new AssuranceBookAdapter(this);
    }

    /**
     * Moves every registered scroll view except mTouchView to (l, t) with smooth scrolling; for
     * example, an offset of l=240 brings the header and all rows to 240.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (MyHorizontalScrollView scrollView : mHScrollViews) {
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    public class AssuranceBookAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<AssuranceBookEntity> entities = new ArrayList<AssuranceBookEntity>();

        public AssuranceBookAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }


        /**
         * Swaps the backing list reference without notifying; loadData follows this with
         * setAdapter, which makes the ListView read the new data.
         */
        public void setData(ArrayList<AssuranceBookEntity> datas) {
            this.entities = datas;

        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public AssuranceBookEntity getItem(int i) {
            return entities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Copies the horizontal offset of the most recently registered scroll view onto the new
         * one before registering it. If the last view sits at scrollX 180, the new row is scrolled
         * to 180 too. The scroll is posted to the ListView so it runs after the current binding
         * finishes, once the row is in place. An offset of 0 needs no scroll.
         */
        public void addHViews(final MyHorizontalScrollView hScrollView) {
            if (!mHScrollViews.isEmpty()) {
                final int size = mHScrollViews.size();
                final MyHorizontalScrollView scrollView = mHScrollViews.get(size - 1);
                final int scrollX = scrollView.getScrollX();
                if (scrollX != 0) {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            hScrollView.scrollTo(scrollX, 0);
                        }
                    });
                }
            }
            mHScrollViews.add(hScrollView);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated and its twelve TextViews are cached in a ViewHolder tag only when
            // no recycled view is offered; recycled rows reuse the cached references.
            if (view == null) {
                view = inflater.inflate(R.layout.item_assurance_book, null);
                holder = new ViewHolder();
                holder.item_title = (TextView) view.findViewById(R.id.item_title);
                holder.item_data1 = (TextView) view.findViewById(R.id.item_data1);
                holder.item_data2 = (TextView) view.findViewById(R.id.item_data2);
                holder.item_data3 = (TextView) view.findViewById(R.id.item_data3);
                holder.item_data4 = (TextView) view.findViewById(R.id.item_data4);
                holder.item_data5 = (TextView) view.findViewById(R.id.item_data5);
                holder.item_data6 = (TextView) view.findViewById(R.id.item_data6);
                holder.item_data7 = (TextView) view.findViewById(R.id.item_data7);
                holder.item_data8 = (TextView) view.findViewById(R.id.item_data8);
                holder.item_data9 = (TextView) view.findViewById(R.id.item_data9);
                holder.item_data10 = (TextView) view.findViewById(R.id.item_data10);
                holder.item_data11 = (TextView) view.findViewById(R.id.item_data11);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            AssuranceBookEntity entity = getItem(position);
            // Empty or null strings show "--"; the two numeric fields get a unit, e.g. loanTerm 12
            // becomes "12个月" and guaranteeQuota 20 becomes "20%".
            if (entity != null) {
                holder.item_title.setText(TextUtils.isEmpty(entity.creditorName) ? "--" : entity.creditorName);
                holder.item_data1.setText(TextUtils.isEmpty(entity.loanAmt) ? "--" : entity.loanAmt);
                holder.item_data2.setText(String.valueOf(entity.loanTerm) + "个月");
                // Only non-empty release times are passed to DateUtils for reformatting as
                // yyyy-MM-dd.
                holder.item_data3.setText(TextUtils.isEmpty(entity.releasedTime) ? "--" : DateUtils.formatDate(entity.releasedTime, "yyyy-MM-dd"));
                holder.item_data4.setText(TextUtils.isEmpty(entity.status) ? "--" : entity.status);
                holder.item_data5.setText(TextUtils.isEmpty(entity.nearTermth) ? "--" : entity.nearTermth);
                holder.item_data6.setText(String.valueOf(entity.guaranteeQuota) + "%");
                holder.item_data7.setText(TextUtils.isEmpty(entity.securityAmt) ? "--" : entity.securityAmt);
                holder.item_data8.setText(TextUtils.isEmpty(entity.inspectorName) ? "--" : entity.inspectorName);
                holder.item_data9.setText(TextUtils.isEmpty(entity.totalProfitAmt) ? "--" : entity.totalProfitAmt);
                holder.item_data10.setText(TextUtils.isEmpty(entity.remainProfitAmt) ? "--" : entity.remainProfitAmt);
                holder.item_data11.setText(TextUtils.isEmpty(entity.amtPerMonth) ? "--" : entity.amtPerMonth);
            }

            // Registers the row's scroll view on every bind, so a reused row is aligned with the
            // current table offset when it appears.
            addHViews((MyHorizontalScrollView) view.findViewById(R.id.item_scroll));
            return view;
        }

        class ViewHolder {
            TextView item_title;
            TextView item_data1;
            TextView item_data2;
            TextView item_data3;
            TextView item_data4;
            TextView item_data5;
            TextView item_data6;
            TextView item_data7;
            TextView item_data8;
            TextView item_data9;
            TextView item_data10;
            TextView item_data11;
        }

    }

    @Override
    protected void loadData() {
        super.loadData();
        AssuranceApi.getAllBookList(mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The TypeToken keeps the generic element type that erasure would otherwise lose,
                // so Gson builds AssuranceBookEntity objects rather than maps.
                Type type = new TypeToken<ArrayList<AssuranceBookEntity>>() {
                }.getType();
                assuranceBookEntityArrayList = new Gson().fromJson(baseResponse.getData(), type);
                assuranceBookAdapter.setData(assuranceBookEntityArrayList);
                mListView.setAdapter(assuranceBookAdapter);
                // Hides the loading overlay once the list is on screen.
                loadingLL.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                AppContext.showToast(baseResponse.getErrMsg());
                // Shows the failure layout; its click handler shows the loading overlay again and
                // issues the same request anew.
                showLoadingFailLayout(getString(R.string.error_view_load_error_click_to_refresh), false, new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingLL.setVisibility(View.VISIBLE);
                        loadData();
                    }
                });
            }
        });
    }
}
