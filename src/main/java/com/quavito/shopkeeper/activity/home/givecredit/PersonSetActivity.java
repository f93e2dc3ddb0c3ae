/*
 * Edits the personal part of an inspection: real name, ID number, mobile and home phone, ID
 * address, education and hobby. The address comes from the address picker under request code 1 and
 * the ID photo from UploadIdentifyActivity under request code 2; both results are applied only
 * when the result code is 8. Education and hobby are picked from string arrays in single-choice
 * dialogs. save() copies every field's current text into a Bean with the inspection id, posts it
 * with SurveyApi.saveSurveyInfo and finishes on success.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.account.information.UploadIdentifyActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.PersonalInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

/**
 * 调查中2级activity-个人信息
 */
public class PersonSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView selectEducationTV,homePhoneTV,idAddressTV,hobbyTV,idCardPhotoTV,comfirmTV;
    private LinearLayout idPhotoLL, idAddressLL, realNameRL, guaranteeLL, hobbyLL;
    private EditText inNumET, homePhoneET,realNameET,phoneET;
    private static final int HOBBY_SELECT = 2;
    private static final int GUARANTEE_SELECT = 1;
    /**
     * Both dialogs record their last picked index here. Each dialog pre-checks the item matching
     * its own field's current text.
     */
    private int mWhitch = 0;
    /**
     * homeCityStr seeds the address picker and is overwritten with the picker's answer, so each
     * new pick starts from the last one.
     */
    private String homeCityStr,eductionStr;
    private String hobbyStr;
    private int flag;
    private String  inspectionId,id;
    private PersonalInfo personInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_information;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.person_information));
        idAddressLL = (LinearLayout) findViewById(R.id.idAddressLL);
        guaranteeLL = (LinearLayout) findViewById(R.id.guaranteeLL);
        hobbyLL = (LinearLayout) findViewById(R.id.hobbyLL);
        idPhotoLL = (LinearLayout) findViewById(R.id.idPhotoLL);
        // The start intent must carry extras; if getExtras() returns null this line throws.
        inspectionId = getIntent().getExtras().getString("inspectionId");
        realNameET = (EditText) findViewById(R.id.realNameET);
        inNumET = (EditText) findViewById(R.id.inNumET);
        idAddressTV = (TextView) findViewById(R.id.homeAddressTV);
        idCardPhotoTV = (TextView) findViewById(R.id.idCardPhotoTV);
        phoneET = (EditText) findViewById(R.id.phoneET);
        homePhoneET = (EditText) findViewById(R.id.homePhoneET);
        selectEducationTV = (TextView) findViewById(R.id.selectEducationTV);
        hobbyTV = (TextView) findViewById(R.id.hobbyTV);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idAddressLL:
                // The literal request code 1 must match case 1 in onActivityResult.
                MyUIHelper.showAddrSetActivity(this,homeCityStr,1);
                break;
            case R.id.hobbyLL:
                selectInfo("请选择兴趣爱好",hobbyTV,R.array.hobby);
                break;
            case R.id.guaranteeLL:
                selectInfo("请选择学历", selectEducationTV, R.array.education);
                break;
            case R.id.idPhotoLL:
                // personInfo, inspectionId and id go to the upload screen, and its answer returns
                // under request code 2.
                Intent intent = new Intent(PersonSetActivity.this, UploadIdentifyActivity.class);
                intent.putExtra("personInfo",personInfo);
                intent.putExtra("inspectionId",inspectionId);
                intent.putExtra("id",id);
                startActivityForResult(intent,2);
                break;
            case R.id.comfirmTV:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than 8 are ignored for both requests.
        if (resultCode == 8) {
            switch (requestCode) {
                case 1:
                    // If the picker returns no "city" extra, this is null and the address view
                    // ends up empty.
                    homeCityStr = data.getStringExtra("city");
                    idAddressTV.setText(homeCityStr);
                    break;
                case 2:
                    idCardPhotoTV.setText("已完成");
                    // After a successful upload the label is set to done and loadData runs again
                    // to refresh the screen.
                    loadData();
                    break;
            }
        }
    }

    private void selectInfo(String title,final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);
                            // The chosen index is stored after the text is written, so mWhitch
                            // always refers to the most recent pick in either dialog.
                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            // If building or showing the dialog throws, the user only sees a "请选择" hint.
            textView.setHint("请选择");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        idAddressLL.setOnClickListener(this);
        hobbyLL.setOnClickListener(this);
        guaranteeLL.setOnClickListener(this);
        comfirmTV.setOnClickListener(this);
        idPhotoLL.setOnClickListener(this);
    }

    private void save(){
        // The text is read exactly as typed and empty fields are sent as empty strings; nothing is
        // checked before the request.
        final String name = realNameET.getText().toString();
        final String idNum = inNumET.getText().toString();
        final String idAddress = idAddressTV.getText().toString();
        final String homePhone = homePhoneET.getText().toString();
        final String edu = selectEducationTV.getText().toString();
        final String hoby = hobbyTV.getText().toString();
        final String phone = phoneET.getText().toString();

        // The progress dialog is shown before the request, and both callbacks dismiss it.
        showLoadProgress("提交中...");
        Bean bean = new Bean();
        bean.setPhoneNumber(phone);
        bean.setRealName(name);
        bean.setIdCode(idNum);
        bean.setIDAdress(idAddress);
        bean.setInspctionId(inspectionId);
        bean.setEducation(edu);
        bean.setHibit(hoby);
        // The home phone text is sent in the Bean's phone zone code field.
        bean.setPhoneZoneCode(homePhone);
        SurveyApi.saveSurveyInfo(bean, "", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                // The screen closes only on success; on failure it stays open with the entered
                // values and the server's error message in a toast.
                finish();
                AppContext.showToast("保存成功");
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }
}
