/*
 * Edits an applicant's marriage record: the marital status and, for a married applicant, the
 * spouse's name, ID number, phone, employer and job status, plus a link to a marriage photo
 * screen. initViews reads the record id, the inspection id and the existing MarriInfo from the
 * intent, and setMarriaged fills the fields from that record. The status picker shows or hides the
 * spouse block. saveMarrayInfo maps the status text back to its code, blanks the spouse fields
 * when the applicant is not married, posts one Bean, and returns the status text with result code
 * 8.
 */
package com.quavito.shopkeeper.activity.home.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.AssetsShopPhotoActivity2;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;
import com.quavito.shopkeeper.utils.SelectSimpleInfoUtils;

public class SetMarriageStatusActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText companyNameET, nameET, idET, contactET;
    private TextView marrPhotoTV, matrimonyTV, workTV, comfirmTV;
    private String id, inspectionId;
    private LinearLayout spouseLL;
    /**
     * Required, because setMarriaged and takePhoto read it without a null check.
     */
    private MarriInfo marriInfo;
    private int mWhitch = 0; //当前选中的是第几个默认为0

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_matrimony_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("婚姻信息");
        id = getIntent().getExtras().getString("id");
        inspectionId = getIntent().getExtras().getString("inspectionId");
        marriInfo = (MarriInfo) getIntent().getExtras().getSerializable("marriInfo");

        workTV = (TextView) findViewById(R.id.workTV);
        contactET = (EditText) findViewById(R.id.contactET);
        marrPhotoTV = (TextView) findViewById(R.id.marrPhotoTV);
        nameET = (EditText) findViewById(R.id.nameET);
        idET = (EditText) findViewById(R.id.idET);
        companyNameET = (EditText) findViewById(R.id.companyNameET);
        matrimonyTV = (TextView) findViewById(R.id.matrimonyTV);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
        spouseLL = (LinearLayout) findViewById(R.id.spouseLL);
        setMarriaged();
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.matrimonyStatusLL).setOnClickListener(this);
        findViewById(R.id.spouseStatusLL).setOnClickListener(this);
        // The contact-picker icon is hidden, so the phone number is typed by hand.
        findViewById(R.id.pickContactIV).setVisibility(View.GONE);
        findViewById(R.id.photoLL).setOnClickListener(this);
        comfirmTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photoLL:
                takePhoto();
                break;
            case R.id.comfirmTV:
                saveMarrayInfo();
                break;
            case R.id.matrimonyStatusLL:
                selectInfo("选择婚姻状态", matrimonyTV, R.array.matrimony);
                break;
            case R.id.spouseStatusLL:
                // Job status uses the shared helper rather than this class's selectInfo, so it
                // neither changes mWhitch nor toggles the spouse block.
                SelectSimpleInfoUtils.selectInfo(this, "选择配偶工作状态", workTV, R.array.yesOrNo);
                break;
        }

    }

    /**
     * Preselects mWhitch, the last index picked on this screen (0 at the start), not the index of
     * the status currently shown.
     */
    private void selectInfo(String title, final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemId, mWhitch, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //选中项的内容
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);
                            if (textView.getId() == R.id.matrimonyTV) {
                                if (which == 1) {//已婚显示配偶信息
                                    spouseLL.setVisibility(View.VISIBLE);
                                } else {
                                    spouseLL.setVisibility(View.GONE);
                                }
                            }

                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            // If building or showing the dialog throws, the field only shows the hint.
            textView.setHint("请选择");
        }
    }

    public void setMarriaged() {
        // The stored married code is mapped to display text. An empty result is handled like not
        // married below.
        String isMarraged = EfficiencyUtils.getMarriageStatus(marriInfo.getIsMarried());
        String companyName = marriInfo.getCompanyName();
        String name = marriInfo.getName();
        String idCode = marriInfo.getIdCode();
        String mobile = marriInfo.getMobile();
        String isHasJob = marriInfo.getIsHasJob();
        // Photo status shows complete as soon as the record holds at least one photo.
        if (marriInfo.getPhotos() != null && marriInfo.getPhotos().size() > 0) {
            // 控制完成或未完成的显示
            marrPhotoTV.setText(getString(R.string.complete));
        } else {
            marrPhotoTV.setText(getString(R.string.no_complete));
        }
        if (isMarraged.equals("") || "N".equals(marriInfo.getIsMarried())) {//尚未结婚的隐藏配偶工作状态
            spouseLL.setVisibility(View.GONE);
        } else {
            spouseLL.setVisibility(View.VISIBLE);
        }
        matrimonyTV.setText(isMarraged);
        // Job status is shown as stored, without any mapping.
        workTV.setText(isHasJob);
        contactET.setText(mobile);
        nameET.setText(name);
        idET.setText(idCode);
        companyNameET.setText(companyName);
    }

    /**
     * Makes no required-field check, so an unpicked status goes out as whatever setMarriageStatus
     * returns for empty text.
     */
    public void saveMarrayInfo() {
        Bean bean = new Bean();
        String isMarraged = EfficiencyUtils.setMarriageStatus(matrimonyTV.getText().toString().trim());
        String companyName = companyNameET.getText().toString().trim();
        String name = nameET.getText().toString().trim();
        String idCode = idET.getText().toString().trim();
        String mobile = contactET.getText().toString().trim();
        String isHasJob = workTV.getText().toString().trim();
        if (isMarraged.equals("N") || isMarraged.equals("")) {//尚未结婚的清空配偶信息
            companyName = "";
            name = "";
            idCode = "";
            mobile = "";
            isHasJob = "";
        }

        // Only the status, spouse fields, record id and inspection id are sent. Photos are saved
        // through the photo screen's own endpoint.
        bean.setId(id);
        bean.setIsMarried(isMarraged);
        bean.setCompanyName(companyName);
        bean.setName(name);
        bean.setIdCode(idCode);
        bean.setMobile(mobile);
        bean.setIsHasJob(isHasJob);
        bean.setInspctionId(inspectionId);
        showLoadProgress("提交中...");
        ApplyApi.saveApplyInfo(bean, "/user/guarantee/inspction/saveMarriageInfo", mHandler,
                new BaseResponseHandler() {
                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        dismissLoadProgress();
                        AppContext.showToast(response.getErrMsg());
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        dismissLoadProgress();
                        AppContext.showToast("保存成功");
                        Intent intent = new Intent();
                        // The caller gets the status display text under dataStr, not the code,
                        // with result code 8.
                        intent.putExtra("dataStr", matrimonyTV.getText().toString());
                        setResult(8, intent);
                        finish();
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4100 carries a contact URI, and its phone number is copied into the contact
        // field.
        if (requestCode == 4100 && resultCode == RESULT_OK) {
            selectContact(data.getData());
        }
        // Request code 1 is the photo screen started by takePhoto, which reports success as result
        // code 8 with result "Y". This marks the photos complete without reloading marriInfo.
        if (resultCode == 8 && requestCode == 1 && data.getStringExtra("result").equals("Y")) {
            marrPhotoTV.setText(getString(R.string.complete));
        }
    }

    private void selectContact(Uri uri) {
        // managedQuery ties the cursor to this activity's lifecycle. Only the first row is read
        // for the phone number.
        Cursor cursor = managedQuery(uri, null, null, null, null);
        cursor.moveToFirst();
        contactET.setText(SelectSimpleInfoUtils.getContactPhone(this, cursor));
    }

    /**
     * Passes the photo endpoint, the record id from marriInfo (not the id extra), the inspection
     * id and the existing photos. Request code 1 lets onActivityResult update the photo status.
     */
    public void takePhoto() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "/user/guarantee/inspction/saveMarriageInfoBin");
        bundle.putString("id", marriInfo.getId());
        bundle.putString("inspectionId", inspectionId);//审批id
        bundle.putSerializable("photos",
                marriInfo.getPhotos());
        StringUtils.startActivityForResult(this,
                AssetsShopPhotoActivity2.class, bundle, 1);
    }
}
