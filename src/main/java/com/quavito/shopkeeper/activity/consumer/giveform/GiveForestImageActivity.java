/*
 * Shows and uploads two grids of asset photos for one user. Slot 1 is contracted land (承包土地),
 * backed by imgList1, and slot 2 is forest rights (林权), backed by imgList2. loadData requests the
 * AssetInfoBin section, with ExtensionType pairing each type label with a response section. On
 * success, prePhotos fills both grids and loadDbData then adds pictures saved locally for this
 * user. A grid tap stores its slot in vPosition so getRemainSize and returnData act on that grid.
 * resetUnUploads queues each pending image together with its type label and assetInfoId.
 */
package com.quavito.shopkeeper.activity.consumer.giveform;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.quavito.library.utils.LogUtils;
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

public class GiveForestImageActivity extends SPictureUploadActivity {
    private String userId;//receive from caller activity,unchanged

    private GridView mGridView1,mGridView2;
    private ImagePublishAdapterV2_0 mAdapter1,mAdapter2;

    protected ArrayList<ImageItem> imgList1 = new ArrayList<>();
    protected ArrayList<ImageItem> imgList2 = new ArrayList<>();
    private int vPosition=-1; //1:gridview1-mAdapter1(承包土地);2:gridview2-mAdapter2(林权)
    /**
     * Parent id from the response; pending images in both grids are bound to it, so it is null
     * until a load succeeds.
     */
    private String assetInfoId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_forest_image;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        userId = getIntent().getStringExtra("userId");

        dbTableType = "土地林权等证明图片";
        dbTableId = userId;
        setToolbar(dbTableType);

        initGrid1();
        initGrid2();
    }

    @Override
    protected void loadData() {
        super.loadData();
        Bean bean = new Bean();
        bean.setUserId(userId);
        bean.setInspctionId("0");
        bean.setSubType1("AssetInfoBin");
        bean.setMainType(uploadType);
        // Each pair joins a type label to a section name; prePhotos reads the matching
        // getForestBin and getLandBin lists.
        bean.setExtensionType("林权=forestBin|承包土地=landBin");
        CommonApi.request(true,bean,"/user/upload/getPhotos",new BaseResponseHandler(){
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // Tapping the failure layout re-runs the whole load, network request included.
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
                // No refreshView follows loadDbData here. prePhotos refreshes before the saved
                // pictures are added, so their display depends on the adapters' addData.
                prePhotos(baseResponse);
                loadDbData();
                showLoadSuccessLayout();
            }
        });
    }

    @Override
    protected int getRemainSize() {
        // Each grid holds at most maxSize images. For example, maxSize 9 with 4 images already in
        // the grid leaves 5. Before any tap, vPosition is -1 and the result stays 0.
        int remainSize=0;
        if(vPosition==1) remainSize = maxSize - mAdapter1.getDataSize();
        else if(vPosition==2)remainSize = maxSize - mAdapter2.getDataSize();
        return remainSize;
    }

    @Override
    protected void loadDbData() { //重新解析数据库图片数据;
        List<SPicture> pictureList = getDbData();
        if(pictureList!=null&&pictureList.size()!=0){
            LogUtils.i(pictureList.toString());
            for(SPicture picture : pictureList){
                // Saved pictures go back to the grid matching their stored slot, and other slot
                // values are skipped. The whole fetched list, skipped records included, is then
                // removed.
                if(picture.vPosition==1){
                    mAdapter1.addData(parseDbImage(picture));
                }
                else if(picture.vPosition==2){
                    mAdapter2.addData(parseDbImage(picture));
                }
            }
            removeDbData(pictureList);
        }
    }

    @Override
    protected void returnData(List images,int resetType) {
        // resetType 0 appends the picked images to the grid. resetType 1 replaces that grid's list
        // with a copy of the picked images and rebinds the adapter. With vPosition -1, only the
        // refresh runs.
        if(vPosition == 1){
            if(resetType==0)
                mAdapter1.addData(images);
            else if(resetType==1){
                imgList1 = new ArrayList<>(images);
                mAdapter1.setData(imgList1);
            }
        }
        else if(vPosition == 2){
            if(resetType==0)
                mAdapter2.addData(images);
            else if(resetType==1){
                imgList2 =  new ArrayList<>(images);
                mAdapter2.setData(imgList2);
            }
        }
        refreshView();
    }

    @Override
    protected void resetUnUploads(){
        super.resetUnUploads();
        for(ImageItem imageItem : imgList1){
            if(isUnUpload(imageItem)){
                // A new map is built for each image to carry its type label as
                // GUARANTOR_ASSET_INFO_TYPE. Both grids share the AssetInfoBin table and
                // GuarantorAssetInfoPhoto column, and this value tells them apart.
                Map<String,String> map = new HashMap<>();
                map.put("GUARANTOR_ASSET_INFO_TYPE","承包土地");
                bindData(imageItem,1,uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto",
                        "GUARANTOR_ASSET_INFO_ID", assetInfoId,false,map);
                unUploads.add(imageItem);
            }
        }
        for(ImageItem imageItem : imgList2){
            if(isUnUpload(imageItem)){
                Map<String,String> map = new HashMap<>();
                map.put("GUARANTOR_ASSET_INFO_TYPE","林权");
                bindData(imageItem,2,uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto",
                        "GUARANTOR_ASSET_INFO_ID", assetInfoId,false,map);
                unUploads.add(imageItem);
            }
        }
    }

    @Override
    protected void refreshView(){
        // There are no status labels here; both adapters are notified because either grid may have
        // changed.
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }

    public void initGrid1(){
        mGridView1 = (GridView) findViewById(R.id.gridview1);
        mAdapter1 = new ImagePublishAdapterV2_0(this);

        mAdapter1.setData(imgList1);
        mGridView1.setAdapter(mAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A null item opens the picker. Any other item opens the viewer over imgList1,
                // starting at the tapped position.
                ImageItem item = (ImageItem) mAdapter1.getItem(position);
                vPosition = 1;
                if(item==null){
                    showPicWindow();
                } else{
                    showPhotoViewer(imgList1,position);
                }
            }
        });
    }

    public void initGrid2(){
        mGridView2 = (GridView) findViewById(R.id.gridview2);
        mAdapter2 = new ImagePublishAdapterV2_0(this);

        mAdapter2.setData(imgList2);
        mGridView2.setAdapter(mAdapter2);
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same as grid 1, but vPosition 2 routes picked images to imgList2.
                ImageItem item = (ImageItem) mAdapter2.getItem(position);
                vPosition = 2;
                if(item==null){
                    showPicWindow();
                } else{
                    showPhotoViewer(imgList2,position);
                }
            }
        });
    }


    private void prePhotos(BaseResponse baseResponse){
        PhotosEntity photosEntity = new Gson().fromJson(baseResponse.getData(), PhotosEntity.class);
        if(photosEntity!=null){
            assetInfoId = photosEntity.getAssetInfoId();

            // Server images are bound by their own row id and the same type label that
            // resetUnUploads uses. Entries whose photo field does not parse to an item are
            // skipped.
            ArrayList<PhotosEntity.Photo> photos = photosEntity.getLandBin();
            for(PhotosEntity.Photo photo : photos){
                ImageItem item = parseNetImage(photo.getGuarantorAssetInfoPhoto());
                if(item!=null){
                    Map<String,String> map = new HashMap<>();
                    map.put("GUARANTOR_ASSET_INFO_TYPE", "承包土地");
                    bindData(item,1,uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto","ROW_ID",photo.getRowId(),false,map);
                    imgList1.add(item);
                }
            }

            photos = photosEntity.getForestBin();
            for(PhotosEntity.Photo photo : photos){
                ImageItem item = parseNetImage(photo.getGuarantorAssetInfoPhoto());
                if(item!=null) {
                    Map<String,String> map = new HashMap<>();
                    map.put("GUARANTOR_ASSET_INFO_TYPE", "林权");
                    bindData(item,2,uploadType,"AssetInfoBin","GuarantorAssetInfoPhoto","ROW_ID",photo.getRowId(),false,map);
                    imgList2.add(item);
                }
            }
        }
        // This refresh runs before loadDbData adds the locally saved pictures.
        refreshView();
    }
}
