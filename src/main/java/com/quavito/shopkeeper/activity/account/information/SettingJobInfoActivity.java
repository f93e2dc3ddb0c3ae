/*
 * Shows and edits a guarantor's job details: company name, address, phone, join date, pay day,
 * position, staff size and job-proof photos. The base form activity loads from loadUri into
 * refresh, which parses a JobEntity and fills the views on first load, and later calls preSubmit
 * to build formBean for formUri. Address and phone come back from picker screens through
 * onActivityResult and are kept in companyAddressStr and companyPhoneStr, and the join date from a
 * date dialog in joinDataStr; preSubmit sends these strings rather than rereading their views.
 * jobEntity from refresh supplies the id for photo uploads, so toSetPhoto opens nothing until data
 * has loaded.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.home.details.HousePhoneActivity;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.JobEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 功用：工作信息<br/>
 */
public class SettingJobInfoActivity extends BaseFormActivity implements View.OnClickListener {

    /**
     * Request code for the photo screen; the address and phone pickers use the literal codes 4096
     * and 4099 instead.
     */
    private static final int TAKE_PHOTO = 1;

    private TextView jobStatusTV, addressTV, jobPNTV,photoTV,entryET;
    private EditText companyNameET, paymentDateET, positionET, populuationET;
    private ArrayList<String> photos;
    private DatePickerDialog diaog;
    private Calendar mCalendar;
    /**
     * Copies of picked or loaded values that preSubmit sends as they are; they start empty, so an
     * empty string goes out when nothing was picked or loaded.
     */
    private String jobStatus = "",companyAddressStr = "",companyPhoneStr = "",joinDataStr = "";
    /**
     * Last parsed response; null before the first refresh, which toSetPhoto checks.
     */
    private JobEntity jobEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_job_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("工作信息");

        jobStatusTV = (TextView) findViewById(R.id.jobStatusTV);
        addressTV = (TextView) findViewById(R.id.addressTV);
        jobPNTV = (TextView) findViewById(R.id.jobPNTV);
        photoTV = (TextView) findViewById(R.id.photoTV);
        paymentDateET = (EditText) findViewById(R.id.paymentDateET);
        entryET = (TextView) findViewById(R.id.entryET);
        companyNameET = (EditText) findViewById(R.id.companyNameET);
        positionET = (EditText) findViewById(R.id.positionET);
        populuationET = (EditText) findViewById(R.id.populuationET);

        findViewById(R.id.photoLL).setOnClickListener(this);
    }

    @Override
    protected void setTextChangedWatcher() {
        super.setTextChangedWatcher();
        // The photo status id joins besideIds before the list goes to inputLayout, so that view is
        // treated apart from the fields whose text changes are watched.
        besideIds.add(R.id.photoTV);
        inputLayout.setAllTextChangeBesides(besideIds);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.jobInfoStatusLL).setOnClickListener(this);
        addressTV.setOnClickListener(this);
        jobPNTV.setOnClickListener(this);
        entryET.setOnClickListener(this);

        paymentDateET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns when the pay day is above 31 but keeps the text, e.g. typing 32 shows the
                // toast and leaves 32 in the field. parseInt needs digit-only text here; an empty
                // field skips the check.
                if (s.length() > 0 && Integer.parseInt(s.toString()) > 31) {
                    AppContext.showToast("请输入正确的发薪日期");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Address and phone open picker screens whose replies land in onActivityResult; the join
        // date opens a dialog handled in place.
        switch (view.getId()) {
            case R.id.photoLL:  // 工作证明图片
                toSetPhoto();
                break;
            case R.id.addressTV:    // 公司地址
                MyUIHelper.showAddrSetActivity(this, addressTV.getText().toString(), 4096);
                break;
            case R.id.jobPNTV:  // 公司电话
                Intent jobPNIT = new Intent(this, HousePhoneActivity.class);
                startActivityForResult(jobPNIT, 4099);
                break;
            case R.id.entryET:
                selectDate(entryET);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 8 is handled. A city must be non-null and a phone non-empty; each reply
        // updates both the stored string and its view, so a blank reply keeps the earlier value.
        if (requestCode == 4096 && resultCode == 8) {
            String cityEntityStr = data.getStringExtra("city");
            if (cityEntityStr != null) {
                companyAddressStr = cityEntityStr;
                addressTV.setText(cityEntityStr);
            }
        } else if (requestCode == 4099 && resultCode == 8) {
            if (!TextUtils.isEmpty(data.getStringExtra("housePN"))) {
                companyPhoneStr = data.getStringExtra("housePN");
                jobPNTV.setText(data.getStringExtra("housePN"));
            }
           
        } else if (resultCode == 8 && requestCode == TAKE_PHOTO) {
            // A photo reply of "Y" reloads data, which refreshes the photo list, and marks the
            // proof done.
            String result = data.getStringExtra("result");
            if(result.equals("Y")){
                loadData();
                photoTV.setText("已完成");
            }
        }
    }

    // 选择日期
    private void selectDate(final TextView entryET) {
        // The dialog opens on today's date taken from a fresh Calendar.
        mCalendar = Calendar.getInstance();
        diaog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added: month index 2 and day 5 in
                // year Y store "Y-3-5", with no zero padding.
                joinDataStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                entryET.setText(joinDataStr);
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
        diaog.show();
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        loadUri = "/user/guarantor/apply/getJobInfo";
    }

    @Override
    protected void refresh(BaseResponse baseResponse) {
        super.refresh(baseResponse);

        jobEntity = new Gson().fromJson(baseResponse.getData(), JobEntity.class);
        // Photos are taken on every load so the upload screen gets the current list.
        photos = jobEntity.getJobProvePhoto();

        // Views are filled only when isFirstLoad() is true. The status view defaults to 否 and
        // switches to 是 only when the job flag is Y; company fields load only in that case.
        if (isFirstLoad()) {
            jobStatus = jobEntity.getIsHasJob();
            jobStatusTV.setText("否");
            if (jobStatus.equals("Y")) {
                // The three picked values are also copied into their stored strings, so
                // resubmitting without changes sends them back.
                companyAddressStr = jobEntity.getCompanyPlace();
                companyPhoneStr = jobEntity.getCompanyPhoneNumber();
                joinDataStr = jobEntity.getJoinDate();

                jobStatusTV.setText("是");
                // Each field is written only when the server value is non-empty, leaving the
                // layout's text otherwise.
                if(!jobEntity.getCompanyName().equals("")){
                    companyNameET.setText(jobEntity.getCompanyName());
                }
                if (!companyAddressStr.equals("")) {
                    addressTV.setText(companyAddressStr);
                }
                if (!companyPhoneStr.equals("")) {
                    jobPNTV.setText(companyPhoneStr);
                }
                if (!jobEntity.getPaymentDate().equals("")) {
                    paymentDateET.setText(jobEntity.getPaymentDate());
                }
                if (!joinDataStr.equals("")) {
                    entryET.setText(joinDataStr);
                }
                if (!jobEntity.getCurrentPosition().equals("")) {
                    positionET.setText(jobEntity.getCurrentPosition());
                }
                if (!jobEntity.getCompanyPopulation().equals("")){
                    populuationET.setText(jobEntity.getCompanyPopulation());
                }
                if (photos != null && photos.size() > 0) {
                    photoTV.setText("已完成");
                }
            }
        }
    }

    @Override
    protected void preSubmit() {
        // The job flag is always sent as Y and the company fields are always included. Address,
        // phone and join date come from the stored strings; the other fields are read from the
        // views and trimmed.
        super.preSubmit();

        formBean = new Bean();
        formBean.setIsHasJob("Y");
        jobStatus = "Y";
        if (jobStatus.equals("Y")) {
            formBean.setCompanyName(companyNameET.getText().toString().trim());
            formBean.setCompanyPlace(companyAddressStr);
            formBean.setCompanyPopulation(populuationET.getText().toString().trim());
            formBean.setCompanyPhoneNumber(companyPhoneStr);
            formBean.setJoinDate(joinDataStr);
            // An empty pay day is sent as "1"; otherwise the trimmed text goes as typed.
            if (StringUtils.isNotEmpty(paymentDateET.getText().toString().trim())) {
                formBean.setPaymentDate(paymentDateET.getText().toString().trim());
            } else {
                formBean.setPaymentDate("1");
            }
            formBean.setCurrentPosition(positionET.getText().toString().trim());
        }
        formUri = "/user/guarantor/apply/saveJobInfo";
    }

    @Override
    protected void toSetPhoto() {
        // Needs the loaded record's id for the upload; before the first refresh it returns after
        // the base call. The reply comes back under TAKE_PHOTO.
        super.toSetPhoto();
        if (jobEntity == null) {
            return;
        }
        Bean uploadBean = new Bean();
        uploadBean.setId(jobEntity.getId());
        String uploadUri = "/user/guarantor/apply/saveJobInfoBin";
        MyUIHelper.showInfoPhotos(this, uploadBean, uploadUri, "photos", photos, "上传工作证明图片", TAKE_PHOTO);
    }
}
