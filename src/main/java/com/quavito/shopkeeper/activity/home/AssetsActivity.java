/*
 * Lets the user enter and edit the asset answers of one inspection, which is keyed by the
 * "inspectionId" intent extra. At start it binds its views and click listeners. loadData fetches
 * the stored record, parses it with Gson into an AssetInfoEntity, and setStatus fills the yes/no
 * labels, value fields and photo status texts from it. Yes/no and type choices are made in
 * single-choice dialogs; onClick sets the falg field just before opening a yes/no dialog, and the
 * pick then shows or hides the value section that falg names. Photo rows open a separate photo
 * screen with the photos of one type, and when it reports success getImageInfo refetches the
 * record to refresh only the photo status texts. The confirm button reads every field into a Bean,
 * posts it, and finishes the screen on success.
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
import com.quavito.shopkeeper.activity.takephoto.AssetsShopPhotoActivity2;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.AssetInfoEntity;
import com.quavito.shopkeeper.entity.PhotoEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

/**
 * Assets Info DataEntry Activity
 *
 */
public class AssetsActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Last asset record from the server. It stays null until a load returns data, and takePhoto
     * reads its id when present, passing a null id otherwise.
     */
    private AssetInfoEntity assetEntity;
    
    /**
     * Values for falg that name which yes/no question the open dialog answers; selectYesOrNo
     * switches on them to pick the section to toggle. TAKE_PHOTO is used instead as the request
     * code for the photo screen and is matched in onActivityResult. The values only need to differ
     * from each other: HAVE_HOUSE is 5 and HAVE_CAR is 6.
     */
    private static final int NATION_DEBT = 1;
    private static final int STOCK_FUND = 2;
    private static final int WITHDRAW_CASH = 3;
    private static final int INSURANCE = 4;
    private static final int HAVE_CAR = 6;
    private static final int HAVE_HOUSE = 5;
    private static final int TAKE_PHOTO = 7;

    /**
     * Every dialog in this screen records its last picked index here. Each dialog preselects the
     * item matching its own field's current text.
     */
    private int mWhitch = 0;

    /**
     * Yes/no labels for house and car. savaAssetInfo passes their text through
     * EfficiencyUtils.setAssetStatus and compares the result with "Y".
     */
    private TextView havaHouseTV;
    private TextView havaCarTV;
    
    /**
     * Value inputs for car and house. The car field is sent and shown as carNumber, not as a
     * worth.
     */
    private EditText carValueET;
    private EditText houseValueET;

    /**
     * Value inputs for the other four answers. They are read trimmed on save and replaced with "0"
     * when their answer is not "Y".
     */
    private EditText nationalDebtValueET;
    private EditText stockFundValueET;
    private EditText withdrawCashValueET;
    private EditText insuranceValueET;

    /**
     * Type labels that selectType fills from the carType and houseType arrays. Their text is sent
     * as it stands in both branches of the save.
     */
    private TextView carTypeTV;
    private TextView housTypeTV;
    
    /**
     * Sections that hold the type, value and photo rows. The yes/no answer shows or hides them,
     * both on load and when the user picks an answer.
     */
    private LinearLayout showHouseInfoLL;
    private LinearLayout showCarInfoLL;
    
    /**
     * Containers of the four other value inputs, toggled the same way as the house and car
     * sections.
     */
    private LinearLayout nationalDebtValueLL;
    private LinearLayout stockFundValueLL;
    private LinearLayout withdrawCashValueLL;
    private LinearLayout insuranceValueLL;
    
    private TextView nationalDebTV;
    private TextView stockFundTV;
    private TextView withdrawCashTV;
    private TextView insuranceTV;
    
    /**
     * Photo status texts. Each is set to the complete string when at least one loaded photo has
     * the matching type.
     */
    private TextView housePhotoStatusTV;
    private TextView carPhotoStatusTV;
    
    /**
     * Read from the launching intent. It is sent with every request and handed to the photo
     * screen.
     */
    private String inspectionId;

    /**
     * Photos from the last loaded record. getPhotos filters them by type, and a null list gives an
     * empty result.
     */
    private ArrayList<PhotoEntity> photos;
    
    /**
     * Set by onClick to one of the constants above just before a yes/no dialog opens. The shared
     * selectYesOrNo callback reads it when an item is picked to decide which section to toggle.
     */
    private int falg;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_assets;
    }

    /**
     * Reads the inspection key, sets the toolbar title and wires the confirm button and the two
     * photo rows. loadView then binds the remaining views and listeners.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.assets_information));
        inspectionId = getIntent().getStringExtra("inspectionId");
        findViewById(R.id.comfirmTV).setOnClickListener(this);
    
        findViewById(R.id.housePhotoStatusLL).setOnClickListener(this);
        findViewById(R.id.carPhotoStatusLL).setOnClickListener(this);
        
        // loadView assigns the view fields that setStatus, the dialogs and savaAssetInfo all write
        // to or read from, so it has to run before any of them.
        loadView();
        
    }



    /**
     * Dispatches by view id. Each yes/no row sets falg and opens selectYesOrNo with its own label;
     * type rows use selectType; photo rows open the photo screen. Example: tapping havaCarLL sets
     * falg to 6, so picking item 0 in its dialog shows showCarInfoLL.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmTV:
                savaAssetInfo();
                break;
            case R.id.insuranceLL:
                falg = INSURANCE;
                selectYesOrNo("请选择", insuranceTV, R.array.yesOrNo);
                break;
            case R.id.havaCarLL:
                falg = HAVE_CAR;
                selectYesOrNo("是否有车产", havaCarTV, R.array.yesOrNo);
                break;
            case R.id.carTypeLL:
                falg = HAVE_CAR;
                selectType("车产类型", carTypeTV, R.array.carType);
                break;
            case R.id.carPhotoStatusLL:
                // The type string passed here must match the photo types stored in the record,
                // because getPhotos filters by equality on it.
                takePhoto("车产");
                break;
            case R.id.havaHouseLL:
                falg = HAVE_HOUSE;
                selectYesOrNo("是否有房产", havaHouseTV, R.array.yesOrNo);
                break;
            case R.id.houseTypeLL:
                falg = HAVE_HOUSE;
                selectType("房产类型", housTypeTV, R.array.houseType);
                break;
            case R.id.housePhotoStatusLL:
                takePhoto("房产");
                break;

            case R.id.nationalDebtLL:
                falg = NATION_DEBT;
                selectYesOrNo("请选择", nationalDebTV, R.array.yesOrNo);
                break;
            case R.id.stockFundLL:
                falg = STOCK_FUND;
                selectYesOrNo("请选择", stockFundTV, R.array.yesOrNo);
                break;
            case R.id.withdrawCashLL:
                falg = WITHDRAW_CASH;
                selectYesOrNo("请选择", withdrawCashTV, R.array.yesOrNo);
                break;
            default: break;
        }
    }

    /**
     * 存储资产信息
     */
    public void savaAssetInfo(){
    
        // Shows a progress message. The failure callback dismisses it; on success the screen
        // finishes instead.
        showLoadProgress("提交中...");
        
        Bean assetInfoEntity = new Bean();
        
        // Each answer label goes through EfficiencyUtils.setAssetStatus. Below, only an exact "Y"
        // result counts as yes, and any other result, including one from an unpicked label, counts
        // as no.
        String isHaveHouseStr = EfficiencyUtils.setAssetStatus(havaHouseTV.getText().toString());
        String isHaveCarStr = EfficiencyUtils.setAssetStatus(havaCarTV.getText().toString());
        String isHasMoneyManage = EfficiencyUtils.setAssetStatus(nationalDebTV.getText().toString());
        String isHasFundsOrStock = EfficiencyUtils.setAssetStatus(stockFundTV.getText().toString());
        String isHasFutureGood = EfficiencyUtils.setAssetStatus(withdrawCashTV.getText().toString());
        String isHasInsurance = EfficiencyUtils.setAssetStatus(insuranceTV.getText().toString());

        // Type texts are read as they stand, while the value texts are trimmed.
        String hoseTypeStr = housTypeTV.getText().toString();
        String carTypeStr = carTypeTV.getText().toString();
        String houseWroth = houseValueET.getText().toString().trim();
        String carNumber = carValueET.getText().toString().trim();
        String moneyManageWorth = nationalDebtValueET.getText().toString().trim();
        String fundsOrStockWorth = stockFundValueET.getText().toString().trim();
        String futureGoodWorth = withdrawCashValueET.getText().toString().trim();
        String insuranceWorth = insuranceValueET.getText().toString().trim();
        
        assetInfoEntity.setIsHasHouse(isHaveHouseStr);
        assetInfoEntity.setIsHasCar(isHaveCarStr);
        assetInfoEntity.setIsHasMoneyManage(isHasMoneyManage);
        assetInfoEntity.setIsHasFundsOrStock(isHasFundsOrStock);
        assetInfoEntity.setIsHasFutureGood(isHasFutureGood);
        assetInfoEntity.setIsHasInsurance(isHasInsurance);
        
        // A yes answer sends the entered value, and a no answer sends "0" instead of whatever is
        // left in the hidden field. Example: house answered no while 500 is still typed in
        // houseValueET sends houseWorth "0". The house and car types are sent in both branches.
        if (isHaveHouseStr.equals("Y")){
            assetInfoEntity.setHouseType(hoseTypeStr);
            assetInfoEntity.setHouseWorth(houseWroth);
        }else {
            assetInfoEntity.setHouseType(hoseTypeStr);
            assetInfoEntity.setHouseWorth("0");
        }
    
        // The car value field feeds setCarNumber and follows the same rule, sending "0" for a no.
        if (isHaveCarStr.equals("Y")){
            assetInfoEntity.setCarType(carTypeStr);
            assetInfoEntity.setCarNumber(carNumber);
        }else {
            assetInfoEntity.setCarType(carTypeStr);
            assetInfoEntity.setCarNumber("0");
        }
    
        if (isHasMoneyManage.equals("Y")){
            assetInfoEntity.setMoneyManageWorth(moneyManageWorth);
        }else {
            assetInfoEntity.setMoneyManageWorth("0");
        }
    
        if (isHasFundsOrStock.equals("Y")){
            assetInfoEntity.setFundsOrStockWorth(fundsOrStockWorth);
        }else {
            assetInfoEntity.setFundsOrStockWorth("0");
        }
    
        if (isHasFutureGood.equals("Y")){
            assetInfoEntity.setFutureGoodWorth(futureGoodWorth);
        }else {
            assetInfoEntity.setFutureGoodWorth("0");
        }
    
        if (isHasInsurance.equals("Y")){
            assetInfoEntity.setInsuranceWorth(insuranceWorth);
        }else {
            assetInfoEntity.setInsuranceWorth("0");
        }
        
        // Ties the record to the inspection. The value is null if the intent carried no key.
        assetInfoEntity.setInspctionId(inspectionId);
        
        showLoadProgress("提交中...");
        // Posts the Bean to the save path, with callbacks delivered through mHandler as
        // getMainHandler returns it. On failure the server's message is shown and everything the
        // user entered stays in place.
        SurveyApi.saveSurveyInfo(assetInfoEntity, "/user/guarantee/inspction/saveAssetInfo", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                AppContext.showToast("提交成功");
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
    
    /**
     * 获取资产信息
     */
    @Override
    protected void loadData() {
        // Fetches the record for this inspection from the get path. On failure, a retry layout
        // calls loadData again, which repeats the whole load.
        super.loadData();
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getAssetInfo", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                assetEntity = new Gson().fromJson(baseResponse.getData(), AssetInfoEntity.class);
                // A null parse result leaves the form as it is but still switches to the loaded
                // layout.
                if (assetEntity != null){
                    // photos must be assigned before setStatus runs, because setStatus checks it
                    // when filling the photo status texts.
                    photos = assetEntity.getPhotos();
                    setStatus(assetEntity);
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
    
    /**
     * 获取图片信息
     */
    public void getImageInfo(){
        // Refetches the same record after the photo screen reports success and replaces
        // assetEntity and photos. It updates only the two photo status texts, so the other fields
        // keep what the user has typed. If the record or its photo list is null, the status texts
        // keep their current values, and a failure shows only a toast.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getAssetInfo", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                assetEntity = new Gson().fromJson(baseResponse.getData(), AssetInfoEntity.class);
                if (assetEntity != null){
                    photos = assetEntity.getPhotos();
                    if (photos != null){
                        // A status is complete when at least one photo has the matching type.
                        // Example: two 房产 photos and no 车产 photos marks house complete and car not
                        // complete.
                        ArrayList<PhotoEntity> tPhotos = getPhotos("房产");
                        if (tPhotos != null && tPhotos.size() > 0) {
                            housePhotoStatusTV.setText(getString(R.string.complete));
                        } else {
                            housePhotoStatusTV.setText(getString(R.string.no_complete));
                        }
                        tPhotos = getPhotos("车产");
                        if (tPhotos != null && tPhotos.size() > 0) {
                            carPhotoStatusTV.setText(getString(R.string.complete));
                        } else {
                            carPhotoStatusTV.setText(getString(R.string.no_complete));
                        }
                    }
                }
            }
            
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                AppContext.showToast(baseResponse.getErrMsg());
            }
            
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }
    
    /**
     * 更新状态
     * @param assetInfoEntity 数据
     */
    public void setStatus(AssetInfoEntity assetInfoEntity) {
        
        // Copies a loaded record into the views. Each answer getter must return a non-null value
        // here, since equals is called on it directly.
        String isHaveHouseStr = assetInfoEntity.getIsHasHouse();
        String isHaveCarStr = assetInfoEntity.getIsHasCar();
        String isHasMoneyManage = assetInfoEntity.getIsHasMoneyManage();
        String isHasFundsOrStock = assetInfoEntity.getIsHasFundsOrStock();
        String isHasFutureGood = assetInfoEntity.getIsHasFutureGood();
        String isHasInsurance = assetInfoEntity.getIsHasInsurance();
        
        // A "Y" answer shows the section, sets the yes label and fills type, value and photo
        // status. Any other value sets the no label and hides the section without clearing its
        // fields.
        if (isHaveHouseStr.equals("Y")){
            showHouseInfoLL.setVisibility(View.VISIBLE);
            havaHouseTV.setText("是");
            housTypeTV.setText(assetInfoEntity.getHouseType());
            houseValueET.setText(assetInfoEntity.getHouseWorth());
            // Defaults to not complete, and is overwritten below only when a photo list has been
            // loaded.
            housePhotoStatusTV.setText(getString(R.string.no_complete));
            if (photos != null) {
                ArrayList<PhotoEntity> tPhotos = getPhotos("房产");
                if (tPhotos != null && tPhotos.size() > 0) {
                    housePhotoStatusTV.setText(getString(R.string.complete));
                } else {
                    housePhotoStatusTV.setText(getString(R.string.no_complete));
                }
            }
        }else {
            havaHouseTV.setText("否");
            showHouseInfoLL.setVisibility(View.GONE);
        }
        
        if (isHaveCarStr.equals("Y")){
            showCarInfoLL.setVisibility(View.VISIBLE);
            havaCarTV.setText("是");
            carTypeTV.setText(assetInfoEntity.getCarType());
            // Shows carNumber in the car value field, matching what savaAssetInfo sends from it.
            carValueET.setText(assetInfoEntity.getCarNumber());
            carPhotoStatusTV.setText(getString(R.string.no_complete));
            if (photos != null) {
                ArrayList<PhotoEntity> tPhotos = getPhotos("车产");
                if (tPhotos != null && tPhotos.size() > 0) {
                    carPhotoStatusTV.setText(getString(R.string.complete));
                } else {
                    carPhotoStatusTV.setText(getString(R.string.no_complete));
                }
            }
        }else {
            havaCarTV.setText("否");
            showCarInfoLL.setVisibility(View.GONE);
        }
        
        // The four remaining answers follow the same pattern, each with only a value field.
        if (isHasMoneyManage.equals("Y")){
            nationalDebtValueLL.setVisibility(View.VISIBLE);
            nationalDebTV.setText("是");
            nationalDebtValueET.setText(assetInfoEntity.getMoneyManageWorth());
        }else {
            nationalDebTV.setText("否");
            nationalDebtValueLL.setVisibility(View.GONE);
        }
        
        if (isHasFundsOrStock.equals("Y")){
            stockFundValueLL.setVisibility(View.VISIBLE);
            stockFundTV.setText("是");
            stockFundValueET.setText(assetInfoEntity.getFundsOrStockWorth());
        }else {
            stockFundTV.setText("否");
            stockFundValueLL.setVisibility(View.GONE);
        }
        
        if(isHasFutureGood.equals("Y")){
            withdrawCashValueLL.setVisibility(View.VISIBLE);
            withdrawCashTV.setText("是");
            withdrawCashValueET.setText(assetInfoEntity.getFutureGoodWorth());
        }else {
            withdrawCashTV.setText("否");
            withdrawCashValueLL.setVisibility(View.GONE);
        }
    
        if(isHasInsurance.equals("Y")){
            insuranceValueLL.setVisibility(View.VISIBLE);
            insuranceTV.setText("是");
            insuranceValueET.setText(assetInfoEntity.getInsuranceWorth());
        }else {
            insuranceTV.setText("否");
            insuranceValueLL.setVisibility(View.GONE);
        }
    }
    
    
    
    /**
     * Opens a single-choice dialog over the string array itemId, with the preselected position
     * coming from indexOfText for textView. Picking an item closes the dialog and writes the
     * chosen entry into textView. Any exception while building or showing the dialog is caught,
     * and the only effect is a hint set on textView.
     */
    private void selectType(String title, final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // which is a position in the same array given to setSingleChoiceItems,
                            // so indexing that array gives the label that was picked.
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);

                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            textView.setHint("请选择");
        }
    }
    
    /**
     * Works like selectType, but after writing the label it toggles the section that falg names.
     * Item 0 shows the section and any other item hides it, so the yes/no array must list its yes
     * entry first. Example: falg 5 with which 0 shows showHouseInfoLL, and which 1 hides it.
     */
    private void selectYesOrNo(String title, final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);
                            // falg is read at the moment of the pick, so it holds whatever onClick
                            // stored last.
                            switch (falg) {
                                case HAVE_CAR:
                                    if (which == 0) {
                                        showCarInfoLL.setVisibility(View.VISIBLE);
                                    } else {
                                        showCarInfoLL.setVisibility(View.GONE);
                                    }
                                    break;
                                case HAVE_HOUSE:
                                    if (which == 0) {
                                        showHouseInfoLL.setVisibility(View.VISIBLE);
                                    } else {
                                        showHouseInfoLL.setVisibility(View.GONE);
                                    }
                                    break;
                                case NATION_DEBT:
                                    if (which == 0){
                                        nationalDebtValueLL.setVisibility(View.VISIBLE);
                                    }else {
                                        nationalDebtValueLL.setVisibility(View.GONE);
                                    }
                                    break;
                                case STOCK_FUND:
                                    if (which == 0){
                                        stockFundValueLL.setVisibility(View.VISIBLE);
                                    }else {
                                        stockFundValueLL.setVisibility(View.GONE);
                                    }
                                    break;
                                case WITHDRAW_CASH:
                                    if (which == 0){
                                        withdrawCashValueLL.setVisibility(View.VISIBLE);
                                    }else {
                                        withdrawCashValueLL.setVisibility(View.GONE);
                                    }
                                    break;
                                case INSURANCE:
                                    if (which == 0){
                                        insuranceValueLL.setVisibility(View.VISIBLE);
                                    }else {
                                        insuranceValueLL.setVisibility(View.GONE);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            textView.setHint("请选择");
        }
    }

    /**
     * Puts the upload path, the record id, the inspection key and the photos of this type into a
     * bundle, then starts the photo screen with request code TAKE_PHOTO.
     */
    public void takePhoto(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("url", "/user/guarantee/inspction/saveAssetInfoBin");
        // The id is null when no load has returned data yet.
        bundle.putString("id", assetEntity != null ? assetEntity.getId() : null);
        bundle.putString("inspectionId", inspectionId);
        // getPhotos returns an ArrayList, which can go into the bundle as a Serializable. When no
        // photo matches, the list is empty rather than null.
        bundle.putSerializable("photos", getPhotos(type));
        StringUtils.startActivityForResult(this, AssetsShopPhotoActivity2.class, bundle, TAKE_PHOTO);
    }
    
    /**
     * Only the photo request is handled. There, a "result" extra equal to "Y" triggers
     * getImageInfo to refresh the status texts, and any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 8 is returned by the photo screen after it saved photos
        if (resultCode == 8 && requestCode == TAKE_PHOTO) {
            // Calling equals here requires both the intent and its "result" extra to be non-null.
            if (data.getStringExtra("result").equals("Y")) {
                getImageInfo();
            }
        }
    }
    
    /**
     * Binds every view field used by setStatus, savaAssetInfo and the dialogs, then registers the
     * row listeners through setListener.
     */
    public void loadView() {
        showHouseInfoLL = (LinearLayout) findViewById(R.id.showHouseInfoLL);
        showCarInfoLL = (LinearLayout) findViewById(R.id.showCarInfoLL);

        havaHouseTV = (TextView) findViewById(R.id.havaHouseTV);
        havaCarTV = (TextView) findViewById(R.id.havaCarTV);
        housTypeTV = (TextView) findViewById(R.id.housTypeTV);
        housePhotoStatusTV = (TextView) findViewById(R.id.housePhotoStatusTV);
        carTypeTV = (TextView) findViewById(R.id.carTypeTV);
        carPhotoStatusTV = (TextView) findViewById(R.id.carPhotoStatusTV);

        carValueET = (EditText) findViewById(R.id.carValueET);
        houseValueET = (EditText) findViewById(R.id.houseValueET);

        nationalDebtValueLL = (LinearLayout) findViewById(R.id.nationalDebtValueLL);
        stockFundValueLL = (LinearLayout) findViewById(R.id.stockFundValueLL);
        withdrawCashValueLL = (LinearLayout) findViewById(R.id.withdrawCashValueLL);
        insuranceValueLL = (LinearLayout) findViewById(R.id.insuranceValueLL);
        
        nationalDebTV = (TextView) findViewById(R.id.nationalDebTV);
        stockFundTV = (TextView) findViewById(R.id.stockFundTV);
        withdrawCashTV = (TextView) findViewById(R.id.withdrawCashTV);
        insuranceTV = (TextView) findViewById(R.id.insuranceTV);

        nationalDebtValueET = (EditText) findViewById(R.id.nationalDebtValueET);
        stockFundValueET = (EditText) findViewById(R.id.stockFundValueET);
        withdrawCashValueET = (EditText) findViewById(R.id.withdrawCashValueET);
        insuranceValueET = (EditText) findViewById(R.id.insuranceValueET);
        setListener();
    }
    /**
     * Registers this activity as the click listener for all ten rows, and onClick tells them apart
     * by id. The two photo rows were already wired in initViews, and setting the listener again
     * only replaces it with the same one.
     */
    @Override
    public void setListener() {
        findViewById(R.id.havaHouseLL).setOnClickListener(this);
        findViewById(R.id.havaCarLL).setOnClickListener(this);
        findViewById(R.id.houseTypeLL).setOnClickListener(this);
        findViewById(R.id.housePhotoStatusLL).setOnClickListener(this);
        findViewById(R.id.carTypeLL).setOnClickListener(this);
        findViewById(R.id.carPhotoStatusLL).setOnClickListener(this);
        findViewById(R.id.nationalDebtLL).setOnClickListener(this);
        findViewById(R.id.stockFundLL).setOnClickListener(this);
        findViewById(R.id.withdrawCashLL).setOnClickListener(this);
        findViewById(R.id.insuranceLL).setOnClickListener(this);
    }
  
    /**
     * Returns a new list of the loaded photos whose type equals type, in list order, and never
     * returns null. Example: photos typed 房产, 车产, 房产 filtered by 房产 give the first and third.
     */
    private ArrayList<PhotoEntity> getPhotos(String type) {
        ArrayList<PhotoEntity> tPhotos = new ArrayList<PhotoEntity>();
        if (photos != null) {
            for (PhotoEntity photo : photos) {
                if (StringUtils.equals(photo.getType(), type)) {
                    tPhotos.add(photo);
                }
            }
        }
        return tPhotos;
    }
}
