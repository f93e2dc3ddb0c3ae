/*
 * Screen for the credit report and bank statement photos of one inspection, shown in two grids
 * numbered 1 and 2. loadData fetches the server photos. prePhotos then puts them into imgList1 and
 * imgList2 and records creditRatingId, and loadDbData adds the pictures stored locally for this
 * inspection and deletes those rows. Tapping a grid stores its number in currentPosition, which
 * getRemainSize and returnData read to choose the grid that picked photos go to. resetUnUploads
 * tags each pending item with its grid, photo type and creditRatingId before queueing it in
 * unUploads.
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

public class UseBusinessImageActivity extends UPictureUploadActivity {
    private ImagePublishAdapterV2_0 mAdapter1;
    private ImagePublishAdapterV2_0 mAdapter2;
    private GridView mGridView1;
    private GridView mGridView2;
    private ArrayList<ImageItem> imgList1 = new ArrayList<>();
    private ArrayList<ImageItem> imgList2 = new ArrayList<>();

    /**
     * Holds the grid that was last tapped, 1 or 2. It stays -1 until the first tap.
     */
    private int currentPosition = -1;
    /**
     * Null until prePhotos reads it from the response. resetUnUploads binds new photos to it.
     */
    private String creditRatingId;
    private String inspectionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_business_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The table type is also the toolbar title. Together with dbTableId, which is set to the
        // inspection id, it keys the pictures stored locally.
        dbTableType = "商业信用图片";
        setToolbar(dbTableType);
        inspectionId = getIntent().getStringExtra("inspectionId");
        dbTableId = inspectionId;

        // refreshView, loadDbData and returnData all use the adapters built here, so these calls
        // must come before any of them.
        initGrid1();
        initGrid2();
    }

    /*
    * 加载网络图片
    * */
    @Override
    protected void loadData() {
        super.loadData();
        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        bean.setMainType(uploadType);
        bean.setSubType1("CreditRatingBin");
        // The extension type pairs each category with the response field that prePhotos reads:
        // businessReportBin for grid 1 and businessBankBin for grid 2.
        bean.setExtensionType("征信报告=businessReportBin|银行流水=businessBankBin");
        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // On failure the retry layout calls loadData again, which sends the same request.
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
                // Server photos are placed first, so the local pictures from loadDbData are
                // appended after them.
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
        super.loadDbData();
        List<UPicture> datalist = getDbData();
        // Rows with vPosition 1 or 2 go to the matching grid and rows with other values are not
        // shown. removeDbData then deletes the whole list, so the same rows are not loaded twice.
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

    private void prePhotos(BaseResponse baseResponse) {
        // If parsing gives null, both lists are skipped, but refreshView still runs.
        PhotosEntity bean = new Gson().fromJson(baseResponse.getData(), PhotosEntity.class);
        if (bean != null) {
            creditRatingId = bean.getCreditRatingId();
            // A missing list leaves imgList1 unchanged, and items for which parseNetImage returns
            // null are skipped. Each kept photo is bound to grid 1 and keyed by ROW_ID with its
            // server row id, which ties it to its existing record.
            if (bean.getBusinessReportBin() != null) {
                ArrayList<PhotosEntity.Photo> list = bean.getBusinessReportBin();
                for (Iterator<PhotosEntity.Photo> iterator = list.iterator(); iterator.hasNext(); ) {
                    PhotosEntity.Photo p = iterator.next();
                    ImageItem item = parseNetImage(p.getPhoto());
                    if (item != null) {
                        bindData(item, 1, uploadType, "CreditRatingBin", "Photo", "ROW_ID", p.getRowId(), false);
                        imgList1.add(item);
                    }
                }
                mAdapter1.setData(imgList1);
            }

            // Bank statement photos follow the same steps but are bound to grid 2 and imgList2.
            if (bean.getBusinessBankBin() != null) {
                ArrayList<PhotosEntity.Photo> list = bean.getBusinessBankBin();
                for (Iterator<PhotosEntity.Photo> iterator = list.iterator(); iterator.hasNext(); ) {
                    PhotosEntity.Photo p = iterator.next();
                    ImageItem item = parseNetImage(p.getPhoto());
                    if (item != null) {
                        bindData(item, 2, uploadType, "CreditRatingBin", "Photo", "ROW_ID", p.getRowId(), false);
                        imgList2.add(item);
                    }
                }
                mAdapter2.setData(imgList2);
            }
        }
        refreshView();
    }

    @Override
    protected void resetUnUploads() {
        super.resetUnUploads();
        //非上传的照片数据,上传的时候添加
        Map<String, String> map;
        // Only items that isUnUpload accepts are bound and queued. Unlike server photos, they are
        // keyed by GUARANTOR_CREDIT_RATING_ID with creditRatingId, and a PHOTO_TYPE entry names
        // their category.
        for (ImageItem i : imgList1){
            if(isUnUpload(i)){
                map = new HashMap<>();
                map.put("PHOTO_TYPE" , "征信报告");
                bindData(i, 1, uploadType, "CreditRatingBin", "Photo", "GUARANTOR_CREDIT_RATING_ID", creditRatingId, false, map);
                unUploads.add(i);
            }
        }
        for (ImageItem i : imgList2){
            if(isUnUpload(i)){
                map = new HashMap<>();
                map.put("PHOTO_TYPE" , "银行流水");
                bindData(i, 2, uploadType, "CreditRatingBin", "Photo", "GUARANTOR_CREDIT_RATING_ID", creditRatingId, false, map);
                unUploads.add(i);
            }
        }
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // Both grids are notified because prePhotos, loadDbData and returnData may change either
        // one.
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }

    @Override
    protected int getRemainSize() {
        // Counts the slots left in the tapped grid. For example, with maxSize 9 and four photos in
        // imgList1, grid 1 allows 5 more. Before any tap, currentPosition is -1 and the result is
        // 0; any other value falls back to 1.
        int size = 1;
        if (currentPosition == 1) {
            size = maxSize - imgList1.size();
        } else if (currentPosition == 2) {
            size = maxSize - imgList2.size();
        } else if(currentPosition < 0){
            size = 0;
        }
        return size;
    }

    @Override
    protected void returnData(List data, int type) {
        if (currentPosition == 1) {
            // Type 0 appends the returned items. Any other type replaces imgList1 with a copy of
            // data and points the adapter at the new list.
            if (type == 0) {
                mAdapter1.addData(data);
            } else {
                imgList1 = new ArrayList<>(data);
                mAdapter1.setData(imgList1);
            }
        } else if (currentPosition == 2) {
            if (type == 0) {
                mAdapter2.addData(data);
            } else {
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
                // Recorded before anything else so that getRemainSize and returnData use grid 1
                // for this pick.
                currentPosition = 1;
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
                // Recorded first so that later picks and results go to grid 2.
                currentPosition = 2;
                ImageItem item = (ImageItem) mAdapter2.getItem(position);
                if(item == null){
                    showPicWindow();
                } else{
                    showPhotoViewer(imgList2, position);
                }
            }
        });
    }
}
