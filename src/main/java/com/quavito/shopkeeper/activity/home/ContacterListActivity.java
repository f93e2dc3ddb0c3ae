/*
 * Shows an inspection's emergency contacts, lets the user add or edit them through
 * ContainerInformationActivity, and submits them. loadData fetches the current list for the
 * inspectionId extra into the adapter. Each add or edit comes back through onActivityResult with
 * result code 8 and updates the adapter, which is the only holder of the list. The add button is
 * hidden once the adapter holds three or more entries, checked after loading and in onResume.
 * Confirm reads the adapter's data, and save posts it only when there are exactly three contacts.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.survey.ContactListAdapter;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

import java.util.ArrayList;

public class ContacterListActivity extends BaseActivity {
    private ListView listView;
    private String inspectionId;
    private ContactListAdapter adapter;
    private TextView addTV;
    private TextView comfirmTV;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.emergency_contact));
        // inspectionId is passed to the adapter and to the fetch and save requests, so it must be
        // in the launching intent.
        inspectionId = getIntent().getStringExtra("inspectionId");
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ContactListAdapter(this,inspectionId);
        listView.setAdapter(adapter);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
        addTV = (TextView) findViewById(R.id.addTV);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    protected void loadData() {
        super.loadData();
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getEmergencyContact", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                showLoadSuccessLayout();
                // A TypeToken is needed because the response data is a JSON array, and Gson must
                // know the element type ContacterInfo to build the list.
                ArrayList<ContacterInfo> list = new Gson().fromJson(baseResponse.getData(), new TypeToken<ArrayList<ContacterInfo>>() {
                }.getType());
                adapter.setData(list);
                // Hiding here covers a list that already holds three contacts from the server.
                if (adapter.getDataSize() >= 3) {
                    addTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // On failure the error layout's click handler just calls loadData again, so a
                // retry repeats the same request.
                showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });

            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is started with no contact and no position extra, so it opens empty
                // and is answered under request code 1001 as a new entry.
                Intent intent = new Intent(mContext, ContainerInformationActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        comfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ContacterInfo> list = (ArrayList<ContacterInfo>) adapter.getData();
                // A null or empty list stops here with a toast; save then checks the exact count.
                if (list != null && list.size() > 0) {
                    save(list);
                } else {
                    AppContext.showToast("您还没有添加紧急联系人");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8, which ContainerInformationActivity sets on confirm, is handled, so a
        // cancelled editor leaves the adapter untouched.
        switch (resultCode) {
            case 8:
                switch (requestCode) {
                    case 1001:
                        if (data != null) {
                            ContacterInfo contacterInfo = (ContacterInfo) data.getSerializableExtra("contacterInfo");
                            if (contacterInfo != null) {
                                adapter.addItem(contacterInfo);
                                LogUtils.i(contacterInfo.toString());
                            }
                        }
                        break;
                    case 1000:
                        if (data != null) {
                            ContacterInfo contacterInfo = (ContacterInfo) data.getSerializableExtra("contacterInfo");
                            // Request code 1000 is the edit path. The position echoed back by the
                            // editor selects which item to replace, and -1 (no position given)
                            // drops the result.
                            int position = data.getIntExtra("position", -1);
                            if (position != -1 && contacterInfo != null) {
                                adapter.setItem(position, contacterInfo);
                                LogUtils.i(position + " /" + contacterInfo.toString());
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the editor, onActivityResult runs before onResume, so adding the
        // third contact hides the add button here.
        if (adapter.getDataSize() >= 3) {
            addTV.setVisibility(View.GONE);
        }
    }

    private void save(ArrayList<ContacterInfo> list) {
        Bean bean = new Bean();
        // The request has three separate contact slots, so any count other than three is refused
        // with a toast asking for at least three. List index 0 fills contact 1 and index 2 fills
        // contact 3.
        if(list.size() == 3){
            bean.setInspctionId(inspectionId);
            bean.addContact3(list.get(2));
            bean.addContact2(list.get(1));
            bean.addContact1(list.get(0));
            showLoadProgress("提交中...");
            SurveyApi.saveSurveyInfo(bean, "/user/guarantee/inspction/saveEmergencyContact", mHandler, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    // On success the screen closes. On failure it stays open with the server's
                    // message, so the user can submit again.
                    dismissLoadProgress();
                    AppContext.showToast("提交成功");
                    finish();
                }

                @Override
                public void onRequestFailure(BaseResponse baseResponse) {
                    super.onRequestFailure(baseResponse);
                    AppContext.showToast(baseResponse.getErrMsg());
                    dismissLoadProgress();
                }

                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }
            });
        }else {
            AppContext.showToast("至少添加3个联系人");
        }

    }
}
