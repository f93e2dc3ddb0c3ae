/*
 * Lets the user attach any number of business proof photos, up to maxSize, to an inspection in one
 * grid, labelled by the household's business type. loadData requests the BusinessInfoBin photos.
 * prePhotos then sets the type label and hint, keeps guaBusinessId and appends each server image
 * to imgList1, after which loadDbData adds locally stored pictures to the adapter. A tap on the
 * grid opens the picker on an empty cell and the viewer on any other, and returnData either
 * appends the picked images or replaces the list.
 */
package com.quavito.shopkeeper.activity.home.useform;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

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
import java.util.List;

public class UseFamilyIndustryImageActivity extends UPictureUploadActivity {

    private ImagePublishAdapterV2_0 mAdapter1;

    /**
     * guaBusinessId comes from the response and keys new uploads, while inspectionId comes from
     * the intent.
     */
    private String guaBusinessId, inspectionId;

    /**
     * Backing list handed to the adapter and to the photo viewer. returnData with type 1 swaps in
     * a new list.
     */
    private ArrayList<ImageItem> imgList1 = new ArrayList<>();

    private GridView mGridView1;

    private TextView typeTV, tipTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_industry;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        dbTableType = "家庭业务证明图片";
        inspectionId = getIntent().getStringExtra("inspectionId");
        // The inspection id serves as the base class's table id, and the type string also titles
        // the toolbar.
        dbTableId = inspectionId;
        setToolbar(dbTableType);

        typeTV = (TextView) findViewById(R.id.typeTV);
        tipTV = (TextView) findViewById(R.id.tipTV);

        initGrid1();
    }

    @Override
    protected void loadData() {
        super.loadData();

        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        // The request asks for BusinessInfoBin photos under the base class's uploadType.
        bean.setSubType1("BusinessInfoBin");
        bean.setMainType(uploadType);
        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                showLoadingFailLayout("图片获取失败，点击重试", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);

                // prePhotos refreshes the grid itself. Local pictures from loadDbData are added to
                // the adapter only after that.
                prePhotos(response);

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
        List<UPicture> list = getDbData();
        if (list != null && list.size() > 0) {
            for (UPicture picture : list) {
                // Only position 1 exists on this screen, so stored pictures with any other
                // position are skipped. The list then goes to removeDbData.
                switch (picture.vPosition) {
                    case 1:
                        mAdapter1.addData(parseDbImage(picture));
                        break;
                    default:
                        break;
                }
            }
            removeDbData(list);
        }
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        mAdapter1.notifyDataSetChanged();
    }


    @Override
    protected void resetUnUploads() {
        super.resetUnUploads();
        // Only items in imgList1 are checked. Pending items bind to guaBusinessId under
        // BUSINESS_ID at position 1, not to a photo row.
        for (ImageItem item : imgList1) {
            if (isUnUpload(item)) {
                bindData(item, 1, uploadType, "BusinessInfoBin", "BusinessPhoto", "BUSINESS_ID", guaBusinessId, false);
                unUploads.add(item);
            }
        }
    }

    @Override
    protected int getRemainSize() {
        // The result is maxSize minus the images already in the adapter. For example, a maxSize of
        // 9 with 4 images shown allows 5 more picks.
        return maxSize - mAdapter1.getDataSize();
    }

    @Override
    protected void returnData(List images, int type) {
        // Type 0 appends the picked images, and type 1 replaces imgList1 with a copy of images.
        // Any other type changes nothing, but the grid is still refreshed.
        if (type == 0) {
            mAdapter1.addData(images);
        } else if (type == 1) {
            imgList1 = new ArrayList<ImageItem>(images);
            mAdapter1.setData(imgList1);
        }
        refreshView();
    }

    //初始化gridview
    public void initGrid1() {
        mGridView1 = (GridView) findViewById(R.id.gridview1);
        mAdapter1 = new ImagePublishAdapterV2_0(this);
        mAdapter1.setData(imgList1);
        mGridView1.setAdapter(mAdapter1);

        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item marks the empty cell, which opens the picker. Any other cell opens
                // the viewer over imgList1 at the tapped position.
                ImageItem image = (ImageItem) mAdapter1.getItem(position);
                if (image == null) {
                    showPicWindow();

                } else {
                    showPhotoViewer(imgList1, position);
                }
            }
        });
    }

    private void prePhotos(BaseResponse response) {
        // The response holds the business type, guaBusinessId and a photo list. Each photo that
        // parseNetImage turns into an item is bound to its own ROW_ID and appended, and null
        // results are dropped.
        PhotosEntity.PhotoList photoList = new Gson().fromJson(response.getData(), PhotosEntity.PhotoList.class);

        if (photoList != null) {
            typeSet(photoList.getBusinessType());
            guaBusinessId = photoList.getGuaBusinessId();
            ArrayList<PhotosEntity.Photo> list = photoList.getList();
            for (PhotosEntity.Photo photo : list) {
                ImageItem item = parseNetImage(photo.getPhoto());
                if (item != null) {
                    bindData(item, 1, uploadType, "BusinessInfoBin", "BusinessPhoto", "ROW_ID", photo.getROW_ID(), false);
                    imgList1.add(item);
                }
            }
        }
        refreshView();
    }

    private void typeSet(String businessType) {
        String typeStr;
        String tipStr;
        // Keywords are tested in order and the first one contained wins. So a type containing both
        // the first and second keywords gets the first label and hint, and no match falls back to
        // a generic label and hint.
        if (businessType.contains("种植")) {
            typeStr = "种植户";
            tipStr = "种植专业证明图片，或土地承包证明等";
        } else if (businessType.contains("养殖")) {
            typeStr = "养殖户";
            tipStr = "养殖专业证明图片，或承包证明等";
        } else if (businessType.contains("工作")) {
            typeStr = "公薪族";
            tipStr = "工作证明，如单位工牌、名片、劳动合同、加盖公章的工作证明文件均可";
        } else if (businessType.contains("农商")) {
            typeStr = "农商户";
            tipStr = "工商营业执照";
        } else if (businessType.contains("个体")) {
            typeStr = "个体户";
            tipStr = "个体经营营业执照";
        } else {
            typeStr = "行业证明";
            tipStr = "相关行业的证明";
        }
        typeTV.setText(typeStr);
        tipTV.setText(tipStr);
    }
}
