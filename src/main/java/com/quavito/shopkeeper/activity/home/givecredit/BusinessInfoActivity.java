/*
 * Collects the business details of one inspection and saves them through SurveyApi. The loanType
 * extra read in getLayoutId picks the layout and also decides which dialogs open and which fields
 * are sent. initViews and setListener wire the views, and onClick routes each row to a choice
 * dialog, the address picker or the photo screen. Photo screens return through onActivityResult,
 * which reloads the survey with getImage; that stores businessEntity and photos, and both the
 * status labels and the next takePhoto call read photos through getPhotos. saveBusiness builds a
 * Bean from the current view text and closes the screen once the server accepts it.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.takephoto.AssetsShopPhotoActivity2;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.BusinessEntity;
import com.quavito.shopkeeper.entity.PhotoEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

public class BusinessInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only REQUEST_PUBLIC and TAKE_PHOTO are matched in onActivityResult; the two SELECT_ codes
     * are just stored in select when a dialog row is tapped.
     */
    private static final int SELECT_CYCLE = 1;
    private static final int SELECT_EXPERENCE = 2;
    private static final int REQUEST_PUBLIC = 3;
    private static final int TAKE_PHOTO = 4;
    private TextView cycleTV;
    private TextView yearExperenceTV;
    private TextView yingYeTV;
    private EditText nameET;
    private EditText valueET;
    private EditText publicET;
    private TextView photoTV;
    private int mWhitch = 0;
    private String inspectionId;
    private int select;
    /**
     * Last city returned by the address picker; it is passed back to
     * MyUIHelper.showAddrSetActivity the next time the picker opens.
     */
    private String companyAddressStr;
    /**
     * All photos of the survey from the last getImage call; null until then, which getPhotos
     * treats as no photos.
     */
    private ArrayList<PhotoEntity> photos;
    /**
     * Business type; chooses the layout, the selection dialogs and the submitted fields.
     */
    private int flag;

    /**
     * Assigned only in getImage, so until a photo screen has returned "Y" this is null and
     * saveBusiness sends a null businessId.
     */
    private BusinessEntity businessEntity;

    @Override
    protected int getLayoutId() {
        // flag is the loanType the report hub passes. 1 is plant, 2 is breed, 5 is working, and any
        // other value falls back to the agriculture/individual layout.
        flag = getIntent().getIntExtra("loanType", 0);
        return flag == 1 ? R.layout.activity_business_information_plant :
                (flag == 2 ? R.layout.activity_business_information_breed :
                        (flag == 5 ? R.layout.activity_business_information_working :
                                R.layout.activity_business_information_agriculture_individual));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.business_information));
        // Every request made here is keyed by this inspection id: the survey load, the save and
        // the photo screen.
        inspectionId = getIntent().getStringExtra("inspectionId");
        nameET = (EditText) findViewById(R.id.nameET);
        valueET = (EditText) findViewById(R.id.valueET);
        publicET = (EditText) findViewById(R.id.publicET);
        cycleTV = (TextView) findViewById(R.id.cycleTV);
        yearExperenceTV = (TextView) findViewById(R.id.yearExperenceTV);
        photoTV = (TextView) findViewById(R.id.photoTV);
        yingYeTV = (TextView) findViewById(R.id.yingYeTV);
        findViewById(R.id.comfirmTV).setOnClickListener(this);
        // For plant loans the field can't be typed in or clicked; its value comes only from the
        // plant-type dialog opened through publicLL.
        if (flag == 1) {
            publicET.setEnabled(false);
        }
        setListener();
    }

    /**
     * Reloads the survey for this inspection and parses its data into a BusinessEntity. Each label
     * starts as not complete and switches to complete when at least one photo of its upload type
     * exists. For example, two photos typed 实拍照片 and none typed 营业执照 mark photoTV complete and
     * yingYeTV not complete. If parsing yields null, the fields and labels keep their previous
     * values.
     */
    public void getImage() {
        SurveyApi.getSurveyInfo("", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                businessEntity = new Gson().fromJson(baseResponse.getData(),BusinessEntity.class);
                if (businessEntity != null) {
                    photos = businessEntity.getPhotos();
                    photoTV.setText(getResources().getString(R.string.no_complete));
                    if (getPhotos("实拍照片") != null && getPhotos("实拍照片").size() > 0) {
                        photoTV.setText(getResources().getString(R.string.complete));
                    }
                    yingYeTV.setText(getResources().getString(R.string.no_complete));
                    if (getPhotos("营业执照") != null && getPhotos("营业执照").size() > 0) {
                        yingYeTV.setText(getResources().getString(R.string.complete));
                    }
                }
            }
            @Override
            public void onRequestFailure(BaseResponse failureInfo) {
                super.onRequestFailure(failureInfo);
            }
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });

    }
    /**
     * Copies the entity's values into the form. The three optional fields are overwritten only
     * when the value is non-empty, so an empty server value keeps the current text or hint. The
     * photo labels come from the photos field, not from the entity passed in.
     */
    public void setDate(BusinessEntity businessEntity){
        nameET.setText(businessEntity.getPropsValueProductName());
        valueET.setText(businessEntity.getPropsValueFirst());
        if (!businessEntity.getPropsValueExperienceTerm().equals("")) {
            yearExperenceTV.setText(businessEntity.getPropsValueExperienceTerm());
        }
        if (!businessEntity.getPropsValuePeriod().equals("")) {
            cycleTV.setText(businessEntity.getPropsValuePeriod());
        }
        if (!businessEntity.getPropsValueSecond().equals("")) {
            publicET.setText(businessEntity.getPropsValueSecond());
        }
        photoTV.setText(getResources().getString(R.string.no_complete));
        if (getPhotos("实拍照片") != null && getPhotos("实拍照片").size() > 0) {
            photoTV.setText(getResources().getString(R.string.complete));
        }
        yingYeTV.setText(getResources().getString(R.string.no_complete));
        if (getPhotos("营业执照") != null && getPhotos("营业执照").size() > 0) {
            yingYeTV.setText(getResources().getString(R.string.complete));
        }
    }
    public void saveBusiness() {
        Bean business = new Bean();
        String name = nameET.getText().toString().trim();
        // Name and value are sent as trimmed text, while cycle, public and experience are passed
        // through EfficiencyUtils.getSelect first.
        String cycle = EfficiencyUtils.getSelect(cycleTV.getText().toString());
        String value = valueET.getText().toString().trim();
        String publicStr = EfficiencyUtils.getSelect(publicET.getText().toString().trim());
        String yearExperence = EfficiencyUtils.getSelect(yearExperenceTV.getText().toString());
        business.setBusinessId(businessEntity != null ? businessEntity.getBusinessId() : null);
        business.setInspctionId(inspectionId);
        business.setPropsValueProductName(name);
        business.setPropsValuePeriod(cycle);
        business.setPropsValueFirst(value);
        // The fields sent depend on flag. Flags 1, 3 and 4 send both experience and the second
        // value; flag 2 sends only experience; flag 5 and any other value send neither, even when
        // the views exist. For flag 5, cycleTV holds the picked address, which is sent as the
        // period.
        if (flag == 1
                || flag == 3
                || flag == 4) {
            business.setPropsValueExperienceTerm(yearExperence);
            business.setPropsValueSecond(publicStr);
        }
        if (flag == 2) {
            business.setPropsValueExperienceTerm(yearExperence);
        }
        showLoadProgress("提交中...");
        SurveyApi.saveSurveyInfo(business, "", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The progress dialog is dismissed on both outcomes, but the screen closes only on
                // success, so a failed save keeps what the user entered.
                dismissLoadProgress();
                AppContext.showToast("保存成功");
                finish();
            }
            @Override
            public void onRequestFailure(BaseResponse failureInfo) {
                super.onRequestFailure(failureInfo);
                dismissLoadProgress();
                AppContext.showToast(failureInfo.getErrMsg());
            }
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("inspectionId", inspectionId);
        switch (v.getId()) {
            case R.id.photoLL:
                takePhoto("实拍照片");
                break;
            case R.id.cycleLL:
                select = SELECT_CYCLE;
                // Plant and breed loans (1, 2) and flags 3 and 4 use the same month list under
                // different titles. For working loans (5) the row opens the address picker
                // instead, and its result is written into cycleTV.
                if (flag == 1 || flag == 2) {
                    select(getResources().getString(R.string.get_product_cycle), cycleTV, R.array.mouthStrs); //产品生产周期
                } else if (flag == 3 || flag == 4) {
                    select(getResources().getString(R.string.inventory_turnover_period), cycleTV, R.array.mouthStrs); //库存周转周期
                } else if (flag == 5) {
                    MyUIHelper.showAddrSetActivity(BusinessInfoActivity.this, companyAddressStr, REQUEST_PUBLIC);
                }
                break;
            case R.id.publicLL:
            // publicET listens as well, so tapping the field itself opens the dialog. Only plant
            // loans have a dialog here; for every other flag the tap does nothing.
            case R.id.publicET:
                if (flag == 1) {
                    selectPlantType("选择用地类型", publicET, R.array.planType);
                }
                break;
            case R.id.yearExperenceLL:
                select = SELECT_EXPERENCE;
                // Each flag gets its own title over the same experience list; flag 5 and unknown
                // flags open no dialog.
                if (flag == 1) {
                    select(getResources().getString(R.string.plant_time), yearExperenceTV, R.array.experence);
                } else if (flag == 3 || flag == 4) {
                    select(getResources().getString(R.string.engaged_in_business_life), yearExperenceTV, R.array.experence); //从事工商业年限年
                } else if (flag == 2) {
                    select(getResources().getString(R.string.breeding_experience), yearExperenceTV, R.array.experence); //饲养经验 年
                }
                break;
            case R.id.yingYeLL:
                takePhoto("营业执照");
                break;
            case R.id.comfirmTV:
                saveBusiness();
                break;
        }
    }

    /**
     * Each dialog pre-checks the item matching its own field's current text, not mWhitch, which
     * only records the last index picked in any list. If building or showing the dialog throws,
     * the view only gets a placeholder hint.
     */
    public void select(String title, final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The text written is the array item itself, which is the text the
                            // pre-check compares against the next time the dialog opens.
                            String content = getResources().getStringArray(itemId)[which];
                            textView.setText(content);
                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            textView.setHint("请选择");
        }
    }

    /**
     * Same as select, but it fills an EditText; it is used for the land-use type of plant loans.
     */
    public void selectPlantType(String title, final EditText editText, final int itemId) {
        try {
            new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, editText), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String content = getResources().getStringArray(itemId)[which];
                            editText.setText(content);
                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            editText.setHint("请选择");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 8 are handled. Anything else, including a cancelled screen
        // (RESULT_CANCELED is 0), is ignored.
        if (resultCode == 8) {
            if (requestCode == REQUEST_PUBLIC) {
                // The returned city replaces the cycle text and is remembered for the next picker
                // open.
                companyAddressStr = data.getStringExtra("city");
                cycleTV.setText(companyAddressStr);
            }
            if (requestCode == TAKE_PHOTO) {
                String result = data.getStringExtra("result");
                // Only a "Y" result reloads the survey; any other value leaves the labels and
                // photos unchanged.
                if (result.equals("Y")) {
                    getImage();
                }
            }
        }

    }

    /**
     * Filters the loaded photos by upload type with StringUtils.equals. It always returns a new
     * list, which is empty when nothing is loaded or nothing matches, and never null.
     */
    private ArrayList<PhotoEntity> getPhotos(String type) {
        ArrayList<PhotoEntity> tPhotos = new ArrayList<PhotoEntity>();
        if (photos != null) {
            for (PhotoEntity photo : photos) {
                if (StringUtils.equals(photo.getUploadType(), type)) {
                    tPhotos.add(photo);
                }
            }
        }
        return tPhotos;
    }

    @Override
    public void setListener() {
        findViewById(R.id.yingYeLL).setOnClickListener(this);
        findViewById(R.id.publicLL).setOnClickListener(this);
        findViewById(R.id.publicET).setOnClickListener(this);
        findViewById(R.id.yearExperenceLL).setOnClickListener(this);
        findViewById(R.id.cycleLL).setOnClickListener(this);
        findViewById(R.id.photoLL).setOnClickListener(this);
        // For flags 3 and 4, publicLL is disabled so its taps never reach onClick. publicET stays
        // enabled there, so the user types that value directly.
        if (flag == 3 || flag == 4) findViewById(R.id.publicLL).setEnabled(false);
    }

    /**
     * Passes the type together with only the already loaded photos of that type. TAKE_PHOTO lets
     * onActivityResult reload the survey when the photo screen reports "Y".
     */
    public void takePhoto(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "");
        bundle.putString("type", type);
        bundle.putString("inspectionId", inspectionId);
        bundle.putSerializable("photos", getPhotos(type));
        StringUtils.startActivityForResult(this, AssetsShopPhotoActivity2.class, bundle, TAKE_PHOTO);
    }

}
