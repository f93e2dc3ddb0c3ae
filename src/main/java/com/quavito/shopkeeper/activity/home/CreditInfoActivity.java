/*
 * Shows which credit documents of an inspection have been supplied and opens the upload screen for
 * each document type. loadData fetches the credit record for the inspectionId extra, marks six
 * status labels complete or not complete, and keeps the record's id and photo list. Tapping a row
 * hands ImagesUploadActivity that id, the inspection, the type label and only the photos of that
 * type. onRestart reloads after returning from that screen so status and photos are current.
 * Confirm submits the record's credit id.
 */
package com.quavito.shopkeeper.activity.home;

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
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

import java.util.ArrayList;

public class CreditInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView TV1;
    private TextView TV2;
    private TextView TV3;
    private TextView TV4;
    private TextView TV5;
    private TextView TV6;
    private String inspectionId;
    /**
     * Set only by a successful load. saveInfo reads its credit id, so confirm depends on data
     * having loaded.
     */
    private CreditInfoEntity creditInfoEntity;
    /**
     * Taken from the entity's getId value, which is a different getter from the getCreditId value
     * that saveInfo submits.
     */
    private String creditId;
    private ArrayList<CreditInfoEntity.CreditRatingPhoto> photos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creditinfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("信用信息");
        // getExtras is used directly, so the activity must be started with a bundle holding
        // inspectionId.
        inspectionId = getIntent().getExtras().getString("inspectionId");
        TV1 = (TextView) findViewById(R.id.TV1);
        TV2 = (TextView) findViewById(R.id.TV2);
        TV3 = (TextView) findViewById(R.id.TV3);
        TV4 = (TextView) findViewById(R.id.TV4);
        TV5 = (TextView) findViewById(R.id.TV5);
        TV6 = (TextView) findViewById(R.id.TV6);
        // Listeners are attached here once the views exist; the override below does not call the
        // base method.
        setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row passes a type label that getPhotos compares with each photo's type, so
            // these strings must match the server's type values exactly.
            case R.id.LL1:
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
        }
    }

    private void showSelectPhoto(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("creditId", creditId);
        bundle.putString("inspectionId", inspectionId);
        bundle.putString("type", type);
        // The photo list is passed as Serializable, and an empty list is sent when nothing of that
        // type exists.
        bundle.putSerializable("photos",getPhotos(type));
        StringUtils.startActivity(mContext, ImagesUploadActivity.class, bundle);
    }

    public void saveInfo() {
        Bean bean = new Bean();
        bean.setCreditId(creditInfoEntity.getCreditId());
        bean.setInspctionId(inspectionId);
        showLoadProgress("提交中...");
        // Only success is handled here: the progress dialog is dismissed and the screen closes.
        SurveyApi.surveySaveCredit(bean, mHandler, new BaseResponseHandler() {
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
        // onRestart runs when the user comes back from ImagesUploadActivity, so this reload picks
        // up photos uploaded there.
        super.onRestart();
        loadData();
    }
    @Override
    protected void loadData() {
        super.loadData();
        SurveyApi.surveyLoanCredit(inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // A null result skips the status update but still shows the content layout,
                // leaving the labels as they are in the layout.
                creditInfoEntity = new Gson().fromJson(baseResponse.getData(), CreditInfoEntity.class);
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

    public void setStatus(CreditInfoEntity creditEntity) {
        // Each has-flag is tested only against the empty string: empty shows no_complete and any
        // other text shows complete. For example, hasBankWater "" sets TV3 to no_complete. The
        // flags must not be null, since equals is called on them.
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
     * Filters by exact type match. For example, with one photo typed 医保 and one typed 征信报告, the 医保
     * row receives only the first. A null photo list gives an empty result.
     */
    private ArrayList<CreditInfoEntity.CreditRatingPhoto> getPhotos(String type){
        ArrayList<CreditInfoEntity.CreditRatingPhoto> tPhotos = new ArrayList<>();
        if (photos != null){
            for (CreditInfoEntity.CreditRatingPhoto photo : photos){
                if (StringUtils.equals(photo.getType(),type)){
                    tPhotos.add(photo);
                }
            }
        }
        return tPhotos;
    }
}
