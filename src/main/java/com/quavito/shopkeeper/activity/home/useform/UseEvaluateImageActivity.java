/*
 * Lets the user attach one photo to each of three fixed slots of an inspection's summary record,
 * and shows for each slot whether its photo is uploaded. loadData fetches the photos the server
 * already holds. prePhotos fills the slots and keeps summaryId, then loadDbData lays any locally
 * stored pictures over them. A tap on a slot records vPosition before the picker or viewer opens,
 * so returnData knows which slot a chosen image belongs to. resetUnUploads queues each slot's
 * pending image for upload against summaryId.
 */
package com.quavito.shopkeeper.activity.home.useform;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotosEntity;
import com.quavito.shopkeeper.db.model.UPicture;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.CommonApi;

import java.util.ArrayList;
import java.util.List;

public class UseEvaluateImageActivity extends UPictureUploadActivity {

    /**
     * Current image of each slot. Each is null until filled from the server, the local store or
     * the picker. Slots 1 to 3 match the vPosition values and the positions passed to bindData.
     */
    private ImageItem item1, item2, item3;
    /**
     * Slot tapped last. It stays -1 until the first tap, and while it is -1 getRemainSize returns
     * 0 and returnData stores nothing.
     */
    private int vPosition = -1;

    /**
     * Taken from the getPhotos response. It is the key that resetUnUploads binds newly picked
     * images to.
     */
    private String inspectionId, summaryId;

    private SimpleDraweeView IV1, IV2, IV3;
    private TextView statusTV1, statusTV2, statusTV3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_evaluate_industry;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        dbTableType = "综合评价证明图片";
        inspectionId = getIntent().getStringExtra("inspectionId");
        // The inspection id serves as the base class's table id, and the type string also titles
        // the toolbar.
        dbTableId = inspectionId;
        setToolbar(dbTableType);

        IV1 = (SimpleDraweeView) findViewById(R.id.iv1);
        IV2 = (SimpleDraweeView) findViewById(R.id.iv2);
        IV3 = (SimpleDraweeView) findViewById(R.id.iv3);

        statusTV1 = (TextView) findViewById(R.id.statusTV1);
        statusTV2 = (TextView) findViewById(R.id.statusTV2);
        statusTV3 = (TextView) findViewById(R.id.statusTV3);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The request asks for photos of the Summary sub type under the base class's uploadType.
        Bean bean = new Bean();
        bean.setInspctionId(inspectionId);
        bean.setMainType(uploadType);
        bean.setSubType1("Summary");

        CommonApi.request(true, bean, "/user/upload/getPhotos", new BaseResponseHandler() {

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // On failure, the layout offers a retry that repeats the whole request.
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

                // Order matters here. Server photos fill the slots first, and loadDbData then
                // reassigns any slot that has a stored local picture. For example, a stored
                // picture for slot 2 replaces the server image in item2, and refreshView then
                // updates the labels for the final set.
                prePhotos(response);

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

    @Override
    protected void loadDbData() {
        // Each stored picture is routed to a slot by its vPosition, and positions outside 1 to 3
        // are skipped. The whole list is handed to removeDbData once it has been shown.
        List<UPicture> list = getDbData();
        if (list != null && list.size() > 0) {
            for (UPicture picture : list) {
                switch (picture.vPosition) {
                    case 1:
                        item1 = showSingle(parseDbImage(picture), IV1);
                        break;
                    case 2:
                        item2 = showSingle(parseDbImage(picture), IV2);
                        break;
                    case 3:
                        item3 = showSingle(parseDbImage(picture), IV3);
                        break;

                    default:
                        break;
                }
            }

            removeDbData(list);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Each slot handler records its position before anything else. If the view has a tag, the
        // viewer opens at index 0; if not, the picker opens. The cast relies on the tag holding an
        // ArrayList of ImageItem.
        IV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vPosition = 1;
                if (IV1.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV1.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

        IV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                vPosition = 3;
                if (IV3.getTag() != null) {
                    showPhotoViewer((ArrayList<ImageItem>) IV3.getTag(), 0);
                } else {
                    showPicWindow();
                }
            }
        });

    }

    @Override
    protected int getRemainSize() {
        // A slot holds one image, so the picker may return one image once any slot has been
        // tapped. Before the first tap, vPosition is -1 and this returns 0.
        return vPosition >= 0 ? 1 : 0;
    }

    @Override
    protected void returnData(List images, int type) {
        // The type argument is not used here. Images go to the slot tapped last, and if vPosition
        // is still -1 no slot changes but the labels are still refreshed.
        if (vPosition == 1) {
            item1 = showSingle(images, IV1);
        } else if (vPosition == 2) {
            item2 = showSingle(images, IV2);
        } else if (vPosition == 3) {
            item3 = showSingle(images, IV3);
        }
        refreshView();
    }

    @Override
    protected void resetUnUploads() {
        // A slot is queued only when isUnUpload accepts its item. All three slots bind to
        // summaryId under ROW_ID with the Summary sub type, each with its own photo field and
        // position.
        super.resetUnUploads();
        if (isUnUpload(item1)) {
            bindData(item1, 1, uploadType, "Summary", "PersonalPhoto", "ROW_ID", summaryId, true);
            unUploads.add(item1);
        }

        if (isUnUpload(item2)) {
            bindData(item2, 2, uploadType, "Summary", "GanranteePhoto", "ROW_ID", summaryId, true);
            unUploads.add(item2);
        }

        if (isUnUpload(item3)) {
            bindData(item3, 3, uploadType, "Summary", "GroupPhoto", "ROW_ID", summaryId, true);
            unUploads.add(item3);
        }
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // An item that isUploaded accepts gets the uploaded label in the darker text color. Any
        // other case gets the not-uploaded label in the primary color.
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
    }

    private void prePhotos(BaseResponse response) {
        // The response data is parsed as one Photo whose three fields each hold the images of one
        // slot. A null result or an empty field leaves that slot as it was.
        PhotosEntity.Photo photo = new Gson().fromJson(response.getData(), PhotosEntity.Photo.class);
        if (photo != null) {
            summaryId = photo.getSummaryId();
            if (StringUtils.isNotEmpty(photo.getPERSONAL_PHOTO())) {
                item1 = showSingle(parseNetImageList(photo.getPERSONAL_PHOTO()), IV1);
                // Server images are bound to the photo's own ROW_ID. Picks queued in
                // resetUnUploads bind to summaryId instead.
                bindData(item1, 1, uploadType, "Summary", "PersonalPhoto", "ROW_ID", photo.getROW_ID(), true);
            }

            if (StringUtils.isNotEmpty(photo.getGUARANTEE_PHOTO())) {
                item2 = showSingle(parseNetImageList(photo.getGUARANTEE_PHOTO()), IV2);
                bindData(item2, 2, uploadType, "Summary", "GanranteePhoto", "ROW_ID", photo.getROW_ID(), true);
            }

            if (StringUtils.isNotEmpty(photo.getGROUP_PHOTO())) {
                item3 = showSingle(parseNetImageList(photo.getGROUP_PHOTO()), IV3);
                bindData(item3, 3, uploadType, "Summary", "GroupPhoto", "ROW_ID", photo.getROW_ID(), true);
            }
        }
        refreshView();
    }
}
