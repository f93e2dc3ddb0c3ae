/*
 * Collects an applicant's asset details in a form with six yes/no questions (house, car, and four
 * financial holdings), each of which shows or hides its own detail section, plus house/car type
 * pickers and photo-upload entries. Data comes from the asset-info fetch, is parsed in refresh
 * into an AssetInfoEntity whose photo list is kept for later lookups, and fills the form through
 * setStatus on first load. Each click goes through onClick, which records in flag which question
 * is being answered; the shared single-choice dialog reads flag when an item is picked, to toggle
 * the matching section. Submitting builds a Bean from the visible answers and posts it. Photo
 * uploads need the loaded entity's id, and a successful upload result triggers a reload that
 * refreshes the photo status labels.
 */
package com.quavito.shopkeeper.activity.account.information;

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
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.AssetInfoEntity;
import com.quavito.shopkeeper.entity.PhotoEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

/**
 * Form screen for the asset step; it is also the click listener for every tappable row it
 * registers in setListener.
 */
public class AssetsInfoActivity extends BaseFormActivity implements View.OnClickListener {
    /**
     * Values 1 to 6 are only ever stored in flag, so that the dialog callback in
     * showSingleSelections knows which detail section to show or hide; 7 is a request code, not a
     * flag value.
     */
    private final static int NATION_DEBT = 1;
    private final static int STOCK_FUND = 2;
    private final static int WITHDRAW_CASH = 3;
    private final static int INSURANCE = 4;
    private final static int HAVE_HOUSE = 5;
    private final static int HAVE_CAR = 6;
    /**
     * Request code for the photo screen; onActivityResult reloads data only for results carrying
     * this code.
     */
    private final static int TAKE_PHOTO = 7;
    private LinearLayout showHouseInfoLL;//是否有房产信息视图
    private LinearLayout showCarInfoLL;//是否有车辆信息视图
    private TextView havaHouseTV;//是否有房产
    private TextView havaCarTV;//是否有车
    private TextView housTypeTV;//房产类型下拉按钮
    private TextView housePhotoStatusTV;//拍照
    private TextView carTypeTV;//车辆类别下拉按钮
    private TextView carPhotoStatusTV;//车拍照
    private EditText carValueET;//车辆价值
    private EditText houseValueET;//房产价值
    private LinearLayout nationalDebtValueLL;//国债的信息显示
    private LinearLayout stockFundValueLL;//股票基金的信息显示
    private LinearLayout withdrawCashValueLL;//提现额信息显示
    private LinearLayout insuranceValueLL;//保险额信息现实
    private TextView nationalDebTV;//是否有国债
    private TextView stockFundTV;//是否有股票基金
    private TextView withdrawCashTV;//是否有提现额
    private TextView insuranceTV;//是否有保险
    private EditText nationalDebtValueET;//国债货币价值
    private EditText stockFundValueET;//股票基金货币价值
    private EditText withdrawCashValueET;//提现额货币价值
    private EditText insuranceValueET;//保险额货币价值
    /**
     * Written by onClick just before a dialog opens and read later inside the dialog's item
     * listener, so it always reflects the most recently tapped row; 0 means no section is toggled.
     */
    private int flag;
    /**
     * Null until refresh parses a response; takePhoto does nothing while it is null because the
     * upload needs its id.
     */
    private AssetInfoEntity assetEntity;
    /**
     * Photo list from the most recently loaded entity; getPhotos filters it by the type strings
     * "房产" and "车产".
     */
    private ArrayList<PhotoEntity> photos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assets;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        this.setToolbar(getString(R.string.assets_information));
        // Binds every view field used by the other methods, so it runs as part of view setup,
        // before any data is shown or clicked.
        loadView();
    }

    @Override
    protected void setTextChangedWatcher() {
        super.setTextChangedWatcher();
        // The two photo status labels are written by code in refresh and setStatus, not typed by
        // the user, so their ids join besideIds before the list is handed to inputLayout.
        besideIds.add(R.id.housePhotoStatusTV);
        besideIds.add(R.id.carPhotoStatusTV);
        inputLayout.setAllTextChangeBesides(besideIds);
    }

    @Override
    public void onClick(View v) {
        // Reset first so the type and photo rows leave flag at 0; for example, tapping the house
        // type row opens a dialog whose pick only updates housTypeTV, because 0 matches no case in
        // the callback's switch.
        flag = 0;
        switch (v.getId()) {
            case R.id.havaHouseLL:
                flag = HAVE_HOUSE;
                showSingleSelections("是否有房产", havaHouseTV, R.array.yesOrNo);
                break;
            case R.id.havaCarLL:
                flag = HAVE_CAR;
                showSingleSelections("是否有车产", havaCarTV, R.array.yesOrNo);
                break;
            case R.id.nationalDebtLL:
                flag = NATION_DEBT;
                showSingleSelections("请选择", nationalDebTV, R.array.yesOrNo);
                break;
            case R.id.stockFundLL:
                flag = STOCK_FUND;
                showSingleSelections("请选择", stockFundTV, R.array.yesOrNo);
                break;
            case R.id.withdrawCashLL:
                flag = WITHDRAW_CASH;
                showSingleSelections("请选择", withdrawCashTV, R.array.yesOrNo);
                break;
            case R.id.insuranceLL:
                flag = INSURANCE;
                showSingleSelections("请选择", insuranceTV, R.array.yesOrNo);
                break;
            case R.id.houseTypeLL:
                showSingleSelections("房产类型", housTypeTV, R.array.houseType);
                break;
            case R.id.housePhotoStatusLL:
                takePhoto("房产");
                break;
            case R.id.carTypeLL:
                showSingleSelections("车产类型", carTypeTV, R.array.carType);
                break;
            case R.id.carPhotoStatusLL:
                takePhoto("车产");
                break;
        }
    }

    /**
     * Ignores the bean and url passed in by the base form and always submits through savaAssetInfo
     * with its own bean and path.
     */
    @Override
    protected void doSubmit(Bean entity, String url) {
        savaAssetInfo();
    }

    /**
     * 点击提交的按钮的方法
     */
    public void savaAssetInfo() {
        //首先获取六个YorN之间的值
        Bean assetInfoEntity = new Bean();
        //Y表示有，N表示没有
        String isHaveHouseStr = EfficiencyUtils.setAssetStatus(havaHouseTV.getText().toString());
        // Each status comes from the label text via EfficiencyUtils.setAssetStatus; every later
        // branch treats exactly "Y" as yes and any other value as no.
        String isHaveCarStr = EfficiencyUtils.setAssetStatus(havaCarTV.getText().toString());
        String isHasMoneyManage = EfficiencyUtils.setAssetStatus(nationalDebTV.getText().toString());
        String isHasFundsOrStock = EfficiencyUtils.setAssetStatus(stockFundTV.getText().toString());
        String isHasFutureGood = EfficiencyUtils.setAssetStatus(withdrawCashTV.getText().toString());
        String isHasInsurance = EfficiencyUtils.setAssetStatus(insuranceTV.getText().toString());
//这六个是YorN联动，当Y（有）时提交输入的值，否则提交0，类型是个下拉菜单
        String hoseTypeStr = housTypeTV.getText().toString();
        // The two type labels are sent whether or not the matching yes/no answer is yes.
        String carTypeStr = carTypeTV.getText().toString();

        // Worth values are trimmed but not checked as numbers here; they go out as the raw
        // strings.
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
        // A value is taken from its input only when the answer is "Y"; otherwise "0" is sent even
        // if the hidden field still holds text. Example: user types 500000 as house worth, then
        // changes the answer to 否, so houseWorth is sent as "0".
        if (isHaveHouseStr.equals("Y")) {
            assetInfoEntity.setHouseType(hoseTypeStr);
            assetInfoEntity.setHouseWorth(houseWroth);
        } else {
            assetInfoEntity.setHouseType(hoseTypeStr);
            assetInfoEntity.setHouseWorth("0");
        }

        // The car value typed into carValueET is sent through setCarNumber, with "0" when the car
        // answer is not "Y".
        if (isHaveCarStr.equals("Y")) {
            assetInfoEntity.setCarType(carTypeStr);
            assetInfoEntity.setCarNumber(carNumber);
        } else {
            assetInfoEntity.setCarType(carTypeStr);
            assetInfoEntity.setCarNumber("0");
        }

        // The four financial questions follow the same pattern: national debt maps to moneyManage,
        // stock/fund to fundsOrStock, withdrawable cash to futureGood, and insurance to insurance.
        if (isHasMoneyManage.equals("Y")) {
            assetInfoEntity.setMoneyManageWorth(moneyManageWorth);
        } else
            assetInfoEntity.setMoneyManageWorth("0");

        if (isHasFundsOrStock.equals("Y")) {
            assetInfoEntity.setFundsOrStockWorth(fundsOrStockWorth);
        } else
            assetInfoEntity.setFundsOrStockWorth("0");
        if (isHasFutureGood.equals("Y")) {
            assetInfoEntity.setFutureGoodWorth(futureGoodWorth);
        } else
            assetInfoEntity.setFutureGoodWorth("0");
        if (isHasInsurance.equals("Y")) {
            assetInfoEntity.setInsuranceWorth(insuranceWorth);
        } else
            assetInfoEntity.setInsuranceWorth("0");

        // The progress dialog opens before the request, and both callbacks below dismiss it.
        showLoadProgress("提交中...");
        // The request and its callbacks use the same mHandler; getMainHandler returns it for
        // callback delivery.
        ApplyApi.saveApplyInfo(assetInfoEntity, "/user/guarantor/apply/saveAssetInfo", mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                // On failure the screen stays open with its input intact, so the user can submit
                // again; the server message is shown with a "保存失败" suffix.
                AppContext.showToast(baseResponse.getErrMsg()+ " 保存失败");
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                AppContext.showToast("提交成功");
                dismissLoadProgress();
                // Only a successful save closes the screen.
                finish();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        // Points the inherited loadUri at the asset-info fetch after the base pre-load step; the
        // loaded response is handled in refresh below.
        loadUri = "/user/guarantor/apply/getAssetInfo";
    }

    @Override
    protected void refresh(BaseResponse response) {
        super.refresh(response);
        // assetEntity is replaced on every refresh, including the reload after a photo upload, so
        // takePhoto always uses the latest id and photo list.
        assetEntity = new Gson().fromJson(response.getData(), AssetInfoEntity.class);
        if (assetEntity != null) {
            photos = assetEntity.getPhotos();
            // Photo labels are recomputed on every refresh, while setStatus runs only when
            // isFirstLoad() is true; a reload after an upload thus updates the "complete" markers
            // without overwriting answers the user has edited.
            if (photos != null) {
                ArrayList<String> housePhotos = getPhotos("房产");
                // Example: two photos of type "房产" give a list of size 2, so the house label reads
                // complete; none gives an empty list and a blank label.
                if (housePhotos != null && housePhotos.size() > 0) {
                    housePhotoStatusTV.setText(getString(R.string.complete));
                } else {
                    housePhotoStatusTV.setText("");
                }
                ArrayList<String> carPhotos = getPhotos("车产");
                if (carPhotos != null && carPhotos.size() > 0) {
                    carPhotoStatusTV.setText(getString(R.string.complete));
                } else {
                    carPhotoStatusTV.setText("");
                }
            }
            if (isFirstLoad()) {
                setStatus(assetEntity);
            }
        }
    }

    /**
     * 设置viewl联动
     */
    public void setStatus(AssetInfoEntity assetInfoEntity) {
        //首先获取六个YorN之间的值
        String isHaveHouseStr = assetInfoEntity.getIsHasHouse();
        String isHaveCarStr = assetInfoEntity.getIsHasCar();
        String isHasMoneyManage = assetInfoEntity.getIsHasMoneyManage();
        String isHasFundsOrStock = assetInfoEntity.getIsHasFundsOrStock();
        String isHasFutureGood = assetInfoEntity.getIsHasFutureGood();
        String isHasInsurance = assetInfoEntity.getIsHasInsurance();

        // For each of the six questions, "Y" shows its section, sets the label to 是 and fills the
        // stored values; any other value sets 否 and hides the section.
        if (isHaveHouseStr.equals("Y")) {
            showHouseInfoLL.setVisibility(View.VISIBLE);
            havaHouseTV.setText("是");
            housTypeTV.setText(assetInfoEntity.getHouseType());
            houseValueET.setText(assetInfoEntity.getHouseWorth());
            // The label is cleared first, so if photos is null it stays blank rather than keeping
            // an older marker.
            housePhotoStatusTV.setText("");
            if (photos != null) {
                ArrayList<String> tPhotos = getPhotos("房产");
                if (tPhotos != null && tPhotos.size() > 0) {
                    housePhotoStatusTV.setText(getString(R.string.complete));
                } else {
                    housePhotoStatusTV.setText("");
                }
            }
        } else {
            havaHouseTV.setText("否");
            showHouseInfoLL.setVisibility(View.GONE);
        }

        if (isHaveCarStr.equals("Y")) {
            showCarInfoLL.setVisibility(View.VISIBLE);
            havaCarTV.setText("是");
            carTypeTV.setText(assetInfoEntity.getCarType());
            carValueET.setText(assetInfoEntity.getCarNumber());
            carPhotoStatusTV.setText("");
            if (photos != null) {
                ArrayList<String> tPhotos = getPhotos("车产");
                if (tPhotos != null && tPhotos.size() > 0) {
                    carPhotoStatusTV.setText(getString(R.string.complete));
                } else {
                    carPhotoStatusTV.setText("");
                }
            }
        } else {
            havaCarTV.setText("否");
            showCarInfoLL.setVisibility(View.GONE);
        }

        // National debt shows the moneyManage worth, matching the mapping used when submitting.
        if (isHasMoneyManage.equals("Y")) {
            nationalDebtValueLL.setVisibility(View.VISIBLE);
            nationalDebTV.setText("是");
            nationalDebtValueET.setText(assetInfoEntity.getMoneyManageWorth());
        } else {
            nationalDebTV.setText("否");
            nationalDebtValueLL.setVisibility(View.GONE);
        }

        // Stock/fund uses the fundsOrStock worth.
        if (isHasFundsOrStock.equals("Y")) {
            stockFundValueLL.setVisibility(View.VISIBLE);
            stockFundTV.setText("是");
            stockFundValueET.setText(assetInfoEntity.getFundsOrStockWorth());
        } else {
            stockFundTV.setText("否");
            stockFundValueLL.setVisibility(View.GONE);
        }

        // Withdrawable cash uses the futureGood worth.
        if (isHasFutureGood.equals("Y")) {
            withdrawCashValueLL.setVisibility(View.VISIBLE);
            withdrawCashTV.setText("是");
            withdrawCashValueET.setText(assetInfoEntity.getFutureGoodWorth());
        } else {
            withdrawCashTV.setText("否");
            withdrawCashValueLL.setVisibility(View.GONE);
        }

        // Insurance uses the insurance worth.
        if (isHasInsurance.equals("Y")) {
            insuranceValueLL.setVisibility(View.VISIBLE);
            insuranceTV.setText("是");
            insuranceValueET.setText(assetInfoEntity.getInsuranceWorth());
        } else {
            insuranceTV.setText("否");
            insuranceValueLL.setVisibility(View.GONE);
        }
    }

    /**
     * alertdialog单项选项
     *
     * @param title
     * @param textView
     * @param itemId
     */
    @Override
    protected void showSingleSelections(String title, final TextView textView, int itemId) {
        // Defaults to the first item when the current label matches nothing; for example, a blank
        // label preselects the first entry of the array.
        int currentItemPosition = 0;
        try {
            String currentText = textView.getText().toString().trim();
            final String[] items = getResources().getStringArray(itemId);
            // 获取单选选择项数据
            // 获取当前选中的数据，作为单选的默认值。
            for (int i = 0; i < items.length; i++) {
                if (StringUtils.equals(items[i], currentText)) {
                    currentItemPosition = i;
                }
            }
            // The dialog lists the same array resource that items was read from, so the index
            // given to the listener indexes items directly.
            new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, currentItemPosition,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Picking an item closes the dialog at once; there is no
                                    // confirm button.
                                    dialog.dismiss();
                                    String status = items[which];
                                    textView.setText(status);
                                    // isShow is true only for the item "是"; picking any other item
                                    // hides the section.
                                    boolean isShow = StringUtils.equals("是",
                                            status);
                                    // flag is read when the item is tapped, not when the dialog is
                                    // built, so it holds whatever onClick last stored.
                                    switch (flag) {
                                        case NATION_DEBT:
                                            if (isShow) {
                                                nationalDebtValueLL
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                nationalDebtValueLL
                                                        .setVisibility(View.GONE);
                                            }
                                            break;
                                        case STOCK_FUND:
                                            if (isShow) {
                                                stockFundValueLL
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                stockFundValueLL
                                                        .setVisibility(View.GONE);
                                            }
                                            break;
                                        case WITHDRAW_CASH:
                                            if (isShow) {
                                                withdrawCashValueLL
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                withdrawCashValueLL
                                                        .setVisibility(View.GONE);
                                            }
                                            break;
                                        case INSURANCE:
                                            if (isShow) {
                                                insuranceValueLL
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                insuranceValueLL
                                                        .setVisibility(View.GONE);
                                            }
                                            break;
                                        case HAVE_HOUSE:
                                            if (isShow) {
                                                showHouseInfoLL
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                showHouseInfoLL
                                                        .setVisibility(View.GONE);
                                            }
                                            break;
                                        case HAVE_CAR:
                                            if (isShow) {
                                                showCarInfoLL
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                showCarInfoLL
                                                        .setVisibility(View.GONE);
                                            }
                                            break;
                                    }
                                }
                            }).create().show();
        } catch (Exception e) {
            // If anything above throws, no dialog appears and the label only gets the "请选择" hint.
            textView.setHint("请选择");
        }
    }

    /**
     * 拍照
     *
     * @param type 房产/车产
     */
    public void takePhoto(String type) {
        // Returns silently until data has loaded, because the upload bean needs the entity id.
        if (assetEntity == null) {
            return;
        }
        Bean uploadBean = new Bean();
        // The type string sent with the upload is also the value getPhotos filters on, so "房产" and
        // "车产" must match the photo types in the loaded data.
        uploadBean.setId(assetEntity.getId());
        uploadBean.setType(type);
        String uploadUri = "/user/guarantor/apply/saveAssetBin";
        // Opens the photo screen with this type's existing photos, the upload path, a "上传…图片"
        // title and TAKE_PHOTO as request code.
        MyUIHelper.showInfoPhotos(this, uploadBean, uploadUri, "photos", getPhotos(type), "上传" + type + "图片", TAKE_PHOTO);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is handled; with TAKE_PHOTO and a "result" extra of "Y", loadData
        // re-fetches so refresh can update the photo labels.
        if (resultCode == 8) {
            if (requestCode == TAKE_PHOTO) {
                String status = data.getStringExtra("result");
                if (status.equals("Y")) {
                    loadData();
                }
            }
        }
    }

    /**
     * 加载布局，获取句柄
     */
    public void loadView() {
        // Binds each field from the layout; the view ids match the field names.
        showHouseInfoLL = (LinearLayout) findViewById(R.id.showHouseInfoLL);
        showCarInfoLL = (LinearLayout) findViewById(R.id.showCarInfoLL);
        havaHouseTV = (TextView) findViewById(R.id.havaHouseTV);//是否有房产
        havaCarTV = (TextView) findViewById(R.id.havaCarTV);//是否有车
        housTypeTV = (TextView) findViewById(R.id.housTypeTV);//房产类型下拉按钮
        housePhotoStatusTV = (TextView) findViewById(R.id.housePhotoStatusTV);//拍照
        carTypeTV = (TextView) findViewById(R.id.carTypeTV);//车辆类别下拉按钮
        carPhotoStatusTV = (TextView) findViewById(R.id.carPhotoStatusTV);//车拍照
        carValueET = (EditText) findViewById(R.id.carValueET);//车辆价值
        houseValueET = (EditText) findViewById(R.id.houseValueET);//房产价值
        //国债的信息显示
        nationalDebtValueLL = (LinearLayout) findViewById(R.id.nationalDebtValueLL);
        //股票基金的信息显示
        stockFundValueLL = (LinearLayout) findViewById(R.id.stockFundValueLL);
        //提现额信息显示
        withdrawCashValueLL = (LinearLayout) findViewById(R.id.withdrawCashValueLL);
        //保险额信息现实
        insuranceValueLL = (LinearLayout) findViewById(R.id.insuranceValueLL);
        //是否有国债
        nationalDebTV = (TextView) findViewById(R.id.nationalDebTV);
        //是否有股票基金
        stockFundTV = (TextView) findViewById(R.id.stockFundTV);
        //是否有提现额
        withdrawCashTV = (TextView) findViewById(R.id.withdrawCashTV);
        //是否有保险
        insuranceTV = (TextView) findViewById(R.id.insuranceTV);
        //国债货币
        nationalDebtValueET = (EditText) findViewById(R.id.nationalDebtValueET);
        //股票基金货币价值
        stockFundValueET = (EditText) findViewById(R.id.stockFundValueET);
        //提现额货币价值
        withdrawCashValueET = (EditText) findViewById(R.id.withdrawCashValueET);
        //保险额货币价值
        insuranceValueET = (EditText) findViewById(R.id.insuranceValueET);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Every tappable row is sent to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.housePhotoStatusLL).setOnClickListener(this);//拍照
        findViewById(R.id.carPhotoStatusLL).setOnClickListener(this);//拍照
        findViewById(R.id.havaHouseLL).setOnClickListener(this);//是否有房产
        findViewById(R.id.havaCarLL).setOnClickListener(this);//是否有车
        findViewById(R.id.houseTypeLL).setOnClickListener(this);//房产类型下拉按钮
        findViewById(R.id.housePhotoStatusLL).setOnClickListener(this);//拍照
        findViewById(R.id.carTypeLL).setOnClickListener(this);//车辆类别下拉按钮
        findViewById(R.id.carPhotoStatusLL).setOnClickListener(this);//车拍照
        findViewById(R.id.nationalDebtLL).setOnClickListener(this);
        findViewById(R.id.stockFundLL).setOnClickListener(this);
        findViewById(R.id.withdrawCashLL).setOnClickListener(this);
        findViewById(R.id.insuranceLL).setOnClickListener(this);
    }

    /**
     * Always returns a new list, never null; it is empty when photos is null or no photo's type
     * equals the given type.
     */
    private ArrayList<String> getPhotos(String type) {
        ArrayList<String> tPhotos = new ArrayList<>();
        if (photos != null) {
            for (PhotoEntity photo : photos) {
                if (StringUtils.equals(photo.getType(), type)) {
                    tPhotos.add(photo.getPhoto());
                }
            }
        }
        return tPhotos;
    }
}
