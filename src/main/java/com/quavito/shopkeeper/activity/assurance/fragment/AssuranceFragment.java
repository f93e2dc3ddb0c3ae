/*
 * Shows the paged list of assurance tasks under a header that holds the user's region name and a
 * task count. initView binds the list, then loads page 1; initListView installs the click handler,
 * the header, the adapter and the base scroll listener. mHandler is shared: CityUtils is handed it
 * for region results, and the list request uses it as its main handler. A successful response is a
 * JSON object. Its guaList array feeds requestListFinish and its guaSize fills the count; a parse
 * error is routed to onRequestFailure.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.ProjectDetailActivity;
import com.quavito.shopkeeper.activity.assurance.adapter.AssuranceAdapter;
import com.quavito.shopkeeper.base.BaseListFragment;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.address.CityUtils;
import com.quavito.shopkeeper.common.address.entity.RegionEntity;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：拓展->实时拓展
 */
public class AssuranceFragment extends BaseListFragment{

    private CityUtils cityUtils;
    private TextView assuranceCountTV;
    private View headView;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assurance;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        initListView();
        // Loading starts only after the list and header exist, since the success path writes into
        // headView.
        requestList(1);

    }


    private void initListView() {
        cityUtils = new CityUtils(getActivity(), mHandler);
        mListAdapter = new AssuranceAdapter(mContext);
        mListView = (AbsListView)findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置 0 是头部view
                if ((position - 1) == mListAdapter.getData().size() || (position - 1) < 0) return;
                // Position 0 is the header, so rows shift by one. With three items, positions 1 to
                // 3 map to indices 0 to 2, and position 4 (index 3, equal to the size) is rejected
                // by the guard above.
                AssuranceTaskEntity entity = (AssuranceTaskEntity) mListAdapter.getData().get(position - 1);
                if (entity != null) {
                    Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                    intent.putExtra("AssuranceTaskEntity", entity);
                    startActivity(intent);
                }
            }
        });

        // headView must be inflated before the region lookup and the first request, because both
        // the handler and the success callback write into it.
        headView = getLayoutInflater().inflate(R.layout.assurance_list_head, null);
        getRegionAddress();
        ((ListView) mListView).addHeaderView(headView);//头部view
        // The header is added before setAdapter, which older ListView versions require for headers
        // to show.
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mScrollListener);
    }



    /**
     * Looks up the name for the cached user's native region code; without a user or a code no
     * lookup runs and the header keeps its layout text.
     */
    private void getRegionAddress()
    {
        UserEntity user = UserCache.getUserEntity();
        CityUtils cityUtils = new CityUtils(getActivity(), mHandler);
        if (user!=null&&!TextUtils.isEmpty(user.getNativeRegionCode())) {
            cityUtils.getAddress(user.getNativeRegionCode());
        }
    }

    // 获得地址的异步
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is expected to be an ArrayList of RegionEntity, and only the first entry's
            // name is shown. A non-empty list whose first name is empty leaves the text as it was;
            // a null or empty list shows 未知地址.
            ArrayList<RegionEntity> data = (ArrayList<RegionEntity>) msg.obj;
            if (null != data && data.size() > 0) {
                RegionEntity entity = data.get(0);
                if (!TextUtils.isEmpty(entity.getName())) {
                    ((TextView) headView.findViewById(R.id.currentAddTV)).setText(entity.getName());
                }
            } else {
                ((TextView) headView.findViewById(R.id.currentAddTV)).setText("未知地址");
            }

        }
    };

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void requestList(int page) {
        AssuranceApi.getAllAssuranceListNew(page, getPageSize(), mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                try {
                    // getString throws JSONException when guaList or guaSize is absent. That lands
                    // in the catch and reports a failure even though the request itself succeeded.
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    if (jsonObject != null) {
                        if (!TextUtils.isEmpty(jsonObject.getString("guaList"))) {
                            ArrayList<AssuranceTaskEntity> taskEntities = new Gson().fromJson(jsonObject.getString("guaList")
                                    , new TypeToken<ArrayList<AssuranceTaskEntity>>() {
                                    }.getType());
                            requestListFinish(true, taskEntities);
                        } else {
                            // An empty guaList string still counts as a success and is reported
                            // with an empty list rather than as a failure.
                            requestListFinish(true, new ArrayList<AssuranceTaskEntity>());
                        }
                        if (!TextUtils.isEmpty(jsonObject.getString("guaSize"))) {
                            ((TextView) headView.findViewById(R.id.assuranceCountTV)).setText("" + jsonObject.getString("guaSize"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestFailure(baseResponse);
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // With rows already shown, the error only appears as a toast. With none, the
                // failure layout replaces the list and its click retries the same page.
                if (mListAdapter != null && mListAdapter.getData() != null && mListAdapter.getData().size() > 0) {
                    AppContext.showToast(baseResponse.getErrMsg());
                } else {
                    showLoadingFailLayout(mContext.getString(R.string.error_view_load_error_click_to_refresh),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestList(page);
                                }
                            });
                }
            }
        });
    }
}
