/*
 * Collects the front and back ID card photos and uploads both in a single request. The record id
 * and the PersonalInfo arrive in the launching intent. Any existing ID photos are shown in a grid,
 * where tapping one opens a full-screen viewer. Tapping a slot records which slot it is in
 * vPosition, so the picker's result lands in that slot. Uploading needs both slots filled and a
 * confirmation, and on success it answers the caller with result code 0x0008.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.utils.NetworkUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.activity.takephoto.SelectPhotoReturnActivityV222;
import com.quavito.shopkeeper.activity.takephoto.adapter.PhotoShowAdapter;
import com.quavito.shopkeeper.entity.PersonalInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadIdentifyActivity extends SelectPhotoReturnActivityV222 {
    private SimpleDraweeView iv1;
    private SimpleDraweeView iv2;
    private GridView gridview2;
    private LinearLayout showLL;
    private PhotoShowAdapter adapter;
    /**
     * Slot the next picker result fills: 1 for front, 2 for back, and -1 before any tap, in which
     * case returnData ignores the result.
     */
    private int vPosition = -1;
    private String id;
    /**
     * Becomes non-null once a picture is picked for the front slot. After that, tapping the slot
     * opens the viewer instead of the picker.
     */
    private ImageItem item1;
    private ImageItem item2;
    private PersonalInfo personInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_identify;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        id = getIntent().getStringExtra("id");
        personInfo = (PersonalInfo) getIntent().getSerializableExtra("personInfo");
        setToolbar("身份证照片");
        iv1 = (SimpleDraweeView) findViewById(R.id.iv1);
        iv2 = (SimpleDraweeView) findViewById(R.id.iv2);
        // Limits each pick to one picture, since each slot holds one image.
        setMaxSize(1);
        submitBT = (Button) findViewById(R.id.submitBT);
        showLL = (LinearLayout) findViewById(R.id.showLL);
        gridview2 = (GridView) findViewById(R.id.gridview2);
        adapter = new PhotoShowAdapter(this);
        // Final so the grid listener can pass it on. It holds up to two existing paths, front then
        // back, with empty ones skipped; with only a back photo, the list has one entry at index
        // 0.
        final ArrayList<String> list = new ArrayList<>();
        if (personInfo != null) {
            if (StringUtils.isNotEmpty(personInfo.getIdPhoto())) {
                list.add( personInfo.getIdPhoto());
            }
            if (StringUtils.isNotEmpty(personInfo.getIdBackPhoto())) {
                list.add( personInfo.getIdBackPhoto());
            }
        }

        // The existing-photos section stays hidden when neither photo exists.
        if (list.size() > 0) {
            showLL.setVisibility(View.VISIBLE);
            adapter.setData(list);
            gridview2.setAdapter(adapter);
            gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(UploadIdentifyActivity.this,UrlPhotoVewerActivity.class);
                    intent.putExtra("image_list",list);
                    // The grid position indexes the list directly, so with only a back photo,
                    // position 0 opens the back photo.
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    protected int getRemainSize() {
        return 1;
    }

    @Override
    protected void returnData(List list, int resetType) {
        if (vPosition == 1) {
            item1=showSingle(list, iv1);
        } else if (vPosition == 2) {
            item2=showSingle(list, iv2);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 1;
                if (item1 == null) {
                    showPicWindow();
                } else {
                    // With a picture already in this slot, tapping shows it in the viewer instead
                    // of picking again.
                    showPhotoViewer((ArrayList) iv1.getTag(), 0);
                }
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPosition = 2;
                if (item2 == null) {
                    showPicWindow();
                } else {
                    showPhotoViewer((ArrayList) iv2.getTag(), 0);
                }
            }
        });
    }

    @Override
    protected void upload() {
        // Front is checked before back, so when both are missing only the front message appears.
        if (item1 == null) {
            AppContext.showToast("请选择身份证正面照");
        } else if (item2 == null) {
            AppContext.showToast("请选择身份证反面照");
        } else {
            final Bean b = new Bean();
            b.setId(id);
            // photos and keys are parallel lists: index 0 is the front file with "idPhoto", and
            // index 1 is the back file with "idBackPhoto". Their order must stay matched.
            final ArrayList<File> photos = new ArrayList<>();
            final ArrayList<String> keys = new ArrayList<>();
            photos.add(PhotoUtils.createPhotoFile(item1));
            keys.add("idPhoto");
            photos.add(PhotoUtils.createPhotoFile(item2));
            keys.add("idBackPhoto");
            // Nothing is sent until the user confirms the dialog, which warns that the new images
            // replace earlier ones.
            showMessageDialog("温馨提示", "所提交的图片将会覆盖之前所上传的图片，继续操作请按确定按钮。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "正在上传...";
                    // On a slow network only the progress text changes; the upload is the same.
                    if (!NetworkUtils.isFast(mContext)) {
                        msg = "网速较慢，请耐心等候...";
                    }
                    showLoadProgress(msg);
                    ApplyApi.uploadPhotos(mHandler, b, "/user/guarantor/apply/savePersonInfoBin", keys,
                            photos, new BaseResponseHandler() {
                                @Override
                                public void onRequestSuccess(BaseResponse baseResponse) {
                                    super.onRequestSuccess(baseResponse);
                                    AppContext.showToast("上传成功");
                                    dismissLoadProgress();
                                    // Result code 0x0008 tells SettingPersonInfoActivity (request
                                    // 1000) to mark the ID photos complete and reload.
                                    setResult(0x0008, new Intent());
                                    finish();
                                }

                                @Override
                                public void onRequestFailure(BaseResponse baseResponse) {
                                    super.onRequestFailure(baseResponse);
                                    // On failure the screen stays open with both pictures still
                                    // selected, so the user can retry.
                                    AppContext.showToast(baseResponse.getErrMsg());
                                    dismissLoadProgress();
                                }

                                @Override
                                public Handler getMainHandler() {
                                    return mHandler;
                                }
                            });
                }
            });
        }

    }
}
