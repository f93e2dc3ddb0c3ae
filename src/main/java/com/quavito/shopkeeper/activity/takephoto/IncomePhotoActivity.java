/*
 * Lets the user gather up to nine income photos and upload them, replacing earlier uploads. The
 * top grid shows the picked photos from the inherited dataList, plus one blank "add" cell while
 * there is room. The bottom grid shows URLs of photos already uploaded, passed in as
 * "incomeArray". Photos come back through refreshView or from PhotoViewerActivity, and each time
 * resetData rebuilds the top grid. On confirm, the presence of inspectionId picks one of two
 * upload endpoints. After the user agrees in a dialog, every file is sent under the key "photos".
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.NetworkUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.information.UrlPhotoVewerActivity;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImagePublishAdapter;
import com.quavito.shopkeeper.activity.takephoto.adapter.PhotoShowAdapter;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IncomePhotoActivity extends SelectPhotoReturnActivity implements View.OnClickListener {

    private ImagePublishAdapter mAdapter;
    private PhotoShowAdapter adapter2;
    private GridView mGridView;
    private GridView gridview2;
    /**
     * URLs of previously uploaded photos; null or empty hides the bottom section.
     */
    private ArrayList<String> photos;
    private String guarantorInAndExId;
    /**
     * Null when absent from the extras, which makes onClick use saveIncome rather than
     * saveIncomeInfo.
     */
    private String inspectionId;
    private String zcid;
    private TextView proxyTV;

    private LinearLayout photoLL;

    private LinearLayout showLL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_photo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("上传收入图片信息");
        proxyTV = (TextView) findViewById(R.id.proxyTV);
        photoLL = (LinearLayout) findViewById(R.id.photoLL);
        showLL = (LinearLayout) findViewById(R.id.showLL);

        // getExtras() is dereferenced directly, so this screen must be started with an extras
        // bundle.
        guarantorInAndExId = getIntent().getExtras().getString("guarantorInAndExId");
        inspectionId = getIntent().getExtras().getString("inspectionId");
        zcid = getIntent().getExtras().getString("zcid");
        photos = (ArrayList<String>) getIntent().getExtras().getSerializable("incomeArray");
        LogUtils.i("photos=" + photos);

        initGrid();

        // Caps the photo count; resetData compares against maxSize to decide whether the "add"
        // cell is shown.
        setMaxSize(9);
    }


    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.comfirmTV).setOnClickListener(this);
    }

    /**
     * 初始化
     */
    public void initGrid() {
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(IncomePhotoActivity.this);
        mGridView.setAdapter(mAdapter);
        // The blank item is the "add" cell; its empty sourcePath is how the click handler tells it
        // apart from real photos.
        mAdapter.addItem(new ImageItem());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ImageItem item = (ImageItem) mAdapter.getItem(position);
                // Any cell with a path is a real photo. Because the "add" cell is always last,
                // position equals that photo's index in dataList, which the viewer receives whole.
                if (StringUtils.isEmpty(item.sourcePath)) {
                    showPicWindow();
                } else {
                    Intent intent = new Intent(IncomePhotoActivity.this,
                            PhotoViewerActivity.class);
                    intent.putExtra("image_list", (Serializable) dataList);
                    intent.putExtra("current_img_position", position);
                    startActivityForResult(intent, 2000);
                }
            }
        });
        gridview2 = (GridView) findViewById(R.id.gridview2);
        gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter2 = new PhotoShowAdapter(IncomePhotoActivity.this);
        gridview2.setAdapter(adapter2);

        // Only show the uploaded-photos section when there is something in it.
        if (photos != null && photos.size()>0) {
            showLL.setVisibility(View.VISIBLE);
            adapter2.setData(photos);
        }else {
            showLL.setVisibility(View.GONE);
        }
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IncomePhotoActivity.this,
                    UrlPhotoVewerActivity.class);
            intent.putExtra("image_list", photos);
            intent.putExtra("current_img_position", position);
            startActivity(intent);
            }
        });



    }

    /**
     * 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer returns the possibly edited list, which replaces dataList before the grid is
        // rebuilt.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            ArrayList<ImageItem> list = (ArrayList<ImageItem>) data
                    .getSerializableExtra("dataList");
            if (list != null) {
                dataList = list;
                resetData();
            }

        }
    }

    private void resetData() {
        // Works on a copy so the blank "add" cell never enters dataList and is never uploaded.
        // With 4 photos the grid gets 5 cells; with 9 it gets exactly 9.
        ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
        imageItems.addAll(dataList);
        if (imageItems.size() < maxSize) {
            imageItems.add(new ImageItem());
        }
        mAdapter.setData(imageItems);

    }

    /**
     * Upload path used when no inspectionId was given. It sends guarantorInAndExId and zcid as the
     * bean's id.
     */
    private void saveIncome() {
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setId(zcid);
        // With no photos picked, only a toast is shown and no dialog or request is made.
        if (dataList.size() <= 0) {
            AppContext.showToast("请选择图片");
        } else {
            // Nothing is sent until the user confirms the warning that earlier uploads will be
            // overwritten.
            showMessageDialog("温馨提示", "所提交的图片将会覆盖之前所上传的图片，继续操作请按确定按钮", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "上传中...";
                    // On a 2G connection the progress text asks the user to wait longer.
                    if (StringUtils.equals(NetworkUtils.getNetworkType(IncomePhotoActivity.this), "2G")) {
                        msg = "当前为2G网络，请耐心等候...";
                    }
                    showLoadProgress(msg);
                    // This local list shadows the photos field. Files and keys are added in step,
                    // so both lists have one entry per dataList item in the same order.
                    ArrayList<File> photos = new ArrayList<File>();
                    ArrayList<String> keys = new ArrayList<String>();
                    for (int i = 0; i < dataList.size(); i++) {
                        // createPhotoFile returns null for an item without a sourcePath, so
                        // dataList items are expected to carry paths.
                        File file = PhotoUtils.createPhotoFile(dataList.get(i));
                        photos.add(file);
                        keys.add("photos");
                    }
                    // Callbacks run through mHandler. Success closes the screen, while failure
                    // shows the server message and keeps the photos so the user can retry.
                    ApplyApi.uploadPhotos(mHandler, bean, "/user/guarantor/apply/addIncomeItemBin", keys, photos, new BaseResponseHandler() {
                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            super.onRequestSuccess(baseResponse);
                            AppContext.showToast("上传成功");
                            dismissLoadProgress();
                            finish();
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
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

    /**
     * Same flow as saveIncome, but the bean also carries inspectionId and the request goes to the
     * inspection endpoint.
     */
    private void saveIncomeInfo() {
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setId(zcid);
        bean.setInspctionId(inspectionId);
        if (dataList.size() <= 0) {
            AppContext.showToast("请选择图片");
        } else {
            showMessageDialog("温馨提示", "所提交的图片将会覆盖之前所上传的图片，继续操作请按确定按钮", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "上传中...";
                    if (StringUtils.equals(NetworkUtils.getNetworkType(IncomePhotoActivity.this), "2G")) {
                        msg = "当前为2G网络，请耐心等候...";
                    }
                    showLoadProgress(msg);
                    ArrayList<File> photos = new ArrayList<File>();
                    ArrayList<String> keys = new ArrayList<String>();
                    for (int i = 0; i < dataList.size(); i++) {
                        File file = PhotoUtils.createPhotoFile(dataList.get(i));
                        photos.add(file);
                        keys.add("photos");
                    }
                    ApplyApi.uploadPhotos(mHandler, bean, "/user/guarantee/inspction/addIncomItemBin", keys, photos, new BaseResponseHandler() {
                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            super.onRequestSuccess(baseResponse);
                            AppContext.showToast("上传成功");
                            dismissLoadProgress();
                            finish();
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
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

    @Override
    protected void refreshView(List<ImageItem> list) {
        if (list != null && list.size() > 0) {
            resetData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmTV:
                // inspectionId is the sole switch between the two endpoints.
                if (inspectionId == null) {
                    saveIncome();
                } else {
                    saveIncomeInfo();
                }
                break;
            default:
                break;
        }


    }

}
