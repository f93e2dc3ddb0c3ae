/*
 * Shows and edits a user's personal details: ID number, address, education, hobby and home phone,
 * plus one avatar picture chosen through the photo-select base class. A load from the person-info
 * endpoint stores the PersonalInfo and the record id on every load, but fills the fields only on
 * the first load. Submitting saves the text fields first. On success, a newly picked avatar is
 * uploaded as a separate request before the screen closes. Address, home phone and ID photos are
 * edited in other screens, whose results come back through onActivityResult keyed by request code.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.home.details.HousePhoneActivity;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.activity.takephoto.SelectPhotoReturnActivityV222;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.PersonalInfo;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;

import java.io.File;
import java.util.List;

public class SettingPersonInfoActivity extends SelectPhotoReturnActivityV222 implements View.OnClickListener {

    private TextView addressTV;
    private TextView educationTV, hobbyTV;
    private SimpleDraweeView personAvatarIV;
    private EditText nameET, idET;
    private TextView phoneTV;
    private TextView housePhoneTV,idPhototStatusTV;
    /**
     * Record id from the last load. Both the form save and the avatar upload are keyed by it, and
     * it is null before any load.
     */
    private String id;
    private PersonalInfo personInfo;
    /**
     * Avatar picked in this session. When it is non-null, submitSuccess uploads it after the form
     * save.
     */
    private ImageItem item;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_person_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("个人信息");

        addressTV = (TextView) findViewById(R.id.addressTV);
        educationTV = (TextView) findViewById(R.id.educationTV);
        hobbyTV = (TextView) findViewById(R.id.hobbyTV);
        personAvatarIV = (SimpleDraweeView) findViewById(R.id.personAvatarIV);
        nameET = (EditText) findViewById(R.id.nameET);
        idET = (EditText) findViewById(R.id.idET);
        phoneTV = (TextView) findViewById(R.id.phoneTV);
        housePhoneTV = (TextView) findViewById(R.id.housePhoneTV);
        idPhototStatusTV= (TextView) findViewById(R.id.idPhototStatusTV);
    }

    @Override
    protected int getRemainSize() {
        // Returns 1 to the photo-select base class, matching the single avatar slot.
        return 1;
    }

    @Override
    protected void setTextChangedWatcher() {
        super.setTextChangedWatcher();
        // Adds the ID photo status view to the ids inputLayout excludes from its all-text-change
        // watching, since this screen sets that text from code.
        besideIds.add(R.id.idPhototStatusTV);
        inputLayout.setAllTextChangeBesides(besideIds);
    }

    @Override
    protected void setListener() {
        super.setListener();
        idPhototStatusTV.setOnClickListener(this);
        addressTV.setOnClickListener(this);
        educationTV.setOnClickListener(this);
        hobbyTV.setOnClickListener(this);
        personAvatarIV.setOnClickListener(this);
        housePhoneTV.setOnClickListener(this);

        // 提交
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preSubmit();
                doSubmit(formBean, formUri);
            }
        });
    }

    @Override
    protected void returnData(List list, int resetType) {
        // Shows the chosen picture in the avatar view and keeps the item for the upload in
        // submitSuccess.
        item= showSingle(list,personAvatarIV);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressTV:
                // The address screen receives the current text, and its result returns under
                // request 0x1000.
                MyUIHelper.showAddrSetActivity(this, addressTV.getText().toString(), 0x1000);
                break;
            case R.id.personAvatarIV:
                showPicWindow();
                break;
            case R.id.idPhototStatusTV:
                // Passes the id and the whole PersonalInfo so the upload screen can show existing
                // ID photos. The answer returns under request 1000 (decimal), which is distinct
                // from the address request 0x1000 (4096).
                Intent intent = new Intent(SettingPersonInfoActivity.this, UploadIdentifyActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("personInfo",personInfo);
                startActivityForResult(intent, 1000);
                break;
            case R.id.housePhoneTV:
                intent = new Intent(this, HousePhoneActivity.class);
                startActivityForResult(intent, 0x1003);
                break;
            case R.id.educationTV:
                showSingleSelections("请选择学历", educationTV, R.array.education);
                break;
            case R.id.hobbyTV:
                showSingleSelections("请选爱好", hobbyTV, R.array.hobby);
                break;
        }
    }

    @Override
    protected void preSubmit() {
        super.preSubmit();
        // 日常信息
        String edu = educationTV.getText().toString();
        String hobby = hobbyTV.getText().toString();
        String housePhone = housePhoneTV.getText().toString();

        formBean = new Bean();
        formBean.setId(id);
        formBean.setIdCode(idET.getText().toString());
        formBean.setIDAdress(addressTV.getText().toString());
        formBean.setEducation(edu);
        formBean.setHibit(hobby);
        // The home phone text goes into the phone zone code field, the same field refresh reads it
        // from.
        formBean.setPhoneZoneCode(housePhone);

        formUri = "/user/guarantor/apply/savePersonInfo";
    }


    @Override
    protected void submitSuccess() {
        // With a new avatar, completion is left to the upload callbacks, which close the screen.
        // Without one, the base success handling runs.
        if (item != null) {
            uploadPhoto(PhotoUtils.createPhotoFile(item));
        } else {
            super.submitSuccess();
        }
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        loadUri = "/user/guarantor/apply/getPersonInfo";
    }

    @Override
    protected void refresh(BaseResponse baseResponse) {
        super.refresh(baseResponse);
        // Parsed on every load so personInfo stays current for the ID photo screen, even though
        // fields are filled only on the first load.
        personInfo = new Gson().fromJson(baseResponse.getData(), PersonalInfo.class);
        if (isFirstLoad()) {
            if(personInfo!=null){

                addressTV.setText(personInfo.getIDAdress());
                idET.setText(personInfo.getIdCode());
                educationTV.setText(personInfo.getEducation());
                hobbyTV.setText(personInfo.getHibit());
                // The avatar URL is the server URL, then the image path, then the stored head path
                // appended as it is.
                String photoUri = AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + personInfo.getPersonInfoHead();
                personAvatarIV.setImageURI(UriUtil.parseUriOrNull(photoUri));
                // The status is set only when a front ID photo exists; otherwise the view keeps
                // its existing text.
                if (StringUtils.isNotEmpty(personInfo.getIdPhoto())) {
                    idPhototStatusTV.setText("已完成");
                }

                housePhoneTV.setText(personInfo.getPhoneZoneCode());
                id = personInfo.getId();
                // Name and mobile come from the cached user, not from the response.
                UserEntity userEntity = UserCache.getUserEntity();
                if (userEntity != null) {
                    nameET.setText(userEntity.getName());
                    phoneTV.setText(userEntity.getMobile());
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address result: a null "city" extra leaves the current address text unchanged.
        if (requestCode == 0x1000 && resultCode == 0x0008) {
            String cityEntityStr = data.getStringExtra("city");
            if (cityEntityStr != null) {
                addressTV.setText(cityEntityStr);
            }
        } else if (requestCode == 1000 && resultCode == 0x0008) {
            idPhototStatusTV.setText("已完成");
            loadData();
        } else if (requestCode == 0x1003 && resultCode == 0x0008) {
            // An empty or missing "housePN" leaves the current home phone text unchanged.
            if (StringUtils.isNotEmpty(data.getStringExtra("housePN"))) {
                housePhoneTV.setText(data.getStringExtra("housePN"));
            }
        }
    }

    private void uploadPhoto(File file) {
        final Bean bean = new Bean();
        bean.setId(id);
        // Sends the avatar file under the "photo" field to the head-image endpoint, keyed by the
        // record id. Callbacks run through mHandler.
        ApplyApi.uploadPhoto(mHandler, bean, "/user/guarantor/apply/savePersonInfoHeadBin",
                "photo", file, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        super.onRequestSuccess(baseResponse);
                        dismissLoadProgress();
                        AppContext.showToast("提交成功");
                        // Broadcasts the "new_avatar" action so receivers registered for it can
                        // refresh the avatar.
                        sendBroadcast(new Intent("new_avatar"));
                        finish();
                    }

                    @Override
                    public void onRequestFailure(BaseResponse baseResponse) {
                        super.onRequestFailure(baseResponse);
                        dismissLoadProgress();
                        // The screen closes even on failure, because the form fields were already
                        // saved by then. The toast shows the server's error message.
                        finish();
                        AppContext.showToast("头像上传失败：" + baseResponse.getErrMsg());
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }
                });
    }
}
