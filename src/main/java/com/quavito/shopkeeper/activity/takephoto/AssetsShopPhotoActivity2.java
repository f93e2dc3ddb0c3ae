/*
 * Lets the user pick up to nine local photos and upload them to the URL from the extras, while a
 * second grid shows photos the caller passed in, each of which opens full size on tap. dataList,
 * maxSize, mHandler and showPicWindow are inherited from SelectPhotoReturnActivity. Tapping the
 * empty cell opens the picker. Tapping a picked photo opens PhotoViewerActivity, whose returned
 * "dataList" replaces the selection. On confirm, save chooses the form key and bean fields from
 * the "type" extra, asks for confirmation, uploads every picked file, and on success finishes with
 * result code 8 and "result" set to "Y".
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quavito.library.utils.NetworkUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.information.UrlPhotoVewerActivity;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImagePublishAdapter;
import com.quavito.shopkeeper.activity.takephoto.adapter.PhotoShowAssetAdapter;
import com.quavito.shopkeeper.entity.PhotoEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssetsShopPhotoActivity2 extends SelectPhotoReturnActivity implements View.OnClickListener {

    private ImagePublishAdapter mAdapter;
    private GridView mGridView;

    private ArrayList<PhotoEntity> photos;//带入的图片集合
    private GridView gridview2;

    private PhotoShowAssetAdapter adapter2;
    private String inspectionId;
    private String type; //上传类型（营业执照/实拍照片）
    private String id; //参数ID
    private String url;//上传接口
    private LinearLayout showLL;
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.ab_act_publish;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("上传图片");
       if(getIntent().getExtras()!=null||getIntent().getExtras().getString("inspectionId")!=null) inspectionId = getIntent().getExtras().getString("inspectionId");
        // photos is read in both branches; type is kept only when present and later decides the
        // form key in save.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getString("type")!=null){
            type = getIntent().getExtras().getString("type");
            photos = (ArrayList<PhotoEntity>) getIntent().getExtras().getSerializable("photos");
        }else{
            photos = (ArrayList<PhotoEntity>) getIntent().getExtras().getSerializable("photos");
        }
        // id goes into the bean's id field; url is the endpoint passed to ApplyApi.uploadPhotos.
        id = getIntent().getExtras().getString("id");
        url = getIntent().getExtras().getString("url");
        showLL = (LinearLayout) findViewById(R.id.showLL);
        initGrid();
        // resetData appends the add cell only while the selection is below maxSize: four photos
        // give five cells, and nine give nine.
        setMaxSize(9);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmTV:
                save();
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.comfirmTV).setOnClickListener(this);
    }
    public void initGrid() {
        mGridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector hides the default press highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mAdapter = new ImagePublishAdapter(this);
        mGridView.setAdapter(mAdapter);
        // The initial single empty ImageItem is the add cell; an item with an empty sourcePath
        // opens the picker when tapped.
        mAdapter.addItem(new ImageItem());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = (ImageItem) mAdapter.getItem(position);
                if (StringUtils.isEmpty(item.sourcePath)) {
                    showPicWindow();
                } else {
                    Intent intent = new Intent(AssetsShopPhotoActivity2.this, PhotoViewerActivity.class);
                    // Request code 2000 ties this launch to the check in onActivityResult.
                    intent.putExtra("image_list", (Serializable) dataList);
                    intent.putExtra("current_img_position", position);
                    startActivityForResult(intent, 2000);
                }
            }
        });
        gridview2 = (GridView) findViewById(R.id.gridview2);
        gridview2.setSelector(new ColorDrawable(0));
        adapter2 = new PhotoShowAssetAdapter(this);
        gridview2.setAdapter(adapter2);
        if(photos!=null && photos.size()>0){
            showLL.setVisibility(View.VISIBLE);
            adapter2.setData(photos);
        }else{
            showLL.setVisibility(View.GONE);
        }
        // Passes the incoming photos list and the tapped index; it is started without a request
        // code, so nothing comes back.
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击浏览大图
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AssetsShopPhotoActivity2.this, UrlPhotoVewerActivity.class);
                intent.putExtra("image_list", photos);
                intent.putExtra("current_img_position", position);
                startActivity(intent);
            }
        });

    }
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the viewer with a non-null "dataList" replaces the
		// selection.
		if (requestCode == 2000 && resultCode == RESULT_OK) {
			ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("dataList");
            if(list!=null){
                dataList = list;
                resetData();
            }
		}
	}

    private void resetData() {
        // Works on a copy, so the trailing placeholder never reaches dataList, which save turns
        // into files.
        ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
        imageItems.addAll(dataList);
        if (imageItems.size() < maxSize) {
            imageItems.add(new ImageItem());
        }
        mAdapter.setData(imageItems);
    }

    /**
     * 提交
     */
    private void save() {
        // Default form key for every file; it is replaced below only for the two named upload
        // types.
        key = "photos";
        final Bean bean = new Bean();
        bean.setId(id);
        if(StringUtils.isNotEmpty(inspectionId))bean.setInspctionId(inspectionId);
        // For example, type 营业执照 sets uploadType and switches the key to "businessInfoBin", while
        // any other non-empty type sets type and keeps "photos". An empty type changes neither the
        // key nor the bean.
        if(StringUtils.isNotEmpty(type)){
            if(type.equals("营业执照")||type.equals("实拍照片")){
                bean.setUploadType(type);
                key = "businessInfoBin";
            }else{
                bean.setType(type);
            }
        }
        // With no photos picked, a toast is shown and no request is made.
        if(dataList.size()<=0){
            AppContext.showToast("请选择图片");
        }
        else{
            // Nothing uploads until the dialog's confirm listener runs; the text warns that
            // earlier uploads will be overwritten.
            showMessageDialog("温馨提示", "所提交的图片将会覆盖之前所上传的图片，继续操作请按确定按钮", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "上传中...";
                    // Only a network type of exactly "2G" switches to the longer waiting message.
                    if(StringUtils.equals(NetworkUtils.getNetworkType(AssetsShopPhotoActivity2.this), "2G")){
                        msg = "当前为2G网络，请耐心等候...";
                    }
                    showLoadProgress(msg);
                    // This local list shadows the photos field; keys and files are filled in step,
                    // so every file is sent under the single key chosen above.
                    ArrayList<File> photos = new ArrayList<File>();
                    ArrayList<String> keys = new ArrayList<String>();
                    for (int i = 0; i < dataList.size(); i++) {
                        File file = new File(dataList.get(i).sourcePath);
                        photos.add(file);
                        keys.add(key);
                    }
                    ApplyApi.uploadPhotos(mHandler, bean, url, keys, photos, new BaseResponseHandler(){
                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            // On success, the progress dialog closes and the activity returns
                            // result code 8 with "result" set to "Y" before finishing.
                            super.onRequestSuccess(baseResponse);
                            AppContext.showToast("上传成功");
                            dismissLoadProgress();
                            Intent in = new Intent();
                            in.putExtra("result","Y");
                            setResult(8,in);
                            finish();
                        }

                        @Override
                        public void onRequestFailure(BaseResponse baseResponse) {
                            super.onRequestFailure(baseResponse);
                            // On failure, the server's message is shown and the activity stays
                            // open with the selection intact, so the user can retry.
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
		// Rebuilds the grid from dataList rather than from the list argument, and only when the
		// argument is non-empty.
		if (list != null && list.size() > 0) {
			resetData();
		} 	
	}
}
