/*
 * Lets the user view and edit marriage details in a form, with the base form class driving load
 * and submit. A load from the family-info endpoint stores the family id and the marriage
 * sub-object, which later steps share: preSubmit sends the family id, and toSetPhoto needs the
 * loaded MarriInfo and its own id. The spouse section is visible only while the status text is
 * exactly 已婚, and a watcher on the status view keeps it in step. Contact picking and the photo
 * screen return through onActivityResult. A photo result of "Y" marks photos complete and triggers
 * a reload.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.FamilyInfo;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.utils.EfficiencyUtils;
import com.quavito.shopkeeper.utils.SelectSimpleInfoUtils;

public class SettingMatrimonyInfoActivity extends BaseFormActivity implements View.OnClickListener{

    private TextView matrimonyTV;
    private LinearLayout spouseLL;
    private EditText contactET, companyNameET;
    private EditText nameET, idET;
    private TextView workTV;
    private TextView  marrPhotoTV;
    /**
     * Id of the family record from the last load. It is sent as the form id on save and copied
     * into marriInfo.
     */
    private String familId;

    /**
     * Marriage sub-object from the last load. It stays null until a load succeeds, and while null,
     * toSetPhoto returns without opening the photo screen.
     */
    private MarriInfo marriInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_matrimony_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("婚姻信息");
        workTV = (TextView) findViewById(R.id.workTV);
        contactET = (EditText) findViewById(R.id.contactET);
        marrPhotoTV = (TextView) findViewById(R.id.marrPhotoTV);

        nameET = (EditText) findViewById(R.id.nameET);
        idET = (EditText) findViewById(R.id.idET);
        companyNameET = (EditText) findViewById(R.id.companyNameET);
        matrimonyTV = (TextView) findViewById(R.id.matrimonyTV);
        spouseLL = (LinearLayout) findViewById(R.id.spouseLL);
    }

    @Override
    protected void setTextChangedWatcher() {
        super.setTextChangedWatcher();

        // The photo status view is added to the ids handed to inputLayout as exceptions to its
        // all-text-change watching, since that text is set by code rather than typed.
        besideIds.add(R.id.marrPhotoTV);
        inputLayout.setAllTextChangeBesides(besideIds);
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        // Set here so the base load requests the family-info endpoint.
        loadUri = "/user/guarantor/apply/getFamilyInfo";
    }

    @Override
    protected void refresh(BaseResponse baseResponse) {
        super.refresh(baseResponse);

        // Parses the response data into FamilyInfo; a null result skips every update below.
        FamilyInfo familyInfo = new Gson().fromJson(baseResponse.getData(), FamilyInfo.class);
        if (familyInfo != null) {
            familId = familyInfo.getId();
            marriInfo = familyInfo.getMarriageInfoObj();
            // Copies the family id into the marriage object so the two stay linked.
            marriInfo.setFamilId(familId);

            // Shows the completed label only when at least one photo exists; a null or empty list
            // clears the text.
            if (marriInfo.getPhotos() != null && marriInfo.getPhotos().size() > 0) {
                marrPhotoTV.setText(getString(R.string.complete));
            } else {
                marrPhotoTV.setText("");
            }

            // Fields are filled only on the first load. A reload after a photo upload refreshes
            // marriInfo and the photo status without overwriting what the user has typed.
            if (isFirstLoad()) {
                showMarriageInfo();
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.matrimonyStatusLL).setOnClickListener(this);
        findViewById(R.id.spouseStatusLL).setOnClickListener(this);
        findViewById(R.id.pickContactIV).setOnClickListener(this);
        findViewById(R.id.photoLL).setOnClickListener(this);

        matrimonyTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the view's current text rather than s. Any status other than exactly 已婚,
                // including empty, hides the spouse section.
                if (StringUtils.equals(matrimonyTV.getText().toString(), "已婚")) {
                    spouseLL.setVisibility(View.VISIBLE);
                } else {
                    spouseLL.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.matrimonyStatusLL:
                showSingleSelections("选择婚姻状态", matrimonyTV, R.array.matrimony);
                break;
            case R.id.spouseStatusLL:
                showSingleSelections("配偶是否有工作", workTV, R.array.yesOrNo);
                break;
            case R.id.pickContactIV:
                // Opens the system contact picker; the chosen contact comes back in
                // onActivityResult under request code 0x1004.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0x1004);
                break;
            case R.id.photoLL:
                toSetPhoto();
                break;
        }
    }

    /**
     * 展示婚姻信息
     */
    public void showMarriageInfo() {
        // The stored code is converted to display text, and that same text decides spouse
        // visibility, matching the watcher's rule.
        String isMarraged = EfficiencyUtils.getMarriageStatus(marriInfo.getIsMarried());
        String companyName = marriInfo.getCompanyName();
        String name = marriInfo.getName();
        String idCode = marriInfo.getIdCode();
        String mobile = marriInfo.getMobile();
        String isHasJob = marriInfo.getIsHasJob();

        if (StringUtils.equals(isMarraged, "已婚")) {
            spouseLL.setVisibility(View.VISIBLE);
        } else {
            spouseLL.setVisibility(View.GONE);
        }

        matrimonyTV.setText(isMarraged);
        // The job flag is shown exactly as stored, with no conversion, and preSubmit sends the
        // displayed text back unchanged.
        workTV.setText(isHasJob);
        contactET.setText(mobile);
        nameET.setText(name);
        idET.setText(idCode);
        companyNameET.setText(companyName);
    }

    @Override
    protected void preSubmit() {
        super.preSubmit();

        // A fresh Bean on every submit, so no value from an earlier attempt carries over.
        formBean = new Bean();

        // Converts the display text back to the stored code, the reverse of getMarriageStatus in
        // showMarriageInfo. Spouse fields are sent even when the section is hidden.
        String isMarried = EfficiencyUtils.setMarriageStatus(matrimonyTV.getText().toString().trim());
        String companyName = companyNameET.getText().toString().trim();
        String name = nameET.getText().toString().trim();
        String idCode = idET.getText().toString().trim();
        String mobile = contactET.getText().toString().trim();
        String isHasJob = workTV.getText().toString().trim();

        formBean.setId(familId);
        formBean.setIsMarried(isMarried);
        formBean.setCompanyName(companyName);
        formBean.setName(name);
        formBean.setIdCode(idCode);
        formBean.setMobile(mobile);
        formBean.setIsHasJob(isHasJob);

        // Endpoint the base submit posts formBean to.
        formUri = "/user/guarantor/apply/saveMarriageInfo";
    }

    @Override
    protected void submitSuccess() {
        dismissLoadProgress();
        AppContext.showToast("保存成功");
        Intent intent = new Intent();
        // The caller receives the chosen status text under "dataStr" with result code 0x0008.
        intent.putExtra("dataStr", matrimonyTV.getText().toString());
        setResult(0x0008, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful contact pick: the returned contact Uri is resolved to a phone number.
        if (requestCode == 0x1004 && resultCode == Activity.RESULT_OK) {
            selectContact(data.getData());
        } else if (resultCode == 0x0008 && requestCode == 0x0001) {
            String flag = data.getStringExtra("result");
            if (flag.equals("Y")) {
                marrPhotoTV.setText(getString(R.string.complete));
                loadData();
            }
        }

    }

    /**
     * 选择联系人后获取电话信息
     */
    private void selectContact(Uri uri) {
        // Queries the picked contact and moves to its first row before the helper reads the phone
        // number from the cursor.
        Cursor phone = managedQuery(uri, null, null, null, null);
        phone.moveToFirst();
        contactET.setText(SelectSimpleInfoUtils.getContactPhone(this, phone)); //手机号
    }

    @Override
    protected  void toSetPhoto() {
        super.toSetPhoto();
        if (marriInfo == null) {
            return;
        }
        Bean uploadBean = new Bean();
        // The upload is keyed by the marriage record's own id, not by the family id used when
        // saving the form.
        uploadBean.setId(marriInfo.getId());
        String uploadUri = "/user/guarantor/apply/saveMarriageInfoBin";
        // Existing photos are passed in under the "photos" field name, and uploads go to the
        // marriage-photo endpoint.
        MyUIHelper.showInfoPhotos(this, uploadBean, uploadUri, "photos", marriInfo.getPhotos(), "上传结婚证明图片", 1);
    }
}
