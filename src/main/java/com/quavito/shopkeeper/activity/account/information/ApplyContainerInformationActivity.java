/*
 * A form for a single emergency contact, used both to add one and to edit one. It may receive a
 * "contacterInfo" extra, and loadData fills the fields from it. Relation and job status are picked
 * from single-choice lists, and the address comes from an address picker opened with request code
 * 4. doSubmit checks name and phone, writes all fields back into the contact (creating one when
 * adding), and returns it with the original row position and result code 8.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.model.Bean;

public class ApplyContainerInformationActivity extends BaseFormActivity implements View.OnClickListener {
    private EditText containOneET, phoneOneET;
    private TextView containRelationOneTV, nowAddressOneTV, kwonLoanOneTV, workOneTV;
    /**
     * Request code for the address picker. Only a result with code 8 for this request updates the
     * address.
     */
    private static final int REQ_ONE_NOW_ADDRESS = 4;
    private String cityOneStr;
    /**
     * Null when the screen is opened from the add button, since no contact extra is passed then.
     */
    private ContacterInfo contacterInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_apply;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("编辑联系人");
        containRelationOneTV = (TextView) findViewById(R.id.relationOneTV);
        nowAddressOneTV = (TextView) findViewById(R.id.nowAddressOneTV);
        kwonLoanOneTV = (TextView) findViewById(R.id.kwonLoanOneTv);
        workOneTV = (TextView) findViewById(R.id.workOneTV);
        phoneOneET = (EditText) findViewById(R.id.phoneOneET);

        containOneET = (EditText) findViewById(R.id.containOneET);
        contacterInfo = (ContacterInfo) getIntent().getSerializableExtra("contacterInfo");
    }

    @Override
    protected void setTextChangedWatcher() {
        super.setTextChangedWatcher();
        inputLayout.setAllTextChangeBesides(null);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Fills the form only when editing; when adding, the fields stay as the layout defines
        // them.
        if (contacterInfo != null) {
            containOneET.setText(contacterInfo.getName());
            phoneOneET.setText(contacterInfo.getMobile());
            containRelationOneTV.setText(contacterInfo.getRelationship());
            nowAddressOneTV.setText(contacterInfo.getLiveAddress());
            // Job status is stored as "Y" or "N" and shown as 是 or 否. Any other stored value
            // leaves the view unchanged.
            if (StringUtils.equals(contacterInfo.getIsHasJob(), "Y")) {
                workOneTV.setText("是");
            } else if (StringUtils.equals(contacterInfo.getIsHasJob(), "N")) {
                workOneTV.setText("否");
            }
        }
        resetTextState();
    }

    @Override
    public void onClick(View v) {
        // The click targets are the row layouts registered in setListener, while the chosen values
        // are written into their TextViews.
        switch (v.getId()) {
            case R.id.containRelationOneLL:
                showSingleSelections("请选择关系", containRelationOneTV, R.array.relationship);
                break;
            case R.id.nowAddressOneLL:
                MyUIHelper.showAddrSetActivity(ApplyContainerInformationActivity.this, cityOneStr, REQ_ONE_NOW_ADDRESS);
                break;
            case R.id.workOneLL:
                showSingleSelections("请选择", workOneTV, R.array.yesOrNo);
                break;
        }
    }

    /**
     * This override never calls super.doSubmit, so this screen sends nothing to the server. The
     * contact goes back only through the result intent.
     */
    @Override
    protected void doSubmit(Bean bean, String uri) {
        // Only name and phone are required; relation, address and job status may be left empty.
        if (StringUtils.isEmpty(containOneET.getText().toString())) {
            AppContext.showToast("请填写联系人姓名");
        } else if (StringUtils.isEmpty(phoneOneET.getText().toString())) {
            AppContext.showToast("请填写联系人电话");
        } else {
            if (contacterInfo == null) {
                contacterInfo = new ContacterInfo();
            }
            contacterInfo.setName(containOneET.getText().toString());
            contacterInfo.setMobile(phoneOneET.getText().toString());
            contacterInfo.setRelationship(containRelationOneTV.getText().toString());
            contacterInfo.setLiveAddress(nowAddressOneTV.getText().toString());
            // If neither 是 nor 否 was chosen, isHasJob keeps whatever value the contact already
            // had.
            if (StringUtils.equals(workOneTV.getText().toString(), "是")) {
                contacterInfo.setIsHasJob("Y");
            } else if (StringUtils.equals(workOneTV.getText().toString(), "否")) {
                contacterInfo.setIsHasJob("N");
            }
            Intent intent = new Intent();
            intent.putExtra("contacterInfo", contacterInfo);
            // The row position is passed back unchanged. When adding, there is no position, so -1
            // goes back and the list skips setItem.
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            // Code 8 is the result ApplyContacterListActivity checks for before it accepts the
            // contact.
            setResult(8, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("TAG", resultCode + "");
        if (resultCode == 8) {
            switch (requestCode) {
                case REQ_ONE_NOW_ADDRESS:
                    // The chosen address is shown and saved with the contact, and kept so the
                    // address picker opens with it next time.
                    cityOneStr = data.getStringExtra("city");
                    nowAddressOneTV.setText(cityOneStr);
                    break;
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The three rows open the relation list, the job list and the address picker through
        // onClick.
        findViewById(R.id.containRelationOneLL).setOnClickListener(this);
        findViewById(R.id.workOneLL).setOnClickListener(this);
        findViewById(R.id.nowAddressOneLL).setOnClickListener(this);
    }
}
