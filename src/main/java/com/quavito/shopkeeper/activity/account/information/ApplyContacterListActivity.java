/*
 * Loads the applicant's emergency contacts from the server and lists them. It lets the user add
 * contacts (request 1001) or edit one (request 1000) through ApplyContainerInformationActivity.
 * Results returned with code 8 update the adapter in place, and the add button is hidden once
 * three contacts exist. On submit, the adapter's whole list is sent as the contacts of a Bean to
 * the save endpoint, and an empty list ends in a toast instead of a request.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;

import java.util.ArrayList;

/**
 * 联系人信息
 */
public class ApplyContacterListActivity extends BaseFormActivity {
    private ListView listView;
    private ApplyContactListAdapter adapter;
    private TextView addTV;
    /**
     * Set by any accepted add or edit result, even one whose contact is missing. hasTextChanged
     * reports it, because contacts here are not edited through text fields.
     */
    private boolean hasContentChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.emergency_contact));
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ApplyContactListAdapter(this);
        listView.setAdapter(adapter);
        addTV = (TextView) findViewById(R.id.addTV);
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        // loadUri is the endpoint the base form uses for its initial load, and its response
        // arrives in refresh.
        loadUri = "/user/guarantor/apply/getEmerInfo";
    }

    @Override
    protected void refresh(BaseResponse baseResponse) {
        super.refresh(baseResponse);
        // The response data is parsed as a JSON array of ContacterInfo, which replaces the
        // adapter's contents.
        ArrayList<ContacterInfo> list = new Gson().fromJson(baseResponse.getData(),
                new TypeToken<ArrayList<ContacterInfo>>() {
                }.getType());
        adapter.setData(list);
        // Caps the list at three: if the server returns three contacts, the add button is hidden
        // right away.
        if (adapter.getDataSize() >= 3) {
            addTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ApplyContainerInformationActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void preSubmit() {
        super.preSubmit();
        ArrayList<ContacterInfo> list = (ArrayList<ContacterInfo>) adapter.getData();
        // A null or empty list builds no bean or uri here.
        if (list != null && list.size() > 0) {
            formBean = new Bean();
            formBean.setContacts(list);
            formUri = "/user/guarantor/apply/saveEmerInfo";
        }
    }

    @Override
    protected void doSubmit(Bean bean, String uri) {
        // A null bean is treated as "no contacts added", so the user sees a toast and no request
        // is made.
        if (bean == null) {
            AppContext.showToast("您还没有添加紧急联系人");
        } else {
            super.doSubmit(bean, uri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the result code the contact form sets when it saves. Backing out returns a
        // different code, so that case changes nothing.
        if (resultCode == 8) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        ContacterInfo contacterInfo = (ContacterInfo) data.getSerializableExtra("contacterInfo");
                        // -1 means no row position came back, and the replacement is then skipped.
                        int position = data.getIntExtra("position", -1);
                        if (position != -1 && contacterInfo != null) {
                            adapter.setItem(position, contacterInfo);
                            LogUtils.i(position + " /" + contacterInfo.toString());
                        }
                        hasContentChanged = true;
                    }
                    break;
                case 1001:
                    if (data != null) {
                        ContacterInfo contacterInfo = (ContacterInfo) data.getSerializableExtra("contacterInfo");
                        if (contacterInfo != null) {
                            adapter.addItem(contacterInfo);
                            LogUtils.i(contacterInfo.toString());
                        }
                        hasContentChanged = true;
                    }
                    break;
            }
        }
    }

    /**
     * onActivityResult runs before onResume, so an added contact is counted here. For example, two
     * loaded contacts plus one added makes three, and the add button is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter.getDataSize() >= 3) {
            addTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasTextChanged() {
        return hasContentChanged;
    }
}
