/*
 * Edits the borrower's personal information for one survey report, identified by the
 * "inspectionId" extra. loadData calls getInfo(true), which fetches a PersonalInfo from SurveyApi
 * and fills the form. The address row, the education and hobby dialogs, and the ID photo screen
 * each update one field. Results from the address screen (request 1) and the photo screen (request
 * 2) are handled in onActivityResult. After a photo upload, getInfo(false) refreshes personInfo
 * without overwriting what the user has typed. save reads every field as shown, posts it to the
 * savePersonInfo path, and closes the screen on success.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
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

public class PersonInformationActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView selectEducationTV, comfirmTV;

    private static final int GUARANTEE_SELECT = 1;
    private static final int HOBBY_SELECT = 2;

    private int flag;
    /**
     * Both the education and hobby dialogs record their last picked index here. Each dialog
     * pre-checks the row matching its own field's current text.
     */
    private int mWhitch = 0;
    /**
     * Address and photo are chosen on other screens and education and hobby through dialogs, so
     * those values are shown in TextViews; the rest are typed into EditTexts.
     */
    private LinearLayout idAddressLL, guaranteeLL, hobbyLL, idPhotoLL;
    private EditText realNameET, inNumET, homePhoneET, phoneET;
    private TextView hobbyTV, idAddressTV, idCardPhotoTV, homePhoneTV;
    private PersonalInfo personInfo;
    private String homeCityStr, hobbyStr, eductionStr;
    private String inspectionId;// 报告ID
    /**
     * The id stays null until a getInfo(true) call succeeds, because only the refreshing branch
     * assigns it; it is passed on to UploadIdentifyActivity.
     */
    private String id;// 主键ID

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
        // The same inspection id is used by the fetch, the save, and the photo upload screen.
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
                // Request code 1 matches case 1 in onActivityResult, and the current city string
                // is passed so the picker can start from it.
                MyUIHelper.showAddrSetActivity(PersonInformationActivity.this,
                        homeCityStr, 1);
                break;
            case R.id.comfirmTV:
                save();
                break;
            case R.id.hobbyLL:
                selectInfo("请选择兴趣爱好", hobbyTV, R.array.hobby);
                break;
            case R.id.guaranteeLL:
                selectInfo("请选择学历", selectEducationTV,
                        R.array.education);
                break;
            case R.id.idPhotoLL:
                Intent intent = new Intent(this,
                        UploadIdentifyActivity.class);
                intent.putExtra("personInfo", personInfo);
                intent.putExtra("inspectionId", inspectionId);
                intent.putExtra("id", id);
                // Request code 2 matches case 2 in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is acted on; any other result, including a cancelled screen, leaves
        // the form unchanged.
        if (resultCode == 8) {
            switch (requestCode) {
                case 1:
                    // Storing the city in homeCityStr means the next address pick starts from it.
                    homeCityStr = data.getStringExtra("city");
                    idAddressTV.setText(homeCityStr);
                    break;
                case 2:
                    idCardPhotoTV.setText("已完成");
                    // false refreshes personInfo and keeps the typed fields, but it also leaves id
                    // unchanged.
                    getInfo(false);
                    break;
                default:
                    break;
            }
        }
    }

    private void selectInfo(String title, final TextView textView,
                            final int itemId) {
        // If the dialog cannot be built or shown, the field only gets the "请选择" hint.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The dialog is filled from the same array resource, so which
                                    // indexes it directly; for example, picking the third row puts
                                    // element 2 of that array in the field.
                                    String status = getResources().getStringArray(
                                            itemId)[which];
                                    textView.setText(status);
                                    // Every choice falls to default, so the picked index is always
                                    // kept.
                                    switch (flag) {
                                        default:
                                            mWhitch = which;
                                            break;
                                    }
                                }
                            });
            builder.create().show();
        } catch (Exception e) {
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

    @Override
    protected void loadData() {
        super.loadData();
        getInfo(true);
    }

    /**
     * 获取信息
     *
     * @param isRefreshUI 是否刷新界面
     */
    private void getInfo(final boolean isRefreshUI) {
        SurveyApi.surveyLoanerInfo(inspectionId, mHandler,
                new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        // personInfo is replaced on every success, even when the form is not
                        // refreshed, and becomes null if the data parses to nothing.
                        personInfo = new Gson().fromJson(response.getData(),
                                PersonalInfo.class);
                        if (isRefreshUI && personInfo != null) {
                            realNameET.setText(personInfo.getRealName());
                            inNumET.setText(personInfo.getIdCode());
                            idAddressTV.setText(personInfo.getIDAdress());
                            phoneET.setText(personInfo.getPhoneNumber());
                            selectEducationTV.setText(personInfo
                                    .getEducation());
                            hobbyTV.setText(personInfo.getHibit());
                            // The home phone field shows the phone zone code, and save writes that
                            // field back through setPhoneZoneCode.
                            homePhoneET.setText(personInfo.getPhoneZoneCode());
                            // The photo row is marked done only when a photo is recorded;
                            // otherwise it keeps its layout text.
                            if (StringUtils.isNotEmpty(personInfo.getIdPhoto())) {
                                idCardPhotoTV.setText("已完成");
                            }
                            id = personInfo.getId();
                        }
                        // The success layout is shown even when parsing gives null or the form is
                        // not refreshed.
                        showLoadSuccessLayout();
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        // Retry goes through loadData and so calls getInfo(true), even when the
                        // failed call was getInfo(false), which may overwrite typed fields.
                        showLoadingFailLayout("加载失败，点击重试", true,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData();
                                    }
                                });
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }
                });
    }

    /**
     * 保存并上传
     */
    private void save() {
        // Values are sent exactly as displayed, empty text included.
        String name = realNameET.getText().toString();
        String idNum = inNumET.getText().toString();
        // The address is whatever the view shows: either the server's IDAdress or the city last
        // picked.
        String idAddress = idAddressTV.getText().toString();
        String homePhone = homePhoneET.getText().toString();
        String edu = selectEducationTV.getText().toString();
        String hoby = hobbyTV.getText().toString();
        String phone = phoneET.getText().toString();

        showLoadProgress("提交中...");
        Bean bean = new Bean();
        bean.setPhoneNumber(phone);
        bean.setRealName(name);
        bean.setIdCode(idNum);
        bean.setIDAdress(idAddress);
        bean.setInspctionId(inspectionId);
        bean.setEducation(edu);
        bean.setHibit(hoby);
        bean.setPhoneZoneCode(homePhone);
        SurveyApi.saveSurveyInfo(bean, "/user/guarantee/inspction/savePersonInfo",
                mHandler, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        dismissLoadProgress();
                        // The screen closes only on success; on failure the form stays open with
                        // its inputs intact so the user can retry.
                        finish();
                        AppContext.showToast("保存成功");
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        dismissLoadProgress();
                        AppContext.showToast(response.getErrMsg());
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }
                });
    }
}
