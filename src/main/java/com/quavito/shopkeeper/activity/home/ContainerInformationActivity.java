/*
 * Form screen that creates or edits one emergency contact and hands it back to the caller as a
 * result. initViews reads an optional contacterInfo from the launching intent, and loadData copies
 * that contact into the fields. onClick routes row taps to choice dialogs or the address screen.
 * Yes/no fields are shown as 是/否 and stored as Y/N, converted in loadData and again on confirm.
 * Confirm writes the fields into the contact and finishes with result code 8, carrying the contact
 * and the position the screen was opened with.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;

public class ContainerInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 我的关系 request code
     */
    private final static int REQ_ONE_RELATIONSHIP = 1;
    /**
     * 是否知道贷款 request code
     */
    private final static int REQ_ONE_IS_KWON_LOAN = 2;
    /**
     * 是否有工作 request code
     */
    private final static int REQ_ONE_IS_WORK = 3;


    /**
     * 所在城市1 request code
     */
    private final static int REQ_ONE_NOW_ADDRESS = 4;

    /**
     * These TextViews hold values picked from dialogs or the address screen; only the two
     * EditTexts take typed input.
     */
    private TextView containRelationOneTV, nowAddressOneTV, kwonLoanOneTV, workOneTV;
    private EditText phoneOneET, containOneET;
    private TextView comfirmTV;

    /**
     * Last city returned by the address screen; it starts null and is sent back to that screen as
     * its starting value.
     */
    private String cityOneStr;
    private String inspectionId;

    /**
     * Null when adding. When editing, the same object is filled on confirm, so fields the form
     * does not show keep their values.
     */
    private ContacterInfo contacterInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emergency_contact;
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
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
        comfirmTV.setText("确定");
        inspectionId = getIntent().getStringExtra("inspectionId");
        contacterInfo = (ContacterInfo) getIntent().getSerializableExtra("contacterInfo");
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (contacterInfo != null) {
            containOneET.setText(contacterInfo.getContactName());
            phoneOneET.setText(contacterInfo.getMobile());
            containRelationOneTV.setText(contacterInfo.getRelationship());
            nowAddressOneTV.setText(contacterInfo.getLiveAddress());
            // Values other than Y or N leave the field's layout text as it is.
            if (StringUtils.equals(contacterInfo.getIsHasJob(), "Y"))
                workOneTV.setText("是");
            else if (StringUtils.equals(contacterInfo.getIsHasJob(), "N"))
                workOneTV.setText("否");
            if (StringUtils.equals(contacterInfo.getIsKnow(), "Y"))
                kwonLoanOneTV.setText("是");
            else if (StringUtils.equals(contacterInfo.getIsKnow(), "N"))
                kwonLoanOneTV.setText("否");
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.containRelationOneLL:
                selectInfo("请选择关系", containRelationOneTV, R.array.relationship);
                break;
            case R.id.nowAddressOneLL:
                MyUIHelper.showAddrSetActivity(this, cityOneStr, REQ_ONE_NOW_ADDRESS);
                break;
            case R.id.workOneLL:
                selectInfo("请选择", workOneTV, R.array.yesOrNo);
                break;
            case R.id.comfirmTV:
                // Name and phone are the only required fields; relationship, address and the
                // yes/no answers may be returned blank or unset.
                if (StringUtils.isEmpty(containOneET.getText().toString())) {
                    AppContext.showToast("请填写联系人姓名");
                } else if (StringUtils.isEmpty(phoneOneET.getText().toString())) {
                    AppContext.showToast("请填写联系人电话");
                } else {
                    // A new contact is made only when none was passed in, so editing returns the
                    // modified original object.
                    if (contacterInfo == null) {
                        contacterInfo = new ContacterInfo();
                    }
                    contacterInfo.setContactName(containOneET.getText().toString());
                    contacterInfo.setMobile(phoneOneET.getText().toString());
                    contacterInfo.setRelationship(containRelationOneTV.getText().toString());
                    contacterInfo.setLiveAddress(nowAddressOneTV.getText().toString());
                    // Text other than 是 or 否, such as an unset field, leaves the stored flag
                    // unchanged rather than clearing it.
                    if (StringUtils.equals(workOneTV.getText().toString(), "是"))
                        contacterInfo.setIsHasJob("Y");
                    else if (StringUtils.equals(workOneTV.getText().toString(), "否"))
                        contacterInfo.setIsHasJob("N");
                    if (StringUtils.equals(kwonLoanOneTV.getText().toString(), "是"))
                        contacterInfo.setIsKnow("Y");
                    else if (StringUtils.equals(kwonLoanOneTV.getText().toString(), "否"))
                        contacterInfo.setIsKnow("N");

                    Intent intent = new Intent();
                    intent.putExtra("contacterInfo", contacterInfo);
                    // The caller's position is echoed unchanged, and is -1 when the caller gave
                    // none.
                    intent.putExtra("position", getIntent().getIntExtra("position", -1));
                    // Result code 8 is the value the list screen checks for before reading the
                    // contact.
                    setResult(8, intent);
                    finish();
                }
                break;
            case R.id.kwonLoanOneLL:
                selectInfo("请选择", kwonLoanOneTV, R.array.yesOrNo);
                break;
        }
    }

    /**
     * 选择信息
     *
     * @param title    标题
     */
    private void selectInfo(String title, final TextView textView, final int itemId) {
        try {
            // The preselection only understands yes/no text: 否 selects index 1 and anything else
            // selects index 0, so an unset field or the relationship list opens on the first
            // entry.
            int checkedItem = 0;
            if (textView.getText().toString().equals("是")) {
                checkedItem = 0;
            } else if (textView.getText().toString().equals("否")) {
                checkedItem = 1;
            }
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemId, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The chosen label is read from the same array resource the dialog
                            // shows, so index which matches the displayed item.
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);
                        }
                    })
                    .create();
            dialog.show();
        } catch (Exception e) {
            textView.setHint("请选择");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("TAG", resultCode + "");
        // Only result code 8 with REQ_ONE_NOW_ADDRESS is used. The chosen address is shown and saved
        // with the contact, and is passed to the address screen when it is opened again.
        switch (resultCode) {
            case 8:
                switch (requestCode) {
                    case REQ_ONE_NOW_ADDRESS:
                        cityOneStr = data.getStringExtra("city");
                        nowAddressOneTV.setText(cityOneStr);
                        break;
                }
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.containRelationOneLL).setOnClickListener(this);
        findViewById(R.id.kwonLoanOneLL).setOnClickListener(this);
        findViewById(R.id.workOneLL).setOnClickListener(this);
        findViewById(R.id.nowAddressOneLL).setOnClickListener(this);
        comfirmTV.setOnClickListener(this);
    }
}
