/*
 * Screen for the car asset photos of one inspection, split into a car grid (1) and a more-cars
 * grid (2). loadData requests the photos, prePhotos fills imgList1 and imgList2 and stores
 * assetInfoId, and loadDbData then adds the pictures kept locally for this inspection and deletes
 * those rows. A tap records the grid in vPosition, which getRemainSize and returnData read to
 * route picked photos. Before upload, resetUnUploads binds each pending item to its grid, its
 * asset info type and assetInfoId, then queues it in unUploads.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UseCarImageActivity extends UPictureUploadActivity {
    private ImagePublishAdapterV2_0 mAdapter1;
    private ImagePublishAdapterV2_0 mAdapter2;
    private GridView mGridView1;
    private GridView mGridView2;
    private ArrayList<ImageItem> imgList1 = new ArrayList<>();
    private ArrayList<ImageItem> imgList2 = new ArrayList<>();

    /**
     * Holds the grid that was last tapped, 1 or 2. The value -1 means no tap yet, which makes
     * getRemainSize return 0.
     */
    private int vPosition = -1;
    /**
     * Null until prePhotos reads it from the response. resetUnUploads binds new photos to it.
     */
    private String assetInfoId;
    private String inspectionId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_car_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Used as the key for stored pictures together with dbTableId, which is set to the
        // inspection id. It is also the toolbar title.
        dbTableType = "车产图片";
        inspectionId = getIntent().getStringExtra("inspectionId");
        dbTableId = inspectionId;
        setToolbar(dbTableType);

        // refreshView, loadDbData and returnData all use these adapters, so they must be built
        // before any of those run.
        initGrid1();
        initGrid2();
    }

    @Override
    protected void loadData() {
        super.loadData();
        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        bean.setSubType1("AssetInfoBin");
        bean.setMainType(uploadType);
        // Each category label maps to the response field that prePhotos reads: carsBin for grid 1
        // and moreCarsBin for grid 2.
        bean.setExtensionType("车产=carsBin|更多车产=moreCarsBin");
        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // On failure the retry layout calls loadData again with the same request.
                showLoadingFailLayout("图片获取失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // Server photos come first, then stored local pictures, and only after both does
                // the success layout appear.
                prePhotos(baseResponse);
                loadDbData();
                showLoadSuccessLayout();
            }
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    protected void loadDbData() {
        List<UPicture> datalist = getDbData();
        // Rows for grid 1 or 2 are appended to that grid and other rows are skipped. The whole
        // list is then deleted, so the same rows are not loaded twice.
        if (datalist != null && datalist.size() > 0) {
            for (UPicture p : datalist) {
                switch (p.vPosition){
                    case 1:
                        mAdapter1.addData(parseDbImage(p));
                        break;
                    case 2:
                        mAdapter2.addData(parseDbImage(p));
                        break;
                }
            }
            removeDbData(datalist);
        }
    }

    @Override
    protected int getRemainSize() {
        // Counts the picks left in the tapped grid from the adapter's data size. For example,
        // maxSize 9 with two car photos gives 7. With no grid tapped yet the result is 0; any
        // other value gives 1.
        int size = 1;
        if (vPosition == 1) {
            size = maxSize - mAdapter1.getDataSize();
        } else if (vPosition == 2) {
            size = maxSize - mAdapter2.getDataSize();
        } else if(vPosition < 0){
            size = 0;
        }
        return size;
    }

    @Override
    protected void returnData(List data, int type) {
        // Type 0 appends, and type 1 replaces the list with a copy of data and rebinds the
        // adapter. Other types change nothing but still refresh.
        if (vPosition == 1) {
            if (type == 0) {
                mAdapter1.addData(data);
            } else if (type == 1) {
                imgList1 = new ArrayList<>(data);
                mAdapter1.setData(imgList1);
            }
        } else if (vPosition == 2) {
            if (type == 0) {
                mAdapter2.addData(data);
            } else if (type == 1) {
                imgList2 = new ArrayList<>(data);
                mAdapter2.setData(imgList2);
            }
        }
        refreshView();
    }

    public void initGrid1() {
        mGridView1 = (GridView) findViewById(R.id.gridview1);
        mAdapter1 = new ImagePublishAdapterV2_0(this);
        mAdapter1.setData(imgList1);
        mGridView1.setAdapter(mAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded first so that getRemainSize and returnData target grid 1.
                vPosition = 1;
                ImageItem item = (ImageItem) mAdapter1.getItem(position);
                // A null item from the adapter calls showPicWindow; otherwise the viewer opens
                // over imgList1 at the tapped index.
                if(item == null){
                    showPicWindow();
                } else{
                    showPhotoViewer(imgList1, position);
                }
            }
        });
    }

    public void initGrid2() {
        mGridView2 = (GridView) findViewById(R.id.gridview2);
        mAdapter2 = new ImagePublishAdapterV2_0(this);
        mAdapter2.setData(imgList2);
        mGridView2.setAdapter(mAdapter2);
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded first so that later picks and results target grid 2.
                vPosition = 2;
                ImageItem item = (ImageItem) mAdapter2.getItem(position);
                if(item == null){
                    showPicWindow();
                } else{
                    showPhotoViewer(imgList2, position);
                }
            }
        });
    }

    @Override
    protected void resetUnUploads() {
        super.resetUnUploads();
        //非上传的照片数据,上传的时候添加
        Map<String, String> map;
        // Only items that isUnUpload accepts are queued. They are keyed by GUARANTOR_ASSET_INFO_ID
        // with assetInfoId, and the map records whether the photo belongs to the car or the
        // more-cars category.
        for (ImageItem i : imgList1){
            if(isUnUpload(i)){
                map = new HashMap<>();
                map.put("GUARANTOR_ASSET_INFO_TYPE" , "车产");
                bindData(i, 1, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false, map);
                unUploads.add(i);
            }
        }
        for (ImageItem i : imgList2){
            if(isUnUpload(i)){
                map = new HashMap<>();
                map.put("GUARANTOR_ASSET_INFO_TYPE" , "更多车产");
                bindData(i, 2, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false, map);
                unUploads.add(i);
            }
        }
    }

    private void prePhotos(BaseResponse baseResponse) {
        // If parsing gives null, both lists are skipped, but refreshView still runs at the end.
        PhotosEntity bean = new Gson().fromJson(baseResponse.getData(), PhotosEntity.class);
        if (bean != null) {
            assetInfoId = bean.getAssetInfoId();
            ArrayList<PhotosEntity.Photo> list1 = bean.getCarsBin();
            // Each server photo is bound to grid 1 with its asset info type and keyed by ROW_ID
            // with its row id. Items for which parseNetImage returns null are skipped.
            if (list1 != null) {
                for (Iterator<PhotosEntity.Photo> iterator = list1.iterator(); iterator.hasNext(); ) {
                    PhotosEntity.Photo p = iterator.next();
                    ImageItem item = parseNetImage(p.getGuarantorAssetInfoPhoto());
                    if (item != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("GUARANTOR_ASSET_INFO_TYPE" , "车产");
                        bindData(item, 1, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", p.getRowId(), false, map);
                        imgList1.add(item);
                    }
                }
            }

            ArrayList<PhotosEntity.Photo> list2 = bean.getMoreCarsBin();
            // More-cars photos follow the same steps but go to grid 2 and imgList2.
            if (list2 != null) {
                for (Iterator<PhotosEntity.Photo> iterator = list2.iterator(); iterator.hasNext(); ) {
                    PhotosEntity.Photo p = iterator.next();
                    ImageItem item = parseNetImage(p.getGuarantorAssetInfoPhoto());
                    if (item != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("GUARANTOR_ASSET_INFO_TYPE" , "更多车产");
                        bindData(item, 2, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", p.getRowId(), false, map);
                        imgList2.add(item);
                    }
                }
            }
        }
        // No setData is called here; this refresh notifies both adapters after the lists are
        // filled.
        refreshView();
    }

    @Override
    protected void refreshView() {
        // Both grids are notified because prePhotos, loadDbData and returnData may change either
        // one.
        super.refreshView();
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }
}
