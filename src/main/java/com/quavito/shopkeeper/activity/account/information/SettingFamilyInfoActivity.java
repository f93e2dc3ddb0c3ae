/*
 * Shows and edits a guarantor's family details: family and current address, marriage status, child
 * count, whether an elder is supported, and household-register photos. The base form activity
 * drives the flow: preLoadData sets loadUri, the fetched response reaches refresh, which parses a
 * FamilyInfo and fills the views, and preSubmit later reads the views back into formBean and sets
 * formUri. Clicks open picker screens, each with its own request code, and onActivityResult sends
 * each reply to the matching TextView, calling loadData again after the children and photo
 * replies. familId and photos, captured in refresh, are reused when saving and when opening the
 * photo screen.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.ChildEntity;
import com.quavito.shopkeeper.entity.FamilyInfo;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

/**
 * 功用：家庭信息<br/>
 */
public class SettingFamilyInfoActivity extends BaseFormActivity implements View.OnClickListener {

    /**
     * Request codes start at 0x1000 (4096) and each later one adds one, so onActivityResult can
     * tell the five replies apart; GET_ADDRESS is 4096 and GET_BOOK_STATUS is 4100.
     */
    private static final int GET_ADDRESS = 0x1000;// 获取地址
    private static final int GET_XJD = GET_ADDRESS + 1;// 现居地
    private static final int GET_MATRIMONY = GET_ADDRESS + 2;// 结婚状况
    private static final int GET_CHILD_NUM = GET_ADDRESS + 3;// 子女数量
    private static final int GET_BOOK_STATUS = GET_ADDRESS + 4;// 户口本

    /**
     * Photo list from the last refresh; a non-empty list marks the register status as done, and
     * the list is handed to the photo screen.
     */
    private ArrayList<String> photos;
    /**
     * Record id from the last refresh, sent with both the saved form and the photo upload; it
     * stays null until refresh has parsed a response.
     */
    private String familId;

    private LinearLayout matrimonyInfoLL;
    private TextView oldTV, familyAddTV, xjdInfoTV, matrimonyStatusTV, showBookStatusTV, childNumTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_family_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("家庭信息");

        familyAddTV = (TextView) findViewById(R.id.familyAddTV);
        xjdInfoTV = (TextView) findViewById(R.id.xjdInfoTV);
        matrimonyStatusTV = (TextView) findViewById(R.id.matrimonyStatusTV);
        oldTV = (TextView) findViewById(R.id.oldTV);
        matrimonyInfoLL = (LinearLayout) findViewById(R.id.matrimonyInfoLL);
        showBookStatusTV = (TextView) findViewById(R.id.showBookStatusTV);
        childNumTV = (TextView) findViewById(R.id.childNumTV);
    }

    @Override
    protected void setTextChangedWatcher() {
        super.setTextChangedWatcher();
        // The register status id joins besideIds before the list goes to inputLayout, so that view
        // is treated apart from the fields whose text changes are watched.
        besideIds.add(R.id.showBookStatusTV);
        inputLayout.setAllTextChangeBesides(besideIds);
    }

    @Override
    protected void setListener() {
        super.setListener();
        matrimonyInfoLL.setOnClickListener(this);
        findViewById(R.id.settingFamilyInfoLL).setOnClickListener(this);
        findViewById(R.id.xjdLL).setOnClickListener(this);
        findViewById(R.id.photoLL).setOnClickListener(this);
        findViewById(R.id.selectChildrenLL).setOnClickListener(this);
        findViewById(R.id.seniorityLL).setOnClickListener(this);

        findViewById(R.id.photoLL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own picker with its request code; the two address rows pass the text
        // they show now, while the elder row uses an in-place yes/no choice from R.array.yesOrNo.
        switch (v.getId()) {
            case R.id.photoLL:
                toSetPhoto();
                break;
            case R.id.settingFamilyInfoLL:
                MyUIHelper.showAddrSetActivity(this, familyAddTV.getText().toString(), GET_ADDRESS);
                break;
            case R.id.xjdLL:
                MyUIHelper.showAddrSetActivity(this,xjdInfoTV.getText().toString(), GET_XJD);
                break;
            case R.id.matrimonyInfoLL:
                StringUtils.startActivityForResult(this, SettingMatrimonyInfoActivity.class, null, GET_MATRIMONY);
                break;
            case R.id.selectChildrenLL:
                StringUtils.startActivityForResult(this, SettingChildrenInfoActivity.class, null, GET_CHILD_NUM);
                break;
            case R.id.seniorityLL:  // 赡养老人
                showSingleSelections("有无老人需要赡养",oldTV,R.array.yesOrNo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies with result code 8 are used. Address replies must be non-null and text
        // replies non-empty, so a blank reply keeps the old value.
        if (requestCode == GET_ADDRESS && resultCode == 8) {
            String cityEntityStr = data.getStringExtra("city");
            if (cityEntityStr != null) {
                familyAddTV.setText(cityEntityStr);
            }
        } else if (requestCode == GET_XJD && resultCode == 8) {
            String cityEntityStr = data.getStringExtra("city");
            if (cityEntityStr != null) {
                xjdInfoTV.setText(cityEntityStr);
            }
        } else if (requestCode == GET_MATRIMONY && resultCode == 8) {
            String status = data.getStringExtra("dataStr");
            if (!TextUtils.isEmpty(status)) {
                matrimonyStatusTV.setText(status);
            }
        } else if (requestCode == GET_CHILD_NUM && resultCode == 8) {
            String dataStr = data.getStringExtra("dataStr");
            if (!TextUtils.isEmpty(dataStr)) {
                childNumTV.setText(dataStr);
                // Reloading lets refresh pick up the saved children, keeping id and photos
                // current.
                loadData();
            }
        } else if (requestCode == GET_BOOK_STATUS && resultCode == 8){
            String result = data.getStringExtra("result");
            // The register reply counts as done only when the result extra is "Y"; the reload then
            // refreshes photos and familId.
            if(result.equals("Y")){
                loadData();
                showBookStatusTV.setText("已完成");
            }
        }
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        loadUri = "/user/guarantor/apply/getFamilyInfo";
    }

    @Override
    protected void refresh(BaseResponse baseResponse) {
        super.refresh(baseResponse);

        // Parses the response data as FamilyInfo; with no data it returns, leaving every view
        // unchanged.
        FamilyInfo familyInfo = new Gson().fromJson(baseResponse.getData(), FamilyInfo.class);
        if (familyInfo == null) {
            return;
        }
        // Id and photos are taken on every load, not only the first, so later saves and uploads
        // use current values.
        familId = familyInfo.getId();
        photos = familyInfo.getPhotos();
        if (photos != null && photos.size() > 0) {
            showBookStatusTV.setText("已完成");
        }
        // The remaining fields are filled only when isFirstLoad() is true, so reloads run while it
        // is false leave the picked values on screen.
        if (isFirstLoad()) {
            MarriInfo marriInfo = familyInfo.getMarriageInfoObj();
            if (marriInfo != null) {
                String isMarried = EfficiencyUtils.getMarriageStatus(marriInfo.getIsMarried());
                matrimonyStatusTV.setText(isMarried);
            }

            ArrayList<ChildEntity> generations = familyInfo.getGenerations();
            if (generations != null && generations.size() > 0) {
                // The shown count is the size of the generations list, e.g. three entries pass "3"
                // to setChildNumStr; a missing or empty list leaves the view as it is.
                childNumTV.setText(EfficiencyUtils.setChildNumStr(String.valueOf(generations.size())));
            }

            // Server flags Y and N map to 是 and 否, the reverse of preSubmit; any other value
            // leaves the view unchanged.
            if("Y".equals(familyInfo.getIsHasSupportElder())){
                oldTV.setText("是");
            }else if("N".equals(familyInfo.getIsHasSupportElder())){
                oldTV.setText("否");
            }

            familyAddTV.setText(familyInfo.getFamilyAddress());
            xjdInfoTV.setText(familyInfo.getLiveAddress());
        }
    }

    @Override
    protected void preSubmit() {
        // Builds a fresh Bean from the views each time. Marriage and children are not part of it;
        // they are set on their own screens.
        super.preSubmit();

        String liveAddr = xjdInfoTV.getText().toString();   // 现居地址
        String addr = familyAddTV.getText().toString();
        formBean = new Bean();

        // The elder flag is set only when the view shows 是 or 否, so an unanswered choice sends no
        // flag.
        if(StringUtils.equals(oldTV.getText().toString(), "是")) {   // 养老
            formBean.setIsHasSupportElder("Y");
        } else if(StringUtils.equals(oldTV.getText().toString(), "否")) {
            formBean.setIsHasSupportElder("N");
        }

        formBean.setLiveAddress(liveAddr);
        formBean.setFamilyAddress(addr);
        // familId from refresh ties the save to the loaded record.
        formBean.setId(familId);

        formUri = "/user/guarantor/apply/saveFamilyInfo";
    }

    @Override
    protected void toSetPhoto() {
        // Opens the photo screen with the upload path, the key "photos", the current list and a
        // title; its reply comes back under GET_BOOK_STATUS.
        super.toSetPhoto();
        Bean uploadBean = new Bean();
        uploadBean.setId(familId);
        String uploadUri = "/user/guarantor/apply/saveFamilyInfoBin";
        MyUIHelper.showInfoPhotos(this, uploadBean, uploadUri, "photos", photos, "上传户口本图片", GET_BOOK_STATUS);
    }
}
