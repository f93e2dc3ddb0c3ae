/*
 * Shows three photo grids for an inspection's insurance proofs (medical, pension and commercial)
 * as groups 1, 2 and 3, and fills them first from the server and then from locally stored records.
 * initViews reads the inspection ID and builds the grids. loadData fetches the server photos;
 * prePhotos binds them and lists them by group; loadDbData then appends the local records and
 * passes them to removeDbData. vPosition is set by whichever grid was tapped last and sends
 * getRemainSize and returnData to that grid. resetUnUploads tags each group's pending images with
 * creditRatingId, which is only known after a successful fetch.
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
 * 保险资料上传页面
 */
public class UseInsuranceImageActivity extends UPictureUploadActivity {

    /**
     * Each group keeps an adapter, its grid and the list that backs it; group 1 holds the medical
     * insurance images.
     */
    private ImagePublishAdapterV2_0 mAdapter1;
    private GridView mGridView1;
    private ArrayList<ImageItem> imgList1 = new ArrayList<ImageItem>();

    private ImagePublishAdapterV2_0 mAdapter2;
    private GridView mGridView2;
    private ArrayList<ImageItem> imgList2 = new ArrayList<ImageItem>();

    private ImagePublishAdapterV2_0 mAdapter3;
    private GridView mGridView3;
    private ArrayList<ImageItem> imgList3 = new ArrayList<ImageItem>();

    /**
     * Holds the grid tapped last, 1 to 3. It stays -1 until some grid is tapped, and at -1
     * getRemainSize returns 0.
     */
    private int vPosition = -1;//int vPosition: 图片组号

    private String creditRatingId; //担保人征信评级ID, 在loadData成功后获得，在resetUnUploads使用
    private String inspectionId; //检查ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_insurance_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("保险类证明图片");

        Intent intent = getIntent();
        inspectionId = intent.getStringExtra("inspectionId");

        // The local store is keyed by the page label and the inspection ID, and both are set
        // before the grids are built.
        dbTableType = "保险类证明图片";
        dbTableId = inspectionId;

        initGrid1();
        initGrid2();
        initGrid3();
    }

    @Override
    protected void loadData() {
        super.loadData();

        Bean bean = new Bean();
        bean.setMainType(uploadType);
        bean.setSubType1("CreditRatingBin");//征信类型
        bean.setInspctionId(inspectionId);//检查ID
        // Each pipe-separated entry pairs a photo type label with the response field that carries
        // it. prePhotos reads those three fields, and resetUnUploads reuses the labels as
        // PHOTO_TYPE.
        bean.setExtensionType("医保=medicalInsuranceBin|养老保险=oldInsuranceBin|商业保险=businessInsuranceBin");//类型

        // On success, the server photos are placed first and the local records are appended after
        // them; only then is the success layout shown. On failure, the retry layout calls loadData
        // again.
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

    /**
     * Parses the response data with Gson into PhotosEntity. A null entity or a null group list
     * leaves that group untouched, but refreshView still runs.
     */
    private void prePhotos(BaseResponse t) {
        PhotosEntity entity = new Gson().fromJson(t.getData(), PhotosEntity.class);
        if (entity != null) {
            //赋值给担保人征信评级ID
            creditRatingId = entity.getCreditRatingId();

            //医保的图片集合
            if (entity.getMedicalInsuranceBin() != null) {
                ArrayList<PhotosEntity.Photo> beans = entity.getMedicalInsuranceBin();
                for (PhotosEntity.Photo bean : beans) {
                    // Photos that parseNetImage turns into null are skipped, so a group can hold
                    // fewer images than the server sent.
                    ImageItem item = parseNetImage(bean.getPhoto());
                    if (item != null) {
                        // Server images are bound by their ROW_ID with their group number. Pending
                        // images in resetUnUploads are bound by the credit rating ID instead.
                        bindData(item, 1, uploadType, "CreditRatingBin", "Photo", "ROW_ID", bean.getRowId(), false);
                        imgList1.add(item);
                    }
                }

                mAdapter1.setData(imgList1);
            }

            //养老保险的图片集合
            if (entity.getOldInsuranceBin() != null) {
                ArrayList<PhotosEntity.Photo> beans = entity.getOldInsuranceBin();
                for (PhotosEntity.Photo bean : beans) {
                    ImageItem item = parseNetImage(bean.getPhoto());
                    if (item != null) {
                        bindData(item, 2, uploadType, "CreditRatingBin", "Photo", "ROW_ID", bean.getRowId(), false);
                        imgList2.add(item);
                    }
                }

                mAdapter2.setData(imgList2);
            }

            //商业保险的图片集合
            if (entity.getBusinessInsuranceBin() != null) {
                ArrayList<PhotosEntity.Photo> beans = entity.getBusinessInsuranceBin();
                for (PhotosEntity.Photo bean : beans) {
                    ImageItem item = parseNetImage(bean.getPhoto());
                    if (item != null) {
                        bindData(item, 3, uploadType, "CreditRatingBin", "Photo", "ROW_ID", bean.getRowId(), false);
                        imgList3.add(item);
                    }
                }

                mAdapter3.setData(imgList3);
            }
        }

        refreshView();
    }

    @Override
    protected void loadDbData() {
        // Each stored record carries its own vPosition. Records numbered other than 1 to 3 are not
        // shown, yet they still go to removeDbData with the rest.
        List<UPicture> files = getDbData();
        if (files != null && files.size() > 0) {
            for (UPicture file : files) {
                switch (file.vPosition) {
                    case 1:
                        mAdapter1.addData(parseDbImage(file));
                        break;
                    case 2:
                        mAdapter2.addData(parseDbImage(file));
                        break;
                    case 3:
                        mAdapter3.addData(parseDbImage(file));
                        break;
                }
            }

            removeDbData(files);
        }
    }

    @Override
    protected void resetUnUploads() {
        // After the base reset, each group's images for which isUnUpload holds are tagged and
        // appended to unUploads, in group order 1, 2, 3.
        super.resetUnUploads();

        for (ImageItem bean : imgList1) {
            if (isUnUpload(bean)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PHOTO_TYPE", "医保");
                // The PHOTO_TYPE value equals this group's label in loadData's extension string.
                // creditRatingId is still null here if no fetch has succeeded.
                bindData(bean, 1, uploadType, "CreditRatingBin", "Photo", "GUARANTOR_CREDIT_RATING_ID", creditRatingId, false, map);
                unUploads.add(bean);
            }
        }

        for (ImageItem bean : imgList2) {
            if (isUnUpload(bean)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PHOTO_TYPE", "养老保险");
                bindData(bean, 2, uploadType, "CreditRatingBin", "Photo", "GUARANTOR_CREDIT_RATING_ID", creditRatingId, false, map);
                unUploads.add(bean);
            }
        }

        for (ImageItem bean : imgList3) {
            if (isUnUpload(bean)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PHOTO_TYPE", "商业保险");
                bindData(bean, 3, uploadType, "CreditRatingBin", "Photo", "GUARANTOR_CREDIT_RATING_ID", creditRatingId, false, map);
                unUploads.add(bean);
            }
        }
    }

    @Override
    protected void refreshView() {
        super.refreshView();

        mAdapter1.notifyDataSetChanged();

        mAdapter2.notifyDataSetChanged();

        mAdapter3.notifyDataSetChanged();
    }

    @Override
    protected int getRemainSize() {
        // Counts free slots in the tapped grid. For example, maxSize 9 with 4 images in grid 2
        // gives 5; with no grid tapped yet (-1) the result is 0.
        int remainNum = 1;
        if (vPosition == 1) {
            remainNum = maxSize - mAdapter1.getDataSize();
        } else if (vPosition == 2) {
            remainNum = maxSize - mAdapter2.getDataSize();
        } else if (vPosition == 3) {
            remainNum = maxSize - mAdapter3.getDataSize();
        } else if (vPosition < 0) {
            remainNum = 0;
        }

        return remainNum;
    }

    // resultCode: 0 追加, 1 替换
    @Override
    protected void returnData(List images, int resultCode) {
        // The result goes to the grid named by vPosition. Code 0 appends the images to the
        // adapter. Code 1 replaces the group's list with a copy of the images, and the viewer and
        // resetUnUploads then read that new list. Any other code only refreshes.
        if (vPosition == 1) {
            if (resultCode == 0) {
                mAdapter1.addData(images);
            } else if (resultCode == 1) {
                imgList1 = new ArrayList<>(images);
                mAdapter1.setData(imgList1);
            }
        } else if (vPosition == 2) {
            if (resultCode == 0) {
                mAdapter2.addData(images);
            } else if (resultCode == 1) {
                imgList2 = new ArrayList<>(images);
                mAdapter2.setData(imgList2);
            }
        } else if (vPosition == 3) {
            if (resultCode == 0) {
                mAdapter3.addData(images);
            } else if (resultCode == 1) {
                imgList3 = new ArrayList<>(images);
                mAdapter3.setData(imgList3);
            }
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
                // vPosition must be set before the picker opens so that getRemainSize and
                // returnData target this grid.
                vPosition = 1;
                ImageItem item = (ImageItem) mAdapter1.getItem(position);
                // A null item from the adapter opens the picture picker; any other item opens the
                // viewer on this group's list at the tapped position.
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks group 2 (pension insurance) as the target of the next pick.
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
        mAdapter3 = new ImagePublishAdapterV2_0(this);
        mAdapter3.setData(imgList3);
        mGridView3.setAdapter(mAdapter3);
        mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks group 3 (commercial insurance) as the target of the next pick.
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
