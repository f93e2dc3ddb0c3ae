/*
 * Edits one contact's details on a form and returns them to the screen that opened it. initViews
 * reads an optional ContacterInfo and an inspectionId from the launching intent. loadData copies
 * that contact into the fields, showing the "Y"/"N" flags as 是/否 labels. Tapping a row opens a
 * single-choice dialog through selectInfo, or opens an address picker whose city comes back
 * through onActivityResult. Confirm requires a name and a phone, writes the fields back into the
 * ContacterInfo (creating one if none was passed) and returns it with the caller's position under
 * result code 8.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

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

/**
 * 联系人信息
 */
public class ContainerInforActivity extends BaseActivity implements View.OnClickListener {

    private EditText containOneET;
    private EditText phoneOneET;
    private TextView containRelationOneTV;
    private TextView nowAddressOneTV;
    private TextView workOneTV;
    private TextView kwonLoanOneTV;
    private TextView comfirmTV;

    private static final int REQ_ONE_RELATIONSHIP = 1;//联系人1关系
    private static final int REQ_ONE_IS_KWON_LOAN = 2;//联系人1是否知道借款
    private static final int REQ_ONE_IS_WORK = 3;//联系人1是否工作
    /**
     * Request code given to the address picker; onActivityResult uses it to recognise the returned
     * city.
     */
    private static final int REQ_ONE_NOW_ADDRESS = 4;//联系人地址

    /**
     * Null until an address is picked; it is passed to the picker as the city to start from.
     */
    private String cityOneStr;
    private String inspectionId;
    /**
     * Null when the caller passes no contact, meaning a new entry; confirm then creates one. When
     * a contact is passed, this same object is updated and returned.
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
        comfirmTV=(TextView)findViewById(R.id.comfirmTV);
        comfirmTV.setText("确定");

        inspectionId=getIntent().getStringExtra("inspectionId");
        contacterInfo=(ContacterInfo)getIntent().getSerializableExtra("contacterInfo");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With no incoming contact the form stays as the layout defines it.
        if (contacterInfo!=null)
        {
           containOneET.setText(contacterInfo.getContactName());
           phoneOneET.setText(contacterInfo.getMobile());
           containRelationOneTV.setText(contacterInfo.getRelationship());
           nowAddressOneTV.setText(contacterInfo.getLiveAddress());

            // Only "Y" and "N" are mapped; any other value, including null, leaves the row's
            // existing text unchanged.
            if (StringUtils.equals(contacterInfo.getIsHasJob(),"Y"))
            {
                workOneTV.setText("是");
            }
            else  if (StringUtils.equals(contacterInfo.getIsHasJob(),"N"))
            {
                workOneTV.setText("否");
            }

            if (StringUtils.equals(contacterInfo.getIsKnow(),"Y"))
            {
                kwonLoanOneTV.setText("是");
            }
            else  if (StringUtils.equals(contacterInfo.getIsKnow(),"N"))
            {
                kwonLoanOneTV.setText("否");
            }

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
                // The name is checked before the phone; either return leaves the screen open and
                // saves nothing.
                if (StringUtils.isEmpty(containOneET.getText().toString())) {
                    AppContext.showToast("请填写联系人姓名");
                    return;
                }
                if (StringUtils.isEmpty(phoneOneET.getText().toString())) {
                    AppContext.showToast("请填写联系人电话");
                    return;
                }

                if (contacterInfo==null)
                {
                    contacterInfo=new ContacterInfo();
                }
                contacterInfo.setContactName(containOneET.getText().toString());
                contacterInfo.setMobile(phoneOneET.getText().toString());
                // Relationship and address are saved as the views' current text, so a row the user
                // never set saves whatever text that view holds.
                contacterInfo.setRelationship(containRelationOneTV.getText().toString());
                contacterInfo.setLiveAddress(nowAddressOneTV.getText().toString());
                // Reverses the mapping in loadData; if the label is neither 是 nor 否, the flag
                // keeps its previous value, or stays unset for a new contact.
                if (StringUtils.equals(workOneTV.getText().toString(),"是"))
                {
                    contacterInfo.setIsHasJob("Y");
                }
                else  if (StringUtils.equals(workOneTV.getText().toString(),"否"))
                {
                    contacterInfo.setIsHasJob("N");
                }

                if (StringUtils.equals(kwonLoanOneTV.getText().toString(),"是"))
                {
                    contacterInfo.setIsKnow("Y");
                }
                else  if (StringUtils.equals(kwonLoanOneTV.getText().toString(),"否"))
                {
                    contacterInfo.setIsKnow("N");
                }
                Intent intent = new Intent();
                intent.putExtra("contacterInfo", contacterInfo);
                // Echoes the caller's position, or -1 if none was given, so the caller can tell
                // which list entry to replace.
                intent.putExtra("position",getIntent().getIntExtra("position", -1));
                // 8 is also the only result code that this screen's onActivityResult accepts, so a
                // caller reading these extras has to check for it.
                setResult(8, intent);
                finish();
                break;
            case R.id.kwonLoanOneLL:
                selectInfo("请选择", kwonLoanOneTV, R.array.yesOrNo);
                break;

            default:
                break;
        }
    }

    /**
     * 选择信息
     *
     * @param txt        提示内容
     * @param textView   显示选中项的控件
     * @param itemId     选项id
     */
    private void selectInfo(final String txt, final TextView textView,
                            final int itemId) {
        try {
            int checkedItem = 0;
            // Preselects from the current label: 是 gives 0, 否 gives 1, and any other text gives 0.
            // For example, an empty relationship row opens with the first relationship entry
            // highlighted.
            if (textView.getText().toString().equals("是"))
                checkedItem = 0;
            else if (textView.getText().toString()
                    .equals("否"))
                checkedItem = 1;
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(txt)
                    .setSingleChoiceItems(itemId, checkedItem,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Reads the tapped entry by index from the same array
                                    // resource. Confirm can turn it back into Y/N only if the
                                    // entry text is exactly 是 or 否.
                                    String status = ContainerInforActivity.this.getResources()
                                            .getStringArray(itemId)[which];
                                    textView.setText(status);

                                }
                            }).create().show();
        } catch (Exception e) {
            // If building or showing the dialog throws, no dialog appears and only the hint is
            // set; the row's text does not change.
            textView.setHint("请选择");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("TAG", resultCode + "");
        // Any other result code, such as a cancelled picker, is ignored before data is read.
        if (resultCode != 8) {
            return;
        }
        switch (requestCode) {
            case REQ_ONE_NOW_ADDRESS:
                // Shown and saved with the contact, and kept so the next address picker opens
                // with this city.
                cityOneStr = data.getStringExtra("city");
                nowAddressOneTV.setText(cityOneStr);
                break;

            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // 联系人1
        findViewById(R.id.containRelationOneLL).setOnClickListener(this);
        findViewById(R.id.kwonLoanOneLL).setOnClickListener(this);
        findViewById(R.id.workOneLL).setOnClickListener(this);
        findViewById(R.id.nowAddressOneLL).setOnClickListener(this);
        // comfirmTV is assigned in initViews, so this line depends on initViews having run first.
        comfirmTV.setOnClickListener(this);

    }
}
