/*
 * Lets the user pick images into a grid and upload the first one for an inspection, together with
 * the inspection id and asset type read from the launching intent. initViews builds the grid and
 * reads the extras. Tapping the extra cell after the last image opens the picture window.
 * refreshView, overridden from the parent, appends picked items to the adapter and points the
 * inherited dataList at the adapter's list. The confirm button calls save, which posts one file
 * and, on success, sets result code 8 with backStatus "success".
 */
package com.quavito.shopkeeper.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.SelectPhotoReturnActivity;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImagePublishAdapter;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;

import java.io.File;
import java.util.List;

/**
 * 商家-上传图片
 */
public class AssetsPhotoActivity extends SelectPhotoReturnActivity implements
        View.OnClickListener {
    private GridView mGridView;
    private String inspectionId;
    private String type;
    private ImagePublishAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_photo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("上传图片");
        initView();

        // If the extras or either key is missing, the field stays null and is put into the Bean as
        // null.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("inspectionId") != null) {
            inspectionId = getIntent().getExtras().getString("inspectionId");
        }
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("photoType") != null) {
            type = getIntent().getExtras().getString("photoType");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmTV:
                save();
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.comfirmTV).setOnClickListener(this);
    }

    public void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector hides the default press highlight on grid cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cell whose index equals the data count is the one after the last image. Only
                // that cell opens the picture window; taps on existing images do nothing here.
                if (position == getDataSize()) {
                    showPicWindow();
                }
            }
        });
    }

    /**
     * 图片上传
     */
    private void save() {
        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        bean.setAssetType(type);
        // Only the first item of dataList is uploaded, even when several images were picked.
        if (dataList.size() <= 0) {
            AppContext.showToast("请选择图片");
        } else {
            showLoadProgress("上传图片中...");
            // The File is built straight from the item's sourcePath, and this code does not check
            // that it exists.
            File file = new File(dataList.get(0).sourcePath);
            LogUtils.i("" + file.toString());
            // The Bean's inspection id and asset type go with the file under the name
            // "assetInfoBin"; mHandler is both passed in and returned from getMainHandler.
            ApplyApi.uploadPhoto(mHandler, bean, "/user/guarantee/inspction/saveAssetInfoBin",
                    "assetInfoBin", file, new BaseResponseHandler() {

                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            super.onRequestSuccess(baseResponse);
                            AppContext.showToast("上传成功");
                            dismissLoadProgress();
                            Intent intent = new Intent();
                            intent.putExtra("backStatus", "success");
                            // The activity is not finished here, so the user stays on the page
                            // after the caller's result is set.
                            setResult(8, intent);
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
                            AppContext.showToast(baseResponse.getErrMsg());
                            // On failure the page and the selection stay as they are, so
                            // confirming again retries the same file.
                            dismissLoadProgress();
                        }

                        @Override
                        public Handler getMainHandler() {
                            return mHandler;
                        }

                    });
        }
    }

    @Override
    protected void refreshView(List<ImageItem> list) {
        mAdapter.addData(list);
        // Sharing the adapter's list keeps save in step with what the grid shows.
        dataList = mAdapter.getData();
        LogUtils.i("/refreshView-------------------" + dataList.size());
    }
}
