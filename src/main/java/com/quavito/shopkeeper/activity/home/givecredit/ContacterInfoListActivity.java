/*
 * Shows the emergency contacts of one inspection in a list and submits them together. New contacts
 * come back from ContainerInformationActivity through onActivityResult and are appended to the
 * adapter, while results for request 1000 replace an existing row by its position. onResume hides
 * the add button once the adapter holds three or more entries, and the confirm button submits only
 * when the list holds exactly three.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.ContainerInformationActivity;
import com.quavito.shopkeeper.activity.home.survey.ContactListAdapter;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

import java.util.ArrayList;

public class ContacterInfoListActivity extends BaseActivity {
    private ListView listView;
    private ContactListAdapter adapter;
    private TextView comfirmTV;
    private TextView addTV;
    private String inspectionId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.emergency_contact));
        inspectionId = getIntent().getStringExtra("inspectionId");
        listView = (ListView) findViewById(R.id.listView);
        // The adapter gets the inspection id along with the context; the rows it shows are the
        // list that confirm submits.
        adapter = new ContactListAdapter(this, inspectionId);
        listView.setAdapter(adapter);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
        addTV = (TextView) findViewById(R.id.addTV);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    protected void setListener() {
        super.setListener();

        addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ContainerInformationActivity.class);
                // Request code 1001 is the one onActivityResult treats as an added contact.
                startActivityForResult(intent, 1001);
            }
        });

        comfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter.getData is cast to ArrayList, and an empty or null result shows a toast
                // instead of saving.
                ArrayList<ContacterInfo> list = (ArrayList<ContacterInfo>) adapter.getData();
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
        // Only result code 8 with non-null data is used; any other result leaves the list
        // untouched.
        if (resultCode == 8) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        ContacterInfo contacterInfo = (ContacterInfo) data.getSerializableExtra("contacterInfo");
                        // A missing position defaults to -1, and the result is then dropped rather
                        // than written to any row.
                        int position = data.getIntExtra("position", -1);
                        if (position != -1 && contacterInfo != null) {
                            adapter.setItem(position, contacterInfo);
                            LogUtils.i(position +" /"+contacterInfo.toString());
                        }
                    }
                    break;
                case 1001:
                    if (data != null) {
                        ContacterInfo contacterInfo = (ContacterInfo) data.getSerializableExtra("contacterInfo");
                        if (contacterInfo != null) {
                            adapter.addItem(contacterInfo);
                            LogUtils.i(contacterInfo.toString());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so the button hides as soon as the
        // screen returns after the third contact is added.
        if (adapter.getDataSize() >= 3) {
            addTV.setVisibility(View.GONE);
        }
    }

    private void save(ArrayList<ContacterInfo> list) {
        Bean bean = new Bean();
        // The save needs exactly three contacts. With one, two, or four or more, it only shows the
        // "at least 3" toast; list index 0 to 2 fill contacts 1 to 3.
        if (list.size() == 3) {
            bean.setInspctionId(inspectionId);
            bean.addContact3(list.get(2));
            bean.addContact2(list.get(1));
            bean.addContact1(list.get(0));
            showLoadProgress("提交中...");
            SurveyApi.saveSurveyInfo(bean, "", mHandler, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    dismissLoadProgress();
                    AppContext.showToast("提交成功");
                    finish();
                }

                @Override
                public void onRequestFailure(BaseResponse failureInfo) {
                    // On failure the server message is shown and the activity stays open, so the
                    // list can be submitted again.
                    super.onRequestFailure(failureInfo);
                    AppContext.showToast(failureInfo.getErrMsg());
                    dismissLoadProgress();
                }

                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }
            });
        } else {
            AppContext.showToast("至少添加3个联系人");
        }
    }
}
