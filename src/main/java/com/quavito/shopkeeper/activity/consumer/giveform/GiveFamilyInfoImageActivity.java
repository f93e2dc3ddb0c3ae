/*
 * Shows and uploads the photos for one user's PersonInfo and FamilyInfoBin sections. There are
 * four single-image slots (IV1–IV4), each with a status label, and a grid of FamilyInfoBin images
 * backed by imgList5. loadData asks the getPhotos endpoint for both sections. On success,
 * prePhotos fills the slots from the server, loadDbData adds pictures saved locally under
 * dbTableType/dbTableId, and refreshView redraws the labels and the grid. Tapping a slot stores
 * its number in vPosition before the picker opens, because getRemainSize and returnData read it
 * later to know which slot to serve. resetUnUploads tags each pending image with its table, column
 * and parent id and queues it in unUploads.
 */
package com.quavito.shopkeeper.activity.consumer.giveform;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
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
import java.util.List;

public class GiveFamilyInfoImageActivity extends SPictureUploadActivity {
    /**
     * IVn displays slot n and itemN holds that slot's current image. itemN stays null until the
     * server, the picker or the local database supplies one, and refreshView and resetUnUploads
     * read it.
     */
    private SimpleDraweeView IV1,IV2,IV3,IV4;
    private ImageItem item1,item2,item3,item4;
    private TextView statusTV1,statusTV2,statusTV3,statusTV4;
    private String userId;//receive from caller activity,unchanged

    private GridView mGridView;
    private ImagePublishAdapterV2_0 mAdapter;
    /**
     * Backing list for the grid (slot 5). returnData with resetType 1 replaces it with a new list,
     * so a reference to the old list stops matching the grid.
     */
    private ArrayList<ImageItem> imgList5 = new ArrayList<>();
    private int vPosition=-1;//1-4:IV1-IV4 single images;5:gridview-mAdapter

    /**
     * Parent ids taken from the response. Pending single-slot images are bound to personInfoId and
     * pending grid images to familyInfoId. Each stays null when its section is missing from the
     * response.
     */
    private String personInfoId;
    private String familyInfoId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_familyinfo_image;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // SubType1 names both sections separated by '|', matching the getPersonInfo and
        // getFamilyInfoBin parts that prePhotos reads back.
        Bean bean = new Bean();
        bean.setUserId(userId);
        bean.setInspctionId("0");
        bean.setSubType1("PersonInfo|FamilyInfoBin");
        bean.setMainType(uploadType);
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
                // Server photos are placed first, so loadDbData appends saved grid pictures after
                // them and lets a saved single-slot picture replace the server one in that slot.
                // refreshView runs last so the labels reflect both sources.
                prePhotos(baseResponse);
                loadDbData();
                refreshView();
                showLoadSuccessLayout();
            }
        });
    }

    @Override
    protected int getRemainSize() {
        int remainSize;
        // A single slot takes exactly one image, while the grid takes up to maxSize in total. For
        // example, maxSize 9 with 3 images already in the grid leaves 6. Before any tap, vPosition
        // is -1 and the result is 0.
        if(vPosition==5) remainSize = maxSize - mAdapter.getDataSize();
        else if(vPosition>=0) remainSize = 1;
        else remainSize = 0;
        return remainSize;
    }

    /**
     * 1.初始化视图(非数据构建)
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // userId is also used as dbTableId, so locally saved pictures are kept per user.
        // dbTableType doubles as the toolbar title.
        userId = getIntent().getStringExtra("userId");

        dbTableType = "家庭信息证明图片";
        dbTableId = userId;
        setToolbar(dbTableType);

        IV1 =(SimpleDraweeView)findViewById(R.id.iv1);
        IV2 =(SimpleDraweeView)findViewById(R.id.iv2);
        IV3 =(SimpleDraweeView)findViewById(R.id.iv3);
        IV4 =(SimpleDraweeView)findViewById(R.id.iv4);
        statusTV1 =(TextView)findViewById(R.id.statusTV1);
        statusTV2 =(TextView)findViewById(R.id.statusTV2);
        statusTV3 =(TextView)findViewById(R.id.statusTV3);
        statusTV4 =(TextView)findViewById(R.id.statusTV4);

        initGrid();
    }

    /**
     * 2.绑定监听器
     */
    @Override
    protected void setListener(){
        super.setListener();

        // Each slot listener first records its slot number in vPosition. A non-null view tag is
        // read as the image list to preview; otherwise the picker opens for a new photo.
        IV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 1;
                if(IV1.getTag()!=null){
                    showPhotoViewer((ArrayList<ImageItem>)IV1.getTag(),0);
                }else {
                    showPicWindow();
                }
            }
        });
        IV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 2;
                if(IV2.getTag()!=null){
                    showPhotoViewer((ArrayList<ImageItem>)IV2.getTag(),0);
                }else {
                    showPicWindow();
                }
            }
        });
        IV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 3;
                if(IV3.getTag()!=null){
                    showPhotoViewer((ArrayList<ImageItem>)IV3.getTag(),0);
                }else {
                    showPicWindow();
                }
            }
        });
        IV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 4;
                if(IV4.getTag()!=null){
                    showPhotoViewer((ArrayList<ImageItem>)IV4.getTag(),0);
                }else {
                    showPicWindow();
                }
            }
        });

    }
    @Override
    protected void loadDbData() { //重新解析数据库图片数据;
        List<SPicture> pictureList = getDbData();
        // Each saved SPicture carries the slot it was taken for. Slot 5 is added to the grid,
        // slots 1–4 replace that slot's item, and other values are skipped. The whole fetched list
        // is then removed from the database.
        if(pictureList!=null&&pictureList.size()!=0){
            for(SPicture picture : pictureList){
                if(picture.vPosition==5){
                    mAdapter.addData(parseDbImage(picture));
                }else if(picture.vPosition==1){
                    item1 = showSingle(parseDbImage(picture),IV1);

                }else if(picture.vPosition==2){
                    item2 = showSingle(parseDbImage(picture),IV2);

                }else if(picture.vPosition==3){
                    item3 = showSingle(parseDbImage(picture),IV3);

                }else if(picture.vPosition==4){
                    item4 = showSingle(parseDbImage(picture),IV4);

                }
            }
            removeDbData(pictureList);
        }
    }

    @Override
    protected void returnData(List images, int resetType){
        // For the grid, resetType 0 appends the picked images and resetType 1 replaces the grid's
        // contents with them; any other value leaves the grid as it was. Slots 1–4 take the result
        // through showSingle whatever the resetType. With vPosition -1 nothing changes apart from
        // the refresh.
        if(vPosition == 5){
            if(resetType==0)
                mAdapter.addData(images);
            else if(resetType==1){
                imgList5 =  new ArrayList<>(images);
                mAdapter.setData(imgList5);
            }
        }
        else if(vPosition == 1){
            item1 = showSingle(images,IV1);
        }else if(vPosition == 2){
            item2 = showSingle(images,IV2);
        }else if(vPosition == 3){
            item3 = showSingle(images,IV3);
        }else if(vPosition == 4){
            item4 = showSingle(images,IV4);
        }
        refreshView();
    }

    @Override
    protected void resetUnUploads(){
        super.resetUnUploads();
        // Pending single-slot images are keyed by ROW_ID with personInfoId. Pending grid images
        // use GUARANTOR_FAMILY_INFO_ID with familyInfoId instead. The second argument to bindData
        // is the same slot number that vPosition and loadDbData use.
        if(isUnUpload(item1)){
            bindData(item1,1,uploadType,"PersonInfo","HeadPortrait","ROW_ID",personInfoId,true);
            unUploads.add(item1);
        }
        if(isUnUpload(item2)){
            bindData(item2,2,uploadType,"PersonInfo","IdCard","ROW_ID",personInfoId,true);
            unUploads.add(item2);
        }

        if(isUnUpload(item3)){
            bindData(item3,3,uploadType,"PersonInfo","IdCardBack","ROW_ID",personInfoId,true);
            unUploads.add(item3);
        }
        if(isUnUpload(item4)){
            bindData(item4,4,uploadType,"PersonInfo","IdCardHandPhoto","ROW_ID",personInfoId,true);
            unUploads.add(item4);
        }
        // Only grid images that are still not uploaded are queued; items the server returned were
        // already bound in prePhotos.
        for(ImageItem imageItem : imgList5){
            if(isUnUpload(imageItem)){
                bindData(imageItem,5,uploadType,"FamilyInfoBin","RegistedBook",
                        "GUARANTOR_FAMILY_INFO_ID", familyInfoId,false);
                unUploads.add(imageItem);
            }
        }
    }

    @Override
    protected void refreshView(){
        //更新上传状态
        if(isUploaded(item1)){
            statusTV1.setText("已上传");
            statusTV1.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        }else{
            statusTV1.setText("未上传");
            statusTV1.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        if(isUploaded(item2)){
            statusTV2.setText("已上传");
            statusTV2.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        }else{
            statusTV2.setText("未上传");
            statusTV2.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if(isUploaded(item3)){
            statusTV3.setText("已上传");
            statusTV3.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        }else{
            statusTV3.setText("未上传");
            statusTV3.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        if(isUploaded(item4)){
            statusTV4.setText("已上传");
            statusTV4.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        }else{
            statusTV4.setText("未上传");
            statusTV4.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        // The grid has no status label; notifying the adapter redraws its cells.
        mAdapter.notifyDataSetChanged();
    }

    public void initGrid(){
        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new ImagePublishAdapterV2_0(this);

        // The adapter is given imgList5 at creation, and prePhotos and returnData pass it again
        // whenever the list is filled or replaced.
        mAdapter.setData(imgList5);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                vPosition = 5;
                // A null item opens the picker for new images. Any other item opens the viewer
                // over imgList5, starting at the tapped position.
                ImageItem item = (ImageItem) mAdapter.getItem(position);
                if(item==null){
                    showPicWindow();
                } else{
                    showPhotoViewer(imgList5,position);
                }
            }
        });
    }
    private void prePhotos(BaseResponse baseResponse){
        // Server photos are bound with their own row id, unlike the pending ones in
        // resetUnUploads. Each PersonInfo field is used only when non-empty, and each
        // FamilyInfoBin entry only when parseNetImage yields an item.
        PhotosEntity photosEntity = new Gson().fromJson(baseResponse.getData(), PhotosEntity.class);
        if(photosEntity!=null){
            if(photosEntity.getPersonInfo()!=null) {
                personInfoId = photosEntity.getPersonInfo().getPersonInfoId();
                if((StringUtils.isNotEmpty(photosEntity.getPersonInfo().getHeadPortrait()))) {
                    item1 = showSingle(parseNetImageList(photosEntity.getPersonInfo().getHeadPortrait()), IV1);
                    bindData(item1,1,uploadType,"PersonInfo","HeadPortrait","ROW_ID",photosEntity.getPersonInfo().getROW_ID(),true);
                }
                if((StringUtils.isNotEmpty(photosEntity.getPersonInfo().getIdCard()))) {
                    item2 = showSingle(parseNetImageList(photosEntity.getPersonInfo().getIdCard()), IV2);
                    bindData(item2,2,uploadType,"PersonInfo","IdCard","ROW_ID",photosEntity.getPersonInfo().getROW_ID(),true);
                }
                if((StringUtils.isNotEmpty(photosEntity.getPersonInfo().getIdCardBack()))) {
                    item3 = showSingle(parseNetImageList(photosEntity.getPersonInfo().getIdCardBack()), IV3);
                    bindData(item3,3,uploadType,"PersonInfo","IdCardBack","ROW_ID",photosEntity.getPersonInfo().getROW_ID(),true);
                }
                if((StringUtils.isNotEmpty(photosEntity.getPersonInfo().getIdCardHandPhoto()))) {
                    item4 = showSingle(parseNetImageList(photosEntity.getPersonInfo().getIdCardHandPhoto()), IV4);
                    bindData(item4,4,uploadType,"PersonInfo","IdCardHandPhoto","ROW_ID",photosEntity.getPersonInfo().getROW_ID(),true);
                }
            }
            if(photosEntity.getFamilyInfoBin()!=null) {
                ArrayList<PhotosEntity.Photo> photoArrayList = photosEntity.getFamilyInfoBin().getList();
                // familyInfoId is read here so that grid images added later can be bound to this
                // section in resetUnUploads.
                familyInfoId = photosEntity.getFamilyInfoBin().getFamilyInfoId();
                for(PhotosEntity.Photo photo : photoArrayList){
                    ImageItem item = parseNetImage(photo.getRegistedBook());
                    if(item!=null) {
                        bindData(item,5,uploadType,"FamilyInfoBin","RegistedBook","ROW_ID",photo.getROW_ID(),false);
                        imgList5.add(item);
                    }
                }
                mAdapter.setData(imgList5);
            }
        }
        // This refresh runs before loadDbData, which is why onRequestSuccess refreshes again
        // afterwards.
        refreshView();
    }
}
