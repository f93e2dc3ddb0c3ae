/*
 * Lets the user pick images into a grid and upload one as a business photo for an inspection. It
 * extends SelectPhotoReturnActivity, using that class's dataList, getDataSize and showPicWindow.
 * refreshView adds the given images to the adapter and points dataList at the adapter's data. save
 * sends only the first image, tagged with the inspectionId and type extras, and reports the result
 * in a toast while the screen stays open.
 */
package com.quavito.shopkeeper.activity.home;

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

public class BusinessPhotoActivity extends SelectPhotoReturnActivity implements View.OnClickListener {

    private ImagePublishAdapter mAdapter;
    private int mWhitch;
    private GridView mGridView;
    private String inspectionId, type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_photo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("上传图片");
        initView();
        // The launching intent must carry extras, since getExtras is dereferenced directly here.
        inspectionId = getIntent().getExtras().getString("inspectionId");
        type = getIntent().getExtras().getString("type");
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
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell at position getDataSize, just past the picked images, opens the
                // picker; taps on existing images do nothing.
                if (position == getDataSize())
                    showPicWindow();
            }
        });
    }

    /***
     * 上传图片
     */
    private void save() {
        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        bean.setUploadType(type);
        // With an empty selection nothing is sent and only a toast asks for an image.
        if (dataList.size() <= 0) {
            AppContext.showToast("请选择图片");
        } else {
            showLoadProgress("上传图片中...");
            // Only the first picked image is uploaded, under the businessInfoBin part name,
            // however many the grid holds.
            File file = new File(dataList.get(0).sourcePath);
            LogUtils.i("" + file.toString());
            ApplyApi.uploadPhoto(mHandler, bean, "/user/guarantee/inspction/saveBusinessInfoBin", "businessInfoBin", file, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    AppContext.showToast("上传成功");
                    // Both outcomes dismiss the progress dialog and leave the screen open, so the
                    // user can upload again.
                    dismissLoadProgress();
                }

                @Override
                public void onRequestFailure(BaseResponse baseResponse) {
                    super.onRequestFailure(baseResponse);
                    AppContext.showToast(baseResponse.getErrMsg());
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
        // dataList is replaced by the adapter's list, so save reads exactly the images the grid
        // shows.
        dataList = mAdapter.getData();
        LogUtils.i("/refreshView-------------------" + dataList.size());
    }
}
