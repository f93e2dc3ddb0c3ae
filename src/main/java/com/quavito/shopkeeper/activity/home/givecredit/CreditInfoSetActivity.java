/*
 * Shows whether each of six credit-document categories is complete for an inspection, and opens an
 * upload screen for each category. loadData fetches a CreditInfoEntity by inspectionId, setStatus
 * marks every category, and the record id and full photo list are cached. Tapping a row passes the
 * ids, the category name and only that category's photos to ImagesUploadActivity. Coming back
 * triggers onRestart, which reloads. Confirm submits the credit and inspection ids and closes on
 * success.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.information.ImagesUploadActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.CreditInfoEntity;
import com.quavito.shopkeeper.entity.CreditInfoEntity.CreditRatingPhoto;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

import java.util.ArrayList;

/**
 * 信用信息页面
 */
public class CreditInfoSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced on each successful load; saveInfo reads the credit id from it.
     */
    private CreditInfoEntity creditInfoEntity;

    private TextView TV1; // 征信报告
    private TextView TV2; // 征信授权
    private TextView TV3; // 银行流水
    private TextView TV4; // 公积金
    private TextView TV5; // 医保
    private TextView TV6; // 养老保险
    private String inspectionId;
    /**
     * Taken from the entity's getId() and passed to the upload screen, whereas saveInfo uses
     * getCreditId().
     */
    private String creditId;

    /**
     * The photos for all categories from the last load; getPhotos filters them by category.
     */
    private ArrayList<CreditRatingPhoto> photos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creditinfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("信用信息");
        inspectionId = getIntent().getStringExtra("inspectionId");

        TV1 = (TextView) findViewById(R.id.TV1);
        TV2 = (TextView) findViewById(R.id.TV2);
        TV3 = (TextView) findViewById(R.id.TV3);
        TV4 = (TextView) findViewById(R.id.TV4);
        TV5 = (TextView) findViewById(R.id.TV5);
        TV6 = (TextView) findViewById(R.id.TV6);
        setListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL1:
                // Each label is both forwarded as "type" and matched exactly against
                // photo.getType(), so it must match the stored type strings character for
                // character.
                showSelectPhoto("征信报告");
                break;
            case R.id.LL3:
                showSelectPhoto("银行流水");
                break;
            case R.id.LL4:
                showSelectPhoto("公积金");
                break;
            case R.id.LL5:
                showSelectPhoto("医保");
                break;
            case R.id.LL2:
                showSelectPhoto("征信授权");
                break;
            case R.id.LL6:
                showSelectPhoto("养老保险");
                break;
            case R.id.comfirmTV:
                saveInfo();
                break;

            default:
                break;
        }
    }

    private void showSelectPhoto(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("creditId", creditId);
        bundle.putString("inspectionId", inspectionId);
        bundle.putString("type", type);
        bundle.putSerializable("photos", getPhotos(type));
        // The upload screen is started without asking for a result; updated data arrives through
        // the reload in onRestart.
        StringUtils.startActivity(mContext, ImagesUploadActivity.class,
                bundle);
    }

    /**
     * 保存数据
     */
    public void saveInfo() {
        Bean bean = new Bean();
        // The request carries only the credit id and the inspection id. Only success is handled
        // here: a toast, then the progress is hidden and the screen closes.
        bean.setCreditId(creditInfoEntity.getCreditId());
        bean.setInspctionId(inspectionId);
        showLoadProgress("提交中...");
        SurveyApi.surveySaveCredit(bean, mHandler,
                new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        super.onRequestSuccess(baseResponse);
                        AppContext.showToast("提交成功");
                        dismissLoadProgress();
                        finish();
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }
                });
    }

    @Override
    protected void onRestart() {
        // Reloads on return from the upload screen so statuses and photos show the new uploads.
        super.onRestart();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Also runs again from the retry action in the failure layout and from onRestart.
        SurveyApi.surveyLoanCredit(inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                creditInfoEntity = new Gson().fromJson(baseResponse.getData(), CreditInfoEntity.class);
                // If the data parses to null, the views and cached fields keep their earlier
                // values, yet the success layout is still shown.
                if (creditInfoEntity != null) {
                    setStatus(creditInfoEntity);
                    creditId = creditInfoEntity.getId();
                    photos = creditInfoEntity.getCreditRatingPhotos();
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
     * For each flag, an empty string shows no_complete and any other value shows complete. For
     * example, hasBankWater "" sets TV3 to no_complete, and "Y" would set it to complete.
     */
    public void setStatus(CreditInfoEntity creditEntity) {
        if (creditEntity.getHasCreditReport().equals("")) {
            TV1.setText(getResources().getString(R.string.no_complete));
        } else {
            TV1.setText(getResources().getString(R.string.complete));
        }

        if (creditEntity.getHasCreditAuthentication().equals("")) {
            TV2.setText(getResources().getString(R.string.no_complete));
        } else {
            TV2.setText(getResources().getString(R.string.complete));
        }

        if (creditEntity.getHasBankWater().equals("")) {
            TV3.setText(getResources().getString(R.string.no_complete));
        } else {
            TV3.setText(getResources().getString(R.string.complete));
        }

        if (creditEntity.getHasProvidentRecord().equals("")) {
            TV4.setText(getResources().getString(R.string.no_complete));
        } else {
            TV4.setText(getResources().getString(R.string.complete));
        }

        if (creditEntity.getHasMedicardRecord().equals("")) {
            TV5.setText(getResources().getString(R.string.no_complete));
        } else {
            TV5.setText(getResources().getString(R.string.complete));
        }

        if (creditEntity.getHasEndowmInsurance().equals("")) {
            TV6.setText(getResources().getString(R.string.no_complete));
        } else {
            TV6.setText(getResources().getString(R.string.complete));
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.LL1).setOnClickListener(this);
        findViewById(R.id.LL2).setOnClickListener(this);
        findViewById(R.id.LL3).setOnClickListener(this);
        findViewById(R.id.LL4).setOnClickListener(this);
        findViewById(R.id.LL5).setOnClickListener(this);
        findViewById(R.id.LL6).setOnClickListener(this);
        findViewById(R.id.comfirmTV).setOnClickListener(this);
    }

    /**
     * Returns a new list, keeping matching photos in their original order. For example, types
     * [征信报告, 银行流水, 征信报告] with type 征信报告 give two entries. A null cache gives an empty list.
     */
    private ArrayList<CreditRatingPhoto> getPhotos(String type) {
        ArrayList<CreditRatingPhoto> tPhotos = new ArrayList<CreditRatingPhoto>();
        if (photos != null) {
            for (CreditRatingPhoto photo : photos) {
                if (StringUtils.equals(photo.getType(), type)) {
                    tPhotos.add(photo);
                }
            }
        }
        return tPhotos;
    }

}
