/*
 * Shows and uploads an inspection's asset proof photos in three grids: grid 1 for contracted land,
 * grid 2 for forest rights and grid 3 for other assets. loadData fetches the server's photos,
 * prePhotos splits them into the three lists, and then locally saved pictures that were not yet
 * uploaded are added back and removed from the database. vPosition records the grid last tapped,
 * and getRemainSize and returnData use it to send picker and viewer results to that grid.
 * resetUnUploads binds pending images with the assetInfoId taken from the last successful fetch.
 */
package com.quavito.shopkeeper.activity.home.useform;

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

public class UseForestImageActivity extends UPictureUploadActivity {

    //照片适配器
    private ImagePublishAdapterV2_0 mAdapter1;
    private ImagePublishAdapterV2_0 mAdapter2;
    private ImagePublishAdapterV2_0 mAdapter3;
    private GridView mGridView1;
    private GridView mGridView2;
    private GridView mGridView3;
    /**
     * Each list backs the adapter with the same number, and that number is also the vPosition
     * passed to bindData: 1 is land, 2 is forest, 3 is other assets.
     */
    private ArrayList<ImageItem> imgList1 = new ArrayList<>();
    private ArrayList<ImageItem> imgList2 = new ArrayList<>();
    private ArrayList<ImageItem> imgList3 = new ArrayList<>();
    /**
     * Stays -1 until a grid cell is tapped, and while it is -1 getRemainSize returns 0.
     */
    private int vPosition = -1;

    //以下是和后台通讯时必要的变量
    private String inspectionId;
    /**
     * Set only in prePhotos from the getPhotos response; resetUnUploads sends it as
     * GUARANTOR_ASSET_INFO_ID, so it is null until a fetch succeeds.
     */
    private String assetInfoId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_forest_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        inspectionId = getIntent().getStringExtra("inspectionId");
        // The page title also serves as the local table type, and the inspection id serves as the
        // table id, so saved pictures are grouped per inspection.
        dbTableType = "林权土地等证明图片";
        dbTableId = inspectionId;
        setToolbar(dbTableType);
        // These titles and gridview3 (made visible in initGrid3) are hidden by default in the
        // layout and turned on here to show the third section.
        findViewById(R.id.title3_1).setVisibility(View.VISIBLE);
        findViewById(R.id.title3_2).setVisibility(View.VISIBLE);
        // The adapters are created here; prePhotos, loadDbData and refreshView all dereference
        // them.
        initGrid1();
        initGrid2();
        initGrid3();
    }

    @Override
    protected void loadData() {
        super.loadData();
        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        bean.setSubType1("AssetInfoBin");
        bean.setMainType(uploadType);
        // Maps each asset label to a key of the response; prePhotos reads landBin, forestBin and
        // othersBin.
        bean.setExtensionType("林权=forestBin|承包土地=landBin|其它资产=othersBin");

        // On failure the retry layout calls loadData again; on success server photos are filled in
        // first, then local pictures are added behind them.
        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                showLoadingFailLayout("图片获取失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                prePhotos(baseResponse);
                loadDbData();//加载数据库中保存的数据（未上传成功的图片）
                showLoadSuccessLayout();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    private void prePhotos(BaseResponse baseResponse) {
        // Only photos for which parseNetImage returns an item are added, so an entry it cannot
        // turn into an image does not appear in any grid.
        PhotosEntity photosEntity = new Gson().fromJson(baseResponse.getData(), PhotosEntity.class);
        assetInfoId = photosEntity.getAssetInfoId();
        // Server images are bound with ROW_ID set to their row id, which ties each item to its
        // existing record.
        ArrayList<PhotosEntity.Photo> list1 = photosEntity.getLandBin();
        for (PhotosEntity.Photo photo : list1) {
            ImageItem imageItem = parseNetImage(photo.getGuarantorAssetInfoPhoto());
            if (imageItem != null) {
                Map<String, String> cols = new HashMap<>();
                cols.put("GUARANTOR_ASSET_INFO_TYPE", "承包土地");
                bindData(imageItem, 1, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", photo.getRowId(), false, cols);
                imgList1.add(imageItem);
            }
        }
        // Same steps as landBin, with grid 2 and the forest rights type.
        ArrayList<PhotosEntity.Photo> list2 = photosEntity.getForestBin();
        for (PhotosEntity.Photo photo : list2) {
            ImageItem imageItem = parseNetImage(photo.getGuarantorAssetInfoPhoto());
            if (imageItem != null) {
                Map<String, String> cols = new HashMap<>();
                cols.put("GUARANTOR_ASSET_INFO_TYPE", "林权");
                bindData(imageItem, 2, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", photo.getRowId(), false, cols);
                imgList2.add(imageItem);
            }
        }
        // Same steps again, with grid 3 and the other assets type.
        ArrayList<PhotosEntity.Photo> list3 = photosEntity.getOthersBin();
        for (PhotosEntity.Photo photo : list3) {
            ImageItem imageItem = parseNetImage(photo.getGuarantorAssetInfoPhoto());
            if (imageItem != null) {
                Map<String, String> cols = new HashMap<>();
                cols.put("GUARANTOR_ASSET_INFO_TYPE", "其它资产");
                bindData(imageItem, 3, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", photo.getRowId(), false, cols);
                imgList3.add(imageItem);
            }
        }
        refreshView();
    }

    @Override
    protected void loadDbData() {
        // Each saved row carries the vPosition it was bound with, so it goes back to its own grid;
        // a row with vPosition 2, for example, is added to mAdapter2.
        List<UPicture> list = getDbData();
        if (list != null && list.size() > 0) {
            for (UPicture uPicture : list) {
                switch (uPicture.vPosition) {
                    case 1:
                        mAdapter1.addData(parseDbImage(uPicture));
                        break;
                    case 2:
                        mAdapter2.addData(parseDbImage(uPicture));
                        break;
                    case 3:
                        mAdapter3.addData(parseDbImage(uPicture));
                        break;
                }
            }
            // Every fetched row is deleted once handled, including rows whose vPosition is not 1,
            // 2 or 3 and which were therefore not added to any grid.
            removeDbData(list);//删除数据库中保存的数据（未上传成功的图片）
        }
    }

    @Override
    protected int getRemainSize() {
        // The count is taken from the grid last tapped: if maxSize were 9 and grid 2 held 4
        // images, this returns 5. With no grid tapped (-1) it returns 0; a vPosition of 0 or above
        // 3 keeps the default of 1.
        int remain = 1;
        if (vPosition == 1) {
            remain = maxSize - mAdapter1.getDataSize();
        } else if (vPosition == 2) {
            remain = maxSize - mAdapter2.getDataSize();
        } else if (vPosition == 3) {
            remain = maxSize - mAdapter3.getDataSize();
        } else if (vPosition < 0) {
            remain = 0;
        }
        return remain;
    }

    @Override
    protected void resetUnUploads() {
        // Runs after the base reset, then adds each item for which isUnUpload is true to
        // unUploads. Unlike prePhotos, it keys items by GUARANTOR_ASSET_INFO_ID and assetInfoId,
        // so they attach to the asset record.
        super.resetUnUploads();
        for (ImageItem item : imgList1) {
            if (isUnUpload(item)) {
                Map<String, String> cols = new HashMap<>();
                cols.put("GUARANTOR_ASSET_INFO_TYPE", "承包土地");
                bindData(item, 1, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false, cols);
                unUploads.add(item);
            }
        }
        for (ImageItem item : imgList2) {
            if (isUnUpload(item)) {
                Map<String, String> cols = new HashMap<>();
                cols.put("GUARANTOR_ASSET_INFO_TYPE", "林权");
                bindData(item, 2, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false, cols);
                unUploads.add(item);
            }
        }
        for (ImageItem item : imgList3) {
            if (isUnUpload(item)) {
                Map<String, String> cols = new HashMap<>();
                cols.put("GUARANTOR_ASSET_INFO_TYPE", "其它资产");
                bindData(item, 3, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false, cols);
                unUploads.add(item);
            }
        }
    }

    @Override
    protected void returnData(List list, int resetType) {
        // resetType 0 appends newly taken photos. resetType 1 replaces the list with a copy of the
        // edited result and hands that new list to the adapter. Any other value, or a vPosition
        // outside 1–3, changes no data and only refreshes.
        if (vPosition == 1) {
            if (resetType == 0) {//相机拍摄添加图片
                mAdapter1.addData(list);
            } else if (resetType == 1) {//查看大图编辑后对图片重新设置
                imgList1 = new ArrayList<>(list);
                mAdapter1.setData(imgList1);
            }

        } else if (vPosition == 2) {
            if (resetType == 0) {//相机拍摄添加图片
                mAdapter2.addData(list);
            } else if (resetType == 1) {//查看大图编辑后对图片重新设置
                imgList2 = new ArrayList<>(list);
                mAdapter2.setData(imgList2);
            }
        } else if (vPosition == 3) {
            if (resetType == 0) {//相机拍摄添加图片
                mAdapter3.addData(list);
            } else if (resetType == 1) {//查看大图编辑后对图片重新设置
                imgList3 = new ArrayList<>(list);
                mAdapter3.setData(imgList3);
            }
        }

        //刷新布局
        refreshView();
    }

    @Override
    protected void refreshView() {
        // All three adapters are notified, because callers such as prePhotos change more than one
        // list.
        super.refreshView();
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
        mAdapter3.notifyDataSetChanged();
    }

    public void initGrid1() {
        mGridView1 = (GridView) findViewById(R.id.gridview1);
        mAdapter1 = new ImagePublishAdapterV2_0(UseForestImageActivity.this);
        mAdapter1.setData(imgList1);
        mGridView1.setAdapter(mAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // vPosition is set before the picker or viewer opens, so its later result goes
                // back to this grid.
                vPosition = 1;
                ImageItem item = (ImageItem) mAdapter1.getItem(position);
                // A null item means the tapped cell holds no image, so the picture source window
                // opens; otherwise the viewer opens at that position within this grid's list.
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList1, position);
                }
            }

        });
    }

    public void initGrid2() {
        mGridView2 = (GridView) findViewById(R.id.gridview2);
        mAdapter2 = new ImagePublishAdapterV2_0(UseForestImageActivity.this);
        mAdapter2.setData(imgList2);
        mGridView2.setAdapter(mAdapter2);
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as grid 1, routing results to grid 2.
                vPosition = 2;
                ImageItem item = (ImageItem) mAdapter2.getItem(position);
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList2, position);
                }
            }
        });
    }

    public void initGrid3() {
        mGridView3 = (GridView) findViewById(R.id.gridview3);
        // This grid is hidden by default in the layout and is shown only on this page.
        mGridView3.setVisibility(View.VISIBLE);
        mAdapter3 = new ImagePublishAdapterV2_0(UseForestImageActivity.this);
        mAdapter3.setData(imgList3);
        mGridView3.setAdapter(mAdapter3);
        mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as grid 1, routing results to grid 3.
                vPosition = 3;
                ImageItem item = (ImageItem) mAdapter3.getItem(position);
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList3, position);
                }
            }
        });
    }
}
