/*
 * Shows property-proof photos in four grids, two per property group, each with its own image list
 * and adapter. initViews keys local storage by user id and this screen's label and builds the
 * grids. On a successful fetch in loadData, prePhotos fills the grids from the server and
 * loadDbData then appends images saved on the device. A tap stores the grid number in vPosition,
 * which getRemainSize and returnData later use to pick their grid. resetUnUploads tags each
 * pending image with its grid number, asset type map and assetInfoId, then queues it for upload.
 */
package com.quavito.shopkeeper.activity.consumer.giveform;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotosEntity;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImagePublishAdapterV2_0;
import com.quavito.shopkeeper.db.model.SPicture;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CommonApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiveHouseImageActivity extends SPictureUploadActivity {

    private GridView mGridView1;
    /**
     * List shown by mAdapter1. The click handler reads this field at tap time, so when returnData
     * replaces the list, the next tap sees the new one.
     */
    protected ArrayList<ImageItem> imgList1 = new ArrayList<ImageItem>();
    private ImagePublishAdapterV2_0 mAdapter1;

    private GridView mGridView2;
    protected ArrayList<ImageItem> imgList2 = new ArrayList<ImageItem>();
    private ImagePublishAdapterV2_0 mAdapter2;

    private GridView mGridView3;
    protected ArrayList<ImageItem> imgList3 = new ArrayList<ImageItem>();
    private ImagePublishAdapterV2_0 mAdapter3;

    private GridView mGridView4;
    protected ArrayList<ImageItem> imgList4 = new ArrayList<ImageItem>();
    private ImagePublishAdapterV2_0 mAdapter4;

    // Grid (1-4) the current selection belongs to; -1 when none was tapped yet
    private int vPosition = -1;

    /**
     * Set only in prePhotos from the fetched data, and sent with every pending image in
     * resetUnUploads, so it stays null until a fetch succeeds.
     */
    private String assetInfoId;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_house_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        userId = getIntent().getStringExtra("userId");

        // dbTableId and dbTableType together form the key getDbData uses to read locally saved
        // pictures back. The same label also titles the toolbar.
        dbTableType = "房产证明图片";
        dbTableId = userId;

        setToolbar(dbTableType);

        // The adapters are created here and used later by prePhotos, loadDbData, getRemainSize and
        // refreshView, which dereference them directly.
        initGrid1();
        initGrid2();
        initGrid3();
        initGrid4();

    }

    @Override
    protected void loadData() {
        super.loadData();
        Bean bean = new Bean();
        bean.setUserId(userId);
        bean.setInspctionId("0");
        bean.setMainType(uploadType);
        bean.setSubType1("AssetInfoBin");
        // Pairs each display label with a response field name. These are the four lists prePhotos
        // reads: houseBookBin, houseRealBin, moreHouseBookBin and moreHouseRealBin.
        bean.setExtensionType("房产-房产权属=houseBookBin|房产-房产实拍=houseRealBin|更多房产-房产权属=moreHouseBookBin|更多房产-房产实拍=moreHouseRealBin");
        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // The retry view calls loadData again. prePhotos runs only on success, so a failed
                // attempt adds nothing to the lists.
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
                // Server photos go in first and locally saved ones are appended after them, so
                // each grid lists uploaded images before unsent ones.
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
    protected int getRemainSize() {
        // Gives how many more images the tapped grid can take: maxSize minus its current count.
        // For example, with maxSize 9 and grid 3 holding 4 images, the result is 5. Before any tap
        // (vPosition -1) it is 0. A non-negative value outside 1–4 keeps the default of 1.
        int num = 1;
        if (vPosition == 1) {
            num = maxSize - mAdapter1.getDataSize();
        } else if (vPosition == 2) {
            num = maxSize - mAdapter2.getDataSize();
        } else if (vPosition == 3) {
            num = maxSize - mAdapter3.getDataSize();
        } else if (vPosition == 4) {
            num = maxSize - mAdapter4.getDataSize();
        } else if (vPosition < 0) {
            num = 0;
        }
        return num;
    }

    @Override
    protected void loadDbData() {
        // Each stored picture is routed by its saved grid number, and numbers outside 1–4 are
        // skipped. All fetched rows are then deleted, placed or not, so a later call cannot add
        // them twice.
        List<SPicture> dbPics = getDbData();
        if (dbPics != null && !dbPics.isEmpty()) {
            for (SPicture pic : dbPics) {
                if (pic.vPosition == 1) {
                    mAdapter1.addData(parseDbImage(pic));

                } else if (pic.vPosition == 2) {
                    mAdapter2.addData(parseDbImage(pic));

                } else if (pic.vPosition == 3) {
                    mAdapter3.addData(parseDbImage(pic));

                } else if (pic.vPosition == 4) {
                    mAdapter4.addData(parseDbImage(pic));

                }
            }

            removeDbData(dbPics);
        }
    }

    @Override
    protected void returnData(List data, int resetType) {
        // resetType 0 appends the returned images to the tapped grid, and 1 replaces that grid's
        // list with a copy of them. Any other type, or no grid tapped yet, changes no list, but
        // refreshView still runs.
        if (vPosition == 1) {
            if (resetType == 0) {
                mAdapter1.addData(data);
            } else if (resetType == 1) {
                imgList1 = new ArrayList<>(data);
                mAdapter1.setData(imgList1);
            }

        } else if (vPosition == 2) {
            if (resetType == 0) {
                mAdapter2.addData(data);
            } else if (resetType == 1) {
                imgList2 = new ArrayList<>(data);
                mAdapter2.setData(imgList2);
            }

        } else if (vPosition == 3) {
            if (resetType == 0) {
                mAdapter3.addData(data);
            } else if (resetType == 1) {
                imgList3 = new ArrayList<>(data);
                mAdapter3.setData(imgList3);
            }

        } else if (vPosition == 4) {
            if (resetType == 0) {
                mAdapter4.addData(data);
            } else if (resetType == 1) {
                imgList4 = new ArrayList<>(data);
                mAdapter4.setData(imgList4);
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
                // A null item is treated as the add slot and opens the picker; otherwise the
                // viewer opens at this position in imgList1. vPosition is set before either
                // branch, so the picker's result and remaining-count check apply to grid 1.
                ImageItem item = (ImageItem) mAdapter1.getItem(position);
                vPosition = 1;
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
        mAdapter2 = new ImagePublishAdapterV2_0(this);
        mAdapter2.setData(imgList2);
        mGridView2.setAdapter(mAdapter2);
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as grid 1 but for grid 2; vPosition 2 routes picker results here.
                ImageItem item = (ImageItem) mAdapter2.getItem(position);
                vPosition = 2;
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
        mAdapter3 = new ImagePublishAdapterV2_0(this);
        mAdapter3.setData(imgList3);
        mGridView3.setAdapter(mAdapter3);
        mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as grid 1 but for grid 3; vPosition 3 routes picker results here.
                ImageItem item = (ImageItem) mAdapter3.getItem(position);
                vPosition = 3;
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList3, position);
                }
            }
        });
    }

    public void initGrid4() {
        mGridView4 = (GridView) findViewById(R.id.gridview4);
        mAdapter4 = new ImagePublishAdapterV2_0(this);
        mAdapter4.setData(imgList4);
        mGridView4.setAdapter(mAdapter4);
        mGridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as grid 1 but for grid 4; vPosition 4 routes picker results here.
                ImageItem item = (ImageItem) mAdapter4.getItem(position);
                vPosition = 4;
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList4, position);
                }
            }
        });
    }


    @Override
    protected void resetUnUploads() {
        super.resetUnUploads();
        // Each grid's pending images get that grid's number, the shared bin and column names,
        // assetInfoId and a fresh map of asset type and subtype. Grids 1–2 and 3–4 differ in type,
        // while grids 1 and 3 share one subtype and grids 2 and 4 the other.
        for (ImageItem image : imgList1) {
            if (isUnUpload(image)) {
                Map<String, String> listId = new HashMap<>();
                listId.put("GUARANTOR_ASSET_INFO_TYPE","房产");
                listId.put("GUARANTOR_ASSET_INFO_SUB_TYPE","房产权属");
                bindData(image, 1, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false,listId);
                // Everything queued in unUploads is what saveToDB later writes to the device.
                unUploads.add(image);
            }
        }
        for (ImageItem image : imgList2) {
            if (isUnUpload(image)) {
                Map<String, String> listId = new HashMap<>();
                listId.put("GUARANTOR_ASSET_INFO_TYPE","房产");
                listId.put("GUARANTOR_ASSET_INFO_SUB_TYPE","房产实拍");
                bindData(image, 2, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false,listId);
                unUploads.add(image);
            }
        }
        for (ImageItem image : imgList3) {
            if (isUnUpload(image)) {
                Map<String, String> listId = new HashMap<>();
                listId.put("GUARANTOR_ASSET_INFO_TYPE","更多房产");
                listId.put("GUARANTOR_ASSET_INFO_SUB_TYPE","房产权属");
                bindData(image, 3, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false,listId);
                unUploads.add(image);
            }
        }
        for (ImageItem image : imgList4) {
            if (isUnUpload(image)) {
                Map<String, String> listId = new HashMap<>();
                listId.put("GUARANTOR_ASSET_INFO_TYPE","更多房产");
                listId.put("GUARANTOR_ASSET_INFO_SUB_TYPE","房产实拍");
                bindData(image, 4, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "GUARANTOR_ASSET_INFO_ID", assetInfoId, false,listId);
                unUploads.add(image);
            }
        }

    }

    @Override
    protected void refreshView() {
        // Every grid is redrawn, whichever one actually changed.
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
        mAdapter3.notifyDataSetChanged();
        mAdapter4.notifyDataSetChanged();
    }

    private void prePhotos(BaseResponse baseResponse) {
        // Gson returns null for a null data string. In that case no list is touched and only
        // refreshView runs.
        PhotosEntity photosEntity = new Gson().fromJson(baseResponse.getData(), PhotosEntity.class);

        if (photosEntity != null) {

            assetInfoId = photosEntity.getAssetInfoId();

            // 房产-房产权属
            if (photosEntity.getHouseBookBin() != null) {
                ArrayList<PhotosEntity.Photo> bookBins = photosEntity.getHouseBookBin();
                for (PhotosEntity.Photo bookBin : bookBins) {
                    // Photos that parseNetImage turns into null are skipped. The rest are bound to
                    // grid 1, keyed by their server ROW_ID rather than by assetInfoId as pending
                    // images are.
                    ImageItem imageItem = parseNetImage(bookBin.getGuarantorAssetInfoPhoto());
                    if (imageItem != null) {
                        bindData(imageItem, 1, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", bookBin.getRowId(), false);
                        imgList1.add(imageItem);
                    }
                }
                // If the response has no such list, the grid keeps whatever it already had.
                mAdapter1.setData(imgList1);
            }

            // 房产-房产实拍
            if (photosEntity.getHouseRealBin() != null) {
                ArrayList<PhotosEntity.Photo> realBins = photosEntity.getHouseRealBin();
                for (PhotosEntity.Photo realBin : realBins) {
                    ImageItem imageItem = parseNetImage(realBin.getGuarantorAssetInfoPhoto());
                    if (imageItem != null) {
                        bindData(imageItem, 2, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", realBin.getRowId(), false);
                        imgList2.add(imageItem);
                    }
                }
                mAdapter2.setData(imgList2);
            }

            // 更多房产-房产权属
            if (photosEntity.getMoreHouseBookBin() != null) {
                ArrayList<PhotosEntity.Photo> bookbins = photosEntity.getMoreHouseBookBin();
                for (PhotosEntity.Photo bookbin : bookbins) {
                    ImageItem imageItem = parseNetImage(bookbin.getGuarantorAssetInfoPhoto());
                    if (imageItem != null) {
                        bindData(imageItem, 3, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", bookbin.getRowId(), false);
                        imgList3.add(imageItem);
                    }
                }
                mAdapter3.setData(imgList3);
            }

            // 更多房产-房产实拍
            if (photosEntity.getMoreHouseRealBin() != null) {
                ArrayList<PhotosEntity.Photo> realbins = photosEntity.getMoreHouseRealBin();
                for (PhotosEntity.Photo realbin : realbins) {
                    ImageItem imageItem = parseNetImage(realbin.getGuarantorAssetInfoPhoto());
                    if (imageItem != null) {
                        bindData(imageItem, 4, uploadType, "AssetInfoBin", "GuarantorAssetInfoPhoto", "ROW_ID", realbin.getRowId(), false);
                        imgList4.add(imageItem);
                    }
                }
                mAdapter4.setData(imgList4);
            }

        }
        // Runs even when the response could not be parsed, so the grids always redraw after a
        // fetch.
        refreshView();
    }
}
