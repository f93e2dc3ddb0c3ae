/*
 * Shows a single photo grid for an inspection's unclassified images, filled first from the server
 * and then from locally stored records. initViews reads the inspection ID and builds the grid.
 * loadData requests the photos; prePhotos binds and lists them; loadDbData then appends the local
 * records and passes them to removeDbData. With one grid there is no group selector, so
 * getRemainSize and returnData always act on this grid. The main type is the fixed "Gua" rather
 * than uploadType.
 */
package com.quavito.shopkeeper.activity.home.useform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotosEntity;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImagePublishAdapterV2_0;
import com.quavito.shopkeeper.db.model.UPicture;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CommonApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他未分类资料上传
 */
public class UseOtherImageActivity extends UPictureUploadActivity {

    private ImagePublishAdapterV2_0 mAdapter1;
    private GridView mGridView1;
    private ArrayList<ImageItem> imgList1 = new ArrayList<ImageItem>();

    private String creditRatingId; //担保人征信评级ID, 在loadData成功后获得，在resetUnUploads使用
    private String inspectionId; //检查ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_other_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("其他未分类资料");

        Intent intent = getIntent();
        inspectionId = intent.getStringExtra("inspectionId");

        dbTableType = "其他未分类资料";
        dbTableId = inspectionId;

        initGrid1();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void loadData() {
        super.loadData();

        super.loadData();

        Bean bean = new Bean();
        bean.setMainType("Gua");
        bean.setSubType1("CreditRatingBin");//征信类型
        bean.setInspctionId(inspectionId);//检查ID
        // The label before '=' reappears as PHOTO_TYPE in resetUnUploads, and the field after it
        // is the one prePhotos reads.
        bean.setExtensionType("其它类型图片=unclassifiedBin");//类型

        // On success, the server photos are listed before the local records are appended, and then
        // the success layout is shown. On failure, the retry layout calls loadData again.
        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse t) {
                super.onRequestFailure(t);
                showLoadingFailLayout("图片获取失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse t) {
                super.onRequestSuccess(t);
                prePhotos(t);
                loadDbData();
                showLoadSuccessLayout();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    private void prePhotos(BaseResponse t) {
        // A null entity or a null unclassifiedBin leaves the list as it is, but the grid still
        // refreshes.
        PhotosEntity entity = new Gson().fromJson(t.getData(), PhotosEntity.class);
        if (entity != null) {
            creditRatingId = entity.getCreditRatingId();
            if (entity.getUnclassifiedBin() != null) {
                ArrayList<PhotosEntity.Photo> beans = entity.getUnclassifiedBin();
                for (PhotosEntity.Photo bean : beans) {
                    // Photos that parseNetImage turns into null are dropped and never reach the
                    // grid.
                    ImageItem item = parseNetImage(bean.getPhoto());
                    if (item != null) {
                        // Server images are bound by ROW_ID under group 1. Pending images in
                        // resetUnUploads are bound by the credit rating ID instead.
                        bindData(item, 1, "Gua", "CreditRatingBin", "Photo", "ROW_ID", bean.getRowId(), false);
                        imgList1.add(item);
                    }
                }

                mAdapter1.setData(imgList1);
            }
        }

        refreshView();
    }

    @Override
    protected void loadDbData() {
        List<UPicture> files = getDbData();
        if (files != null && files.size() > 0) {
            for (UPicture file : files) {
                // Only records with vPosition 1 are shown, but every record read is passed to
                // removeDbData.
                switch (file.vPosition) {
                    case 1:
                        mAdapter1.addData(parseDbImage(file));
                        break;
                }
            }

            removeDbData(files);
        }
    }

    @Override
    protected void resetUnUploads() {
        super.resetUnUploads();
        // Each image for which isUnUpload holds is tagged with the unclassified label and
        // creditRatingId, then queued in unUploads. creditRatingId is null if no fetch succeeded.
        for (ImageItem bean : imgList1) {
            if (isUnUpload(bean)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PHOTO_TYPE", "其它类型图片");
                bindData(bean, 1, "Gua", "CreditRatingBin", "Photo", "GUARANTOR_CREDIT_RATING_ID", creditRatingId, false, map);
                unUploads.add(bean);
            }
        }
    }

    @Override
    protected void refreshView() {
        super.refreshView();

        mAdapter1.notifyDataSetChanged();
    }

    @Override
    protected int getRemainSize() {
        // Counts free slots left in the grid; for example, maxSize 9 with 3 images gives 6.
        int remainNum = maxSize - mAdapter1.getDataSize();

        return remainNum;
    }

    // resultCode: 0 追加, 1 替换
    @Override
    protected void returnData(List images, int resultCode) {
        // Code 0 appends the picked images. Code 1 replaces imgList1 with a copy of them, so the
        // viewer and resetUnUploads see the new set. Any other code only refreshes.
        if (resultCode == 0) {
            mAdapter1.addData(images);
        } else if (resultCode == 1) {
            imgList1 = new ArrayList<>(images);
            mAdapter1.setData(imgList1);
        }

        refreshView();
    }

    // ---------------------------------各个grid---------------------------------

    public void initGrid1() {
        mGridView1 = (GridView) findViewById(R.id.gridview1);
        mAdapter1 = new ImagePublishAdapterV2_0(this);
        mAdapter1.setData(imgList1);
        mGridView1.setAdapter(mAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A null item opens the picture picker; any other item opens the viewer on
                // imgList1 at the tapped position.
                ImageItem item = (ImageItem) mAdapter1.getItem(position);
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList1, position);
                }
            }
        });
    }
}
