/*
 * Shows the photos attached to one inspection and queues new ones for upload. Eight single-photo
 * slots (IV1–IV8) hold the HeadPortrait, IdCard, IdCardBack and IdCardHandPhoto fields of
 * PersonInfo and then of MarriageInfo, and two grids hold the MarriageInfoBin and FamilyInfoBin
 * photo lists. loadData fetches the server copy, prePhotos fills the slots and grids and keeps the
 * parent record ids, and then loadDbData lays locally stored pictures over them before refreshView
 * redraws the status labels. Every tap stores its container number in vPosition, which
 * getRemainSize and returnData read when picked images come back. resetUnUploads uses the ids kept
 * by prePhotos to bind each image still pending to its server table and column.
 */
package com.quavito.shopkeeper.activity.home.useform;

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
import com.quavito.shopkeeper.db.model.UPicture;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CommonApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传家庭信息证明图片
 */
public class UseFamilyInfoImageActivity extends UPictureUploadActivity {

    /**
     * Read from the launching intent. It is both the request key in loadData and the value
     * assigned to dbTableId.
     */
    private String inspectionId;

    /**
     * Parent record ids taken from the server reply in prePhotos and reused by resetUnUploads.
     * Each one stays null when the reply lacks the block it comes from, and that null is then
     * passed on as the binding id.
     */
    private String personInfoId;
    private String marriageInfoId;
    private String familyInfoId;

    /**
     * Backing lists of the two grids: container 9 holds MarriageInfoBin photos and 10 holds
     * FamilyInfoBin photos. returnData can replace either list object, so a reference held from
     * before that call would no longer match the grid.
     */
    private ArrayList<ImageItem> imgList9 = new ArrayList<>();
    private ArrayList<ImageItem> imgList10 = new ArrayList<>();

    /**
     * Index n of each view, label and item trio is container n (1–8). The view shows the picture,
     * the label shows its upload state, and the item is the current image, which stays null until
     * one is loaded or picked.
     */
    private SimpleDraweeView IV1, IV2, IV3, IV4, IV5, IV6, IV7, IV8;
    private TextView statusTV1, statusTV2, statusTV3, statusTV4, statusTV5, statusTV6, statusTV7, statusTV8;
    private ImageItem item1, item2, item3, item4, item5, item6, item7, item8;

    private GridView mGridView9, mGridView10;
    private ImagePublishAdapterV2_0 mAdapter9, mAdapter10;

    /**
     * Stays -1 before any tap, takes 1–8 for the single slots and 9 or 10 for the grids. Every
     * click handler sets it before the picker or viewer opens.
     */
    private int vPosition = -1;//照片容器标识
    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_familyinfo_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        inspectionId = getIntent().getStringExtra("inspectionId");

        // Both fields are assigned only here in the shown code, and the same title string is
        // reused as the toolbar text.
        dbTableType = "家庭信息证明图片";
        dbTableId = inspectionId;
        setToolbar(dbTableType);

        IV1 = (SimpleDraweeView) findViewById(R.id.iv1);
        IV2 = (SimpleDraweeView) findViewById(R.id.iv2);
        IV3 = (SimpleDraweeView) findViewById(R.id.iv3);
        IV4 = (SimpleDraweeView) findViewById(R.id.iv4);
        IV5 = (SimpleDraweeView) findViewById(R.id.iv5);
        IV6 = (SimpleDraweeView) findViewById(R.id.iv6);
        IV7 = (SimpleDraweeView) findViewById(R.id.iv7);
        IV8 = (SimpleDraweeView) findViewById(R.id.iv8);

        statusTV1 = (TextView) findViewById(R.id.statusTV1);
        statusTV2 = (TextView) findViewById(R.id.statusTV2);
        statusTV3 = (TextView) findViewById(R.id.statusTV3);
        statusTV4 = (TextView) findViewById(R.id.statusTV4);
        statusTV5 = (TextView) findViewById(R.id.statusTV5);
        statusTV6 = (TextView) findViewById(R.id.statusTV6);
        statusTV7 = (TextView) findViewById(R.id.statusTV7);
        statusTV8 = (TextView) findViewById(R.id.statusTV8);

        // Creates mAdapter9 and mAdapter10, which prePhotos, loadDbData and refreshView
        // dereference without a null check.
        initGrid1();
        initGrid2();
    }

    @Override
    protected void loadData() {
        super.loadData();
        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        // The pipe-separated names match the four groups prePhotos reads from the reply:
        // PersonInfo, MarriageInfo, MarriageInfoBin and FamilyInfoBin.
        bean.setSubType1("PersonInfo|MarriageInfo|MarriageInfoBin|FamilyInfoBin|");
        bean.setMainType(uploadType);
        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // A failed fetch shows an error layout whose click calls loadData again, so a
                // retry repeats the whole request with the same bean values.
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
                // Order matters here. Server photos are placed first, then loadDbData overwrites
                // any single slot that also has a stored picture and appends stored grid pictures.
                // Only after that are the labels refreshed and the success layout shown.
                prePhotos(baseResponse);
                loadDbData();
                refreshView();
                showLoadSuccessLayout();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    /**
     * Parses the reply data with Gson into PhotosEntity. A null entity leaves every slot and grid
     * untouched and only refreshes the labels.
     */
    private void prePhotos(BaseResponse baseResponse) {
        PhotosEntity entity = new Gson().fromJson(baseResponse.getData(), PhotosEntity.class);
        if (entity != null) {
            if (entity.getPersonInfo() != null) {
                personInfoId = entity.getPersonInfo().getPersonInfoId();
                // Each single slot is filled only when its field is non-empty. The image is shown
                // in its view and bound to the table, the named column and the record's ROW_ID;
                // the trailing argument is true for all eight single slots and false for grid
                // images.
                if (StringUtils.isNotEmpty(entity.getPersonInfo().getHeadPortrait())) {
                    item1 = showSingle(parseNetImageList(entity.getPersonInfo().getHeadPortrait()), IV1);
                    bindData(item1, 1, uploadType, "PersonInfo", "HeadPortrait", "ROW_ID", entity.getPersonInfo().getROW_ID(), true);
                }
                if (StringUtils.isNotEmpty(entity.getPersonInfo().getIdCard())) {
                    item2 = showSingle(parseNetImageList(entity.getPersonInfo().getIdCard()), IV2);
                    bindData(item2, 2, uploadType, "PersonInfo", "IdCard", "ROW_ID", entity.getPersonInfo().getROW_ID(), true);
                }
                if (StringUtils.isNotEmpty(entity.getPersonInfo().getIdCardBack())) {
                    item3 = showSingle(parseNetImageList(entity.getPersonInfo().getIdCardBack()), IV3);
                    bindData(item3, 3, uploadType, "PersonInfo", "IdCardBack", "ROW_ID", entity.getPersonInfo().getROW_ID(), true);
                }
                if (StringUtils.isNotEmpty(entity.getPersonInfo().getIdCardHandPhoto())) {
                    item4 = showSingle(parseNetImageList(entity.getPersonInfo().getIdCardHandPhoto()), IV4);
                    bindData(item4, 4, uploadType, "PersonInfo", "IdCardHandPhoto", "ROW_ID", entity.getPersonInfo().getROW_ID(), true);
                }

                // The MarriageInfo block sits inside the PersonInfo check, so slots 5–8 are filled
                // only when the reply also carries PersonInfo.
                if (entity.getMarriageInfo() != null) {
                    if (StringUtils.isNotEmpty(entity.getMarriageInfo().getHeadPortrait())) {
                        item5 = showSingle(parseNetImageList(entity.getMarriageInfo().getHeadPortrait()), IV5);
                        bindData(item5, 5, uploadType, "MarriageInfo", "HeadPortrait", "ROW_ID", entity.getMarriageInfo().getROW_ID(), true);
                    }
                    if (StringUtils.isNotEmpty(entity.getMarriageInfo().getIdCard())) {
                        item6 = showSingle(parseNetImageList(entity.getMarriageInfo().getIdCard()), IV6);
                        bindData(item6, 6, uploadType, "MarriageInfo", "IdCard", "ROW_ID", entity.getMarriageInfo().getROW_ID(), true);
                    }
                    if (StringUtils.isNotEmpty(entity.getMarriageInfo().getIdCardBack())) {
                        item7 = showSingle(parseNetImageList(entity.getMarriageInfo().getIdCardBack()), IV7);
                        bindData(item7, 7, uploadType, "MarriageInfo", "IdCardBack", "ROW_ID", entity.getMarriageInfo().getROW_ID(), true);
                    }
                    if (StringUtils.isNotEmpty(entity.getMarriageInfo().getIdCardHandPhoto())) {
                        item8 = showSingle(parseNetImageList(entity.getMarriageInfo().getIdCardHandPhoto()), IV8);
                        bindData(item8, 8, uploadType, "MarriageInfo", "IdCardHandPhoto", "ROW_ID", entity.getMarriageInfo().getROW_ID(), true);
                    }
                }
            }

            // marriageInfoId is recorded only when both MarriageInfoBin and MarriageInfo are
            // present; otherwise it keeps its earlier value. resetUnUploads binds slots 5–9 with
            // whatever value it holds.
            if (entity.getMarriageInfoBin() != null) {
                if (entity.getMarriageInfo() != null) {
                    marriageInfoId = entity.getMarriageInfo().getMarriageInfoId();
                }
                // Each photo's MarrigePhoto string is parsed on its own, and entries for which
                // parseNetImage returns null are skipped. For example, a list of three with one
                // unparseable entry puts two items into imgList9.
                ArrayList<PhotosEntity.Photo> list = entity.getMarriageInfoBin().getList();
                for (PhotosEntity.Photo photo : list) {
                    ImageItem item = parseNetImage(photo.getMarrigePhoto());
                    if (item != null) {
                        bindData(item, 9, uploadType, "MarriageInfoBin", "MarrigePhoto", "ROW_ID", photo.getROW_ID(), false);
                        imgList9.add(item);
                    }
                }
                // Hands the filled imgList9 to the adapter. Grid clicks pass this same list to the
                // photo viewer.
                mAdapter9.setData(imgList9);
            }

            if (entity.getFamilyInfoBin() != null) {
                // familyInfoId is recorded whenever FamilyInfoBin is present, independent of the
                // other blocks.
                familyInfoId = entity.getFamilyInfoBin().getFamilyInfoId();
                ArrayList<PhotosEntity.Photo> list = entity.getFamilyInfoBin().getList();
                for (PhotosEntity.Photo photo : list) {
                    ImageItem item = parseNetImage(photo.getRegistedBook());
                    if (item != null) {
                        // Server grid photos are bound with their own ROW_ID. By contrast,
                        // resetUnUploads binds new grid images with familyInfoId under
                        // GUARANTOR_FAMILY_INFO_ID.
                        bindData(item, 10, uploadType, "FamilyInfoBin", "RegistedBook", "ROW_ID", photo.getROW_ID(), false);
                        imgList10.add(item);
                    }
                }
                mAdapter10.setData(imgList10);
            }
        }
        refreshView();
    }

    @Override
    protected void loadDbData() {
        // Restores each stored picture into the container named by its vPosition. Records with a
        // value outside 1–10 match no case and are skipped.
        List<UPicture> pictures = getDbData();
        if (pictures != null && pictures.size() > 0) {
            for (UPicture p : pictures) {
                switch (p.vPosition) {
                    case 1:
                        // Single slots take the stored picture in place of what the server
                        // supplied, because onRequestSuccess calls this after prePhotos.
                        item1 = showSingle(parseDbImage(p), IV1);
                        break;
                    case 2:
                        item2 = showSingle(parseDbImage(p), IV2);
                        break;
                    case 3:
                        item3 = showSingle(parseDbImage(p), IV3);
                        break;
                    case 4:
                        item4 = showSingle(parseDbImage(p), IV4);
                        break;
                    case 5:
                        item5 = showSingle(parseDbImage(p), IV5);
                        break;
                    case 6:
                        item6 = showSingle(parseDbImage(p), IV6);
                        break;
                    case 7:
                        item7 = showSingle(parseDbImage(p), IV7);
                        break;
                    case 8:
                        item8 = showSingle(parseDbImage(p), IV8);
                        break;
                    case 9:
                        // Grid pictures are appended through the adapter rather than added to
                        // imgList9 directly.
                        mAdapter9.addData(parseDbImage(p));
                        break;
                    case 10:
                        mAdapter10.addData(parseDbImage(p));
                        break;
                }
            }

            // removeDbData receives the whole list after the loop, including any records the
            // switch skipped.
            removeDbData(pictures);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Every slot handler follows one pattern. It records the slot number in vPosition, then
        // either opens the viewer at index 0 when the view carries a tag (cast to
        // ArrayList<ImageItem>) or opens the picker window when it has none.
        IV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 1;
                if (IV1.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV1.getTag(), 0);
                } else {
                    // The picked images come back through returnData, which uses the vPosition set
                    // just above to choose the slot.
                    showPicWindow();
                }
            }
        });

        IV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 2;
                if (IV2.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV2.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

        IV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 3;
                if (IV3.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV3.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

        IV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 4;
                if (IV4.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV4.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

        IV5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 5;
                if (IV5.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV5.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

        IV6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 6;
                if (IV6.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV6.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

        IV7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 7;
                if (IV7.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV7.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

        IV8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 8;
                if (IV8.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV8.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });
    }

    @Override
    protected void resetUnUploads() {
        // super is called before anything is added to unUploads. Each image that isUnUpload
        // reports as pending is then rebound with the parent ids kept by prePhotos and added to
        // the list.
        super.resetUnUploads();
        if (isUnUpload(item1)) {
            // Single slots keep the ROW_ID column here but pass the parent id (personInfoId or
            // marriageInfoId) where prePhotos passed the record's ROW_ID.
            bindData(item1, 1, uploadType, "PersonInfo", "HeadPortrait", "ROW_ID", personInfoId, true);
            unUploads.add(item1);
        }
        if (isUnUpload(item2)) {
            bindData(item2, 2, uploadType, "PersonInfo", "IdCard", "ROW_ID", personInfoId, true);
            unUploads.add(item2);
        }
        if (isUnUpload(item3)) {
            bindData(item3, 3, uploadType, "PersonInfo", "IdCardBack", "ROW_ID", personInfoId, true);
            unUploads.add(item3);
        }
        if (isUnUpload(item4)) {
            bindData(item4, 4, uploadType, "PersonInfo", "IdCardHandPhoto", "ROW_ID", personInfoId, true);
            unUploads.add(item4);
        }

        if (isUnUpload(item5)) {
            bindData(item5, 5, uploadType, "MarriageInfo", "HeadPortrait", "ROW_ID", marriageInfoId, true);
            unUploads.add(item5);
        }
        if (isUnUpload(item6)) {
            bindData(item6, 6, uploadType, "MarriageInfo", "IdCard", "ROW_ID", marriageInfoId, true);
            unUploads.add(item6);
        }
        if (isUnUpload(item7)) {
            bindData(item7, 7, uploadType, "MarriageInfo", "IdCardBack", "ROW_ID", marriageInfoId, true);
            unUploads.add(item7);
        }
        if (isUnUpload(item8)) {
            bindData(item8, 8, uploadType, "MarriageInfo", "IdCardHandPhoto", "ROW_ID", marriageInfoId, true);
            unUploads.add(item8);
        }

        // Grid images are bound to the parent-id columns GUARANTOR_MARRIAGE_INFO_ID and
        // GUARANTOR_FAMILY_INFO_ID. Only the contents of imgList9 and imgList10 are scanned.
        for (ImageItem item : imgList9) {
            if (isUnUpload(item)) {
                bindData(item, 9, uploadType, "MarriageInfoBin", "MarrigePhoto", "GUARANTOR_MARRIAGE_INFO_ID", marriageInfoId, false);
                unUploads.add(item);
            }
        }
        for (ImageItem item : imgList10) {
            if (isUnUpload(item)) {
                bindData(item, 10, uploadType, "FamilyInfoBin", "RegistedBook", "GUARANTOR_FAMILY_INFO_ID", familyInfoId, false);
                unUploads.add(item);
            }
        }
    }

    @Override
    protected int getRemainSize() {
        // Tells the picker how many images it may return. For a grid it is maxSize minus the
        // images already there: with maxSize 9 and 4 shown, 5 remain. Any other value from 0 up
        // gives 1, and -1 (no tap yet) gives 0.
        return vPosition == 9 ? maxSize - mAdapter9.getDataSize() :
                vPosition == 10 ? maxSize - mAdapter10.getDataSize() :
                        vPosition >= 0 ? 1 : 0;
    }

    @Override
    protected void returnData(List list, int resetType) {
        if (vPosition == 1) {
            item1 = showSingle(list, IV1);
        } else if (vPosition == 2) {
            item2 = showSingle(list, IV2);
        } else if (vPosition == 3) {
            item3 = showSingle(list, IV3);
        } else if (vPosition == 4) {
            item4 = showSingle(list, IV4);
        } else if (vPosition == 5) {
            item5 = showSingle(list, IV5);
        } else if (vPosition == 6) {
            item6 = showSingle(list, IV6);
        } else if (vPosition == 7) {
            item7 = showSingle(list, IV7);
        } else if (vPosition == 8) {
            item8 = showSingle(list, IV8);
        } else if (vPosition == 9) {
            if (resetType == 0) {
                mAdapter9.addData(list);
            } else if (resetType == 1) {
                // A new ArrayList is built from list, so imgList9 is a separate object from the
                // caller's list.
                imgList9 = new ArrayList<>(list);
                mAdapter9.setData(imgList9);
            }
        } else if (vPosition == 10) {
            if (resetType == 0) {
                mAdapter10.addData(list);
            } else if (resetType == 1) {
                imgList10 = new ArrayList<>(list);
                mAdapter10.setData(imgList10);
            }
        }
        // Runs for every vPosition, including -1 when no container was tapped.
        refreshView();
    }

    @Override
    protected void refreshView() {
        // Each label reads 已上传 in the main_text_color_dark5 color when isUploaded accepts the
        // slot's item, and 未上传 in colorPrimary otherwise.
        if (isUploaded(item1)) {
            statusTV1.setText("已上传");
            statusTV1.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV1.setText("未上传");
            statusTV1.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (isUploaded(item2)) {
            statusTV2.setText("已上传");
            statusTV2.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV2.setText("未上传");
            statusTV2.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (isUploaded(item3)) {
            statusTV3.setText("已上传");
            statusTV3.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV3.setText("未上传");
            statusTV3.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (isUploaded(item4)) {
            statusTV4.setText("已上传");
            statusTV4.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV4.setText("未上传");
            statusTV4.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        if (isUploaded(item5)) {
            statusTV5.setText("已上传");
            statusTV5.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV5.setText("未上传");
            statusTV5.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (isUploaded(item6)) {
            statusTV6.setText("已上传");
            statusTV6.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV6.setText("未上传");
            statusTV6.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (isUploaded(item7)) {
            statusTV7.setText("已上传");
            statusTV7.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV7.setText("未上传");
            statusTV7.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (isUploaded(item8)) {
            statusTV8.setText("已上传");
            statusTV8.setTextColor(getResources().getColor(R.color.main_text_color_dark5));
        } else {
            statusTV8.setText("未上传");
            statusTV8.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // Grids have no status labels. Notifying both adapters redraws them after setData, addData
        // or a list swap.
        mAdapter9.notifyDataSetChanged();
        mAdapter10.notifyDataSetChanged();
    }

    /**
     * Binds grid 9 to imgList9. A tap on a cell with no item opens the picker, and a tap on an
     * item opens the viewer over imgList9 at that cell's index.
     */
    public void initGrid1() {
        mGridView9 = (GridView) findViewById(R.id.gridview9);
        mAdapter9 = new ImagePublishAdapterV2_0(this);
        mAdapter9.setData(imgList9);
        mGridView9.setAdapter(mAdapter9);
        mGridView9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                vPosition = 9;
                ImageItem item = (ImageItem) mAdapter9.getItem(positions);
                // When getItem returns null there is no image at that position, so the picker
                // opens and returnData later adds the result to this grid through vPosition 9.
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList9, positions);
                }
            }
        });
    }

    /**
     * Mirrors initGrid1 for mGridView10, mAdapter10 and imgList10, with vPosition 10 routing
     * picked images to this grid.
     */
    public void initGrid2() {
        mGridView10 = (GridView) findViewById(R.id.gridview10);
        mAdapter10 = new ImagePublishAdapterV2_0(this);
        mAdapter10.setData(imgList10);
        mGridView10.setAdapter(mAdapter10);
        mGridView10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                vPosition = 10;
                ImageItem item = (ImageItem) mAdapter10.getItem(positions);
                if (item == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer(imgList10, positions);
                }
            }
        });
    }
}
