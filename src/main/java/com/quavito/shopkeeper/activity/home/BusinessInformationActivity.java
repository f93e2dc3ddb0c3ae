/*
 * Shows and edits the business information of one inspection, with the layout chosen by the
 * loanType extra. getLayoutId reads the extras, so flag and inspectionId are set before the layout
 * is picked and before initViews and loadData use them. loadData fetches the record, parses it
 * into businessEntity with Gson, and fills the fields through setDate. Row clicks open
 * single-choice dialogs, the address picker or the photo screen. When the photo screen returns Y,
 * the record is fetched again only to refresh the two photo status labels. saveBusiness sends the
 * fields back under businessEntity's id and closes the screen on success.
 */
package com.quavito.shopkeeper.activity.home;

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

public class BusinessInformationActivity extends BaseActivity implements View.OnClickListener {

    private BusinessEntity businessEntity;

    /**
     * Request code for the photo screen opened in takePhoto; onActivityResult matches it to decide
     * whether to re-fetch.
     */
    private static final int TAKE_PHOTO = 4;

    /**
     * Photos from the last fetched record; getPhotos filters them by upload type, and the field
     * stays null until a fetch returns a non-null entity.
     */
    private ArrayList<PhotoEntity> photos;

    /**
     * select and selectPlantType record their last picked index here. Each dialog preselects the
     * item matching its own field's current text.
     */
    private int mWhitch = 0;

    private static final int SELECT_CYCLE = 1;

    private static final int SELECT_EXPERENCE = 2;

    /**
     * Request code for the address picker, which the cycle row opens when flag is 5; its reply
     * fills cycleTV and companyAddressStr.
     */
    private static final int REQUEST_PUBLIC = 3;

    private String inspectionId;

    private EditText nameET;
    private EditText valueET;
    private EditText publicET;

    private TextView cycleTV;
    private TextView yearExperenceTV;

    private TextView photoTV;
    private TextView yingYeTV;

    /**
     * Last city returned by the address picker, handed back to the picker the next time it opens.
     */
    private String companyAddressStr;

    /**
     * Set to 1 before the cycle dialog and 2 before the experience dialog opens.
     */
    private int select;
    /**
     * The loanType extra; it stays 0 without extras, which picks the agriculture individual layout
     * and matches none of the flag branches in this class.
     */
    private int flag;


    @Override
    protected int getLayoutId() {
        // flag must be known before the layout is chosen, so the extras are read here rather than
        // in initViews.
        if (getIntent().getExtras() != null) {
            flag = getIntent().getExtras().getInt("loanType");
            inspectionId = getIntent().getExtras().getString("inspectionId");
        }
        // Example: loanType 2 gives the breed layout, while 3 and 4 fall through to the
        // agriculture individual layout, which onClick, setListener and saveBusiness still handle
        // through their own flag 3/4 branches.
        return flag == 1 ? R.layout.activity_business_information_plant : flag == 2 ? R.layout.activity_business_information_breed :
                flag == 5 ? R.layout.activity_business_information_working : R.layout.activity_business_information_agriculture_individual;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.business_information));
        nameET = (EditText) findViewById(R.id.nameET);
        valueET = (EditText) findViewById(R.id.valueET);
        publicET = (EditText) findViewById(R.id.publicET);
        cycleTV = (TextView) findViewById(R.id.cycleTV);
        yearExperenceTV = (TextView) findViewById(R.id.yearExperenceTV);
        photoTV = (TextView) findViewById(R.id.photoTV);
        yingYeTV = (TextView) findViewById(R.id.yingYeTV);
        findViewById(R.id.comfirmTV).setOnClickListener(this);
        findViewById(R.id.publicET).setOnClickListener(this);
        // For flag 1 the land-type text cannot be typed; it is set through the dialog opened from
        // the publicLL row.
        if (flag == 1) {
            publicET.setEnabled(false);
        }
        setListener();

    }

    @Override
    protected void loadData() {
        super.loadData();
        // On success a null parse leaves the layout's own text in place but still shows the loaded
        // layout; on failure the retry view calls loadData again with the same request.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getBusinessInfo", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                businessEntity = new Gson().fromJson(baseResponse.getData(), BusinessEntity.class);
                if (businessEntity != null) {
                    photos = businessEntity.getPhotos();
                    setDate(businessEntity);
                }
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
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

    public void getImage() {
        // Repeats loadData's request but only replaces photos and refreshes the two status labels,
        // so text the user has already edited is kept and no loading state is shown.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getBusinessInfo", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                businessEntity = new Gson().fromJson(baseResponse.getData(), BusinessEntity.class);
                if (businessEntity != null) {
                    photos = businessEntity.getPhotos();
                    // The label is reset to incomplete first, so it drops back when the new list
                    // has no photo of that type.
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
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    /**
     * 设置数据
     *
     * @param businessEntity
     */
    public void setDate(BusinessEntity businessEntity) {
        // Product name and first value are set as received; the next three fields replace the
        // layout's text only when the received value is non-empty.
        nameET.setText(businessEntity.getPropsValueProductName());//产品名称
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

    /***
     * 保存调查问卷
     */
    public void saveBusiness() {
        Bean business = new Bean();
        String name = nameET.getText().toString().trim();//产品名称
        // The dialog-backed fields pass through EfficiencyUtils.getSelect before sending, while
        // the product name and value go as typed and trimmed.
        String cycle = EfficiencyUtils.getSelect(cycleTV.getText().toString());
        String value = valueET.getText().toString().trim();
        String publicStr = EfficiencyUtils.getSelect(publicET.getText().toString().trim());
        String yearExperence = EfficiencyUtils.getSelect(yearExperenceTV.getText().toString());
        // Without a loaded record the id is sent as null together with the form values.
        business.setBusinessId(businessEntity != null ? businessEntity.getBusinessId() : null);
        business.setInspctionId(inspectionId);
        business.setPropsValueProductName(name);//产品名称
        business.setPropsValuePeriod(cycle);//周期
        business.setPropsValueFirst(value);
        // Flag decides the extra answers: 1, 3 and 4 send experience and land type, 2 sends only
        // experience, and 5 or any other flag sends neither, so for flag 5 the city shown in
        // cycleTV goes out only as the period.
        if (flag == 1 || flag == 3 || flag == 4) {
            business.setPropsValueExperienceTerm(yearExperence);//从业年限
            business.setPropsValueSecond(publicStr);//用地类型
        }
        if (flag == 2) {
            business.setPropsValueExperienceTerm(yearExperence);//养殖经验
        }
        // The progress dialog is dismissed in both callbacks; only success closes the screen, so a
        // failed save keeps the user's input.
        showLoadProgress("提交中...");
        SurveyApi.saveSurveyInfo(business, "/user/guarantee/inspction/saveBusinessInfo", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                AppContext.showToast("保存成功");
                finish();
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

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("inspectionId", inspectionId);
        switch (v.getId()) {
            case R.id.photoLL:
                takePhoto("实拍照片");
                break;
            // One row serves three flags: the month list titled as product cycle for 1 and 2, the
            // same list titled as inventory turnover for 3 and 4, and the address picker for 5.
            case R.id.cycleLL:
                select = 1;
                if (flag == 1 || flag == 2) {
                    select(getResources().getString(R.string.get_product_cycle), cycleTV, R.array.mouthStrs);
                } else if (flag == 4 || flag == 3) {
                    select(getResources().getString(R.string.inventory_turnover_period), cycleTV, R.array.mouthStrs);
                } else if (flag == 5) {
                    MyUIHelper.showAddrSetActivity(this,companyAddressStr, REQUEST_PUBLIC);
                }
                break;
            case R.id.publicET:
            case R.id.publicLL:
                // Both publicET and its row open the land-type dialog, but only for flag 1; other
                // flags ignore the click.
                if (flag == 1) {
                    selectPlantType("选择用地类型", publicET, R.array.planType);
                }
                break;
            case R.id.yearExperenceLL:
                // Title depends on flag; every branch uses the same experience array, and flag 5
                // opens nothing.
                select = 2;
                if (flag == 1) {
                    select(getResources().getString(R.string.plant_time), yearExperenceTV, R.array.experence);
                } else if (flag == 3 || flag == 4) {
                    select(getResources().getString(R.string.engaged_in_business_life), yearExperenceTV, R.array.experence);
                } else if (flag == 2) {
                    select(getResources().getString(R.string.breeding_experience), yearExperenceTV, R.array.experence);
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

    public void select(String title, final TextView textView, final int itemId) {
        try {
            // Any exception while building or showing the dialog is swallowed, leaving only a 请选择
            // hint on the field.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The label is read from the same array resource the dialog listed, so the
                    // field text always equals one of its entries.
                    String status = getResources().getStringArray(itemId)[which];
                    textView.setText(status);
                    mWhitch = which;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            textView.setHint("请选择");
        }
    }

    /**
     * Same flow as select, applied to an EditText instead of a TextView.
     */
    public void selectPlantType(String title, final EditText editText, final int itemId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(itemId, indexOfText(itemId, editText), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String status = getResources().getStringArray(itemId)[which];
                    editText.setText(status);
                    mWhitch = which;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            editText.setHint("请选择");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is handled; any other result, including a cancelled picker, leaves
        // the screen unchanged.
        if (resultCode == 8) {
            if (requestCode == REQUEST_PUBLIC) {
                // The city is kept for the next picker launch and also shown in cycleTV, from
                // which saveBusiness sends it as the period.
                companyAddressStr=data.getStringExtra("city");
                cycleTV.setText(data.getStringExtra("city"));
            }
            if (requestCode == TAKE_PHOTO) {
                // Only a result of Y triggers the re-fetch of photo status.
                if (data.getStringExtra("result").equals("Y")) {
                    getImage();
                }
            }
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.yingYeLL).setOnClickListener(this);
        findViewById(R.id.publicLL).setOnClickListener(this);
        findViewById(R.id.yearExperenceLL).setOnClickListener(this);
        findViewById(R.id.cycleLL).setOnClickListener(this);
        findViewById(R.id.photoLL).setOnClickListener(this);
        // For flags 3 and 4 the land-type row ignores clicks, yet publicET keeps the text setDate
        // loaded and saveBusiness still sends it.
        if (flag == 3 || flag == 4) {
            findViewById(R.id.publicLL).setEnabled(false);
        }
    }

    /**
     * 拍照
     */
    public void takePhoto(String type) {
        // The photo screen receives the upload path, the photo type and that type's photos from
        // the last fetch, and reports back under TAKE_PHOTO.
        Bundle bundle = new Bundle();
        bundle.putString("url", "/user/guarantee/inspction/saveBusinessInfoBin");
        bundle.putString("type", type);
        bundle.putString("inspectionId", inspectionId);
        bundle.putSerializable("photos", getPhotos(type));
        StringUtils.startActivityForResult(this, AssetsShopPhotoActivity2.class, bundle, TAKE_PHOTO);
    }

    /**
     * 获取图片
     */
    private ArrayList<PhotoEntity> getPhotos(String type) {
        // Returns an empty list when nothing is loaded or no photo's upload type equals type, so
        // callers get a list rather than null.
        ArrayList<PhotoEntity> tPhotos = new ArrayList<>();
        if (photos != null)
            for (PhotoEntity photo : photos) {
                if (StringUtils.equals(photo.getUploadType(), type)) {
                    tPhotos.add(photo);
                }
            }
        return tPhotos;
    }
}
