/*
 * Edits one contact person and returns the result to the screen that opened it. initViews reads an
 * optional ContacterInfo from the intent, and loadData copies its name, mobile and relationship
 * into the form. The relationship, loan-awareness and work rows open single-choice dialogs built
 * from string arrays. flag records which row opened the dialog, so the choice is saved into the
 * matching containerEntity field. The address row starts an address screen whose city comes back
 * in onActivityResult. Confirm merges the form and containerEntity into contacterInfo and returns
 * it with the caller's position under result code 8.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.entity.ContainerEntity;

/**
 * 类名称：ContainerInfoActivity
 * 类备注：ContainerInfoActivity
 */

public class ContainerInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the last pick in any choice dialog. Each dialog preselects the entry matching its
     * own field's current text, not this index.
     */
    private int mWhitch = 0;
    private String inspectionId;
    private ContainerEntity containerEntity;
    private String cityOneStr;

    //修改请求
    private static final int REQ_ONE_NOW_ADDRESS = 4;
    /**
     * The same constants serve as flag values and as a request code. REQ_ONE_NOW_ADDRESS is the
     * request code for the address screen; the other three only tag which dialog is open.
     */
    private static final int REQ_ONE_IS_WORK = 3;
    private static final int REQ_ONE_IS_KWON_LOAN = 2;
    private static final int REQ_ONE_RELATIONSHIP = 1;

    private TextView comfirmTV;

    private TextView containRelationOneTV;
    private TextView nowAddressOneTV;
    private TextView kwonLoanOneTV;
    private TextView workOneTV;
    /**
     * Set just before each selectInfo call and read in the dialog's click handler to pick the
     * containerEntity field. An address click leaves it unchanged.
     */
    private int flag;

    private EditText phoneOneET;
    private EditText containOneET;
    private ContacterInfo contacterInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("编辑联系人");
        containerEntity = new ContainerEntity();
        containRelationOneTV = (TextView) findViewById(R.id.relationOneTV);
        nowAddressOneTV = (TextView) findViewById(R.id.nowAddressOneTV);
        kwonLoanOneTV = (TextView) findViewById(R.id.kwonLoanOneTv);
        workOneTV = (TextView) findViewById(R.id.workOneTV);
        phoneOneET = (EditText) findViewById(R.id.phoneOneET);
        containOneET = (EditText) findViewById(R.id.containOneET);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
        comfirmTV.setText("确定");
        inspectionId = getIntent().getStringExtra("inspectionId");
        // Null when the caller passes no contact, in which case confirm creates a new
        // ContacterInfo.
        contacterInfo = (ContacterInfo) getIntent().getSerializableExtra("contacterInfo");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only name, mobile and relationship are filled in. The address, loan and work rows start
        // blank even when an existing contact is edited.
        if (contacterInfo != null) {
            containOneET.setText(contacterInfo.getContactName());
            phoneOneET.setText(contacterInfo.getMobile());
            containRelationOneTV.setText(contacterInfo.getRelationship());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.containRelationOneLL:
                flag = REQ_ONE_RELATIONSHIP;
                selectInfo("请选择关系", containRelationOneTV, R.array.relationship);
                break;

            case R.id.nowAddressOneLL:
                // cityOneStr stays null until an address comes back, so the first launch passes
                // null as the current city.
                MyUIHelper.showAddrSetActivity(this, cityOneStr, REQ_ONE_NOW_ADDRESS);
                break;
            case R.id.workOneLL:
                flag = REQ_ONE_IS_WORK;
                selectInfo("请选择", workOneTV, R.array.yesOrNo);
                break;
            case R.id.comfirmTV:
                if (contacterInfo == null) {
                    contacterInfo = new ContacterInfo();
                }
                // The address, loan and work picks kept in containerEntity go back too, 是/否 as
                // "Y"/"N". A field not picked here keeps its incoming value.
                contacterInfo.setContactName(containOneET.getText().toString());
                contacterInfo.setMobile(phoneOneET.getText().toString());
                // Relationship is read from the text view, so both a prefilled value and a dialog
                // choice end up here.
                contacterInfo.setRelationship(containRelationOneTV.getText().toString());
                if (containerEntity.getNowAddress() != null) {
                    contacterInfo.setLiveAddress(containerEntity.getNowAddress());
                }
                // Worked case: choosing 否 in the loan dialog stores 否 in containerEntity, which
                // becomes isKnow N here.
                if (StringUtils.equals(containerEntity.getKwonLoan(), "是")) {
                    contacterInfo.setIsKnow("Y");
                } else if (StringUtils.equals(containerEntity.getKwonLoan(), "否")) {
                    contacterInfo.setIsKnow("N");
                }
                if (StringUtils.equals(containerEntity.getWork(), "是")) {
                    contacterInfo.setIsHasJob("Y");
                } else if (StringUtils.equals(containerEntity.getWork(), "否")) {
                    contacterInfo.setIsHasJob("N");
                }
                Intent intent = new Intent();
                intent.putExtra("contacterInfo", contacterInfo);
                // The caller's position is sent back unchanged, or -1 when the caller sent none.
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                // Uses result code 8 instead of RESULT_OK; onActivityResult below also expects 8
                // from the address screen.
                setResult(8, intent);
                finish();

                break;

            case R.id.kwonLoanOneLL:
                flag = REQ_ONE_IS_KWON_LOAN;
                selectInfo("请选择", kwonLoanOneTV, R.array.yesOrNo);
                break;
        }

    }

    /**
     * 可选内容
     *
     * @param title
     */
    private void selectInfo(final String title, final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes the same array resource that built the dialog, so the
                            // lookup below always stays in range.
                            dialog.dismiss();
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);

                            // The relationship choice is stored here too, but confirm takes
                            // relationship from the text view rather than from containerEntity.
                            switch (flag) {
                                case REQ_ONE_RELATIONSHIP:
                                    containerEntity.setRelationShip(status);
                                    break;
                                case REQ_ONE_IS_KWON_LOAN:
                                    containerEntity.setKwonLoan(status);
                                    break;
                                case REQ_ONE_IS_WORK:
                                    containerEntity.setWork(status);
                                    break;
                            }
                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is caught. The row only gets the
            // 请选择 hint, no choice is stored, and flag keeps its new value.
            textView.setHint("请选择");
        }
    }

    /**
     * 修改请求
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("TAG", resultCode + "");
        // Only result code 8 with the address request is handled. data is used without a null
        // check, so the address screen has to return an intent. If the intent has no city,
        // nowAddress becomes null and confirm keeps the contact's incoming address.
        if (resultCode == 8) {
            switch (requestCode) {
                case REQ_ONE_NOW_ADDRESS:
                    cityOneStr = data.getStringExtra("city");
                    containerEntity.setNowAddress(cityOneStr);
                    nowAddressOneTV.setText(containerEntity.getNowAddress());
                    break;
            }
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        // These ids must match the cases in onClick. comfirmTV is the field set in initViews, so
        // initViews must run before this.
        findViewById(R.id.containRelationOneLL).setOnClickListener(this);
        findViewById(R.id.kwonLoanOneLL).setOnClickListener(this);
        findViewById(R.id.workOneLL).setOnClickListener(this);
        findViewById(R.id.nowAddressOneLL).setOnClickListener(this);
        comfirmTV.setOnClickListener(this);
    }


}
