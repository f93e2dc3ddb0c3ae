/*
 * Lets the user pick local photos into an editable grid, shows previously uploaded photos from
 * URLs in a second grid, and prepares the upload for the SelectPhotoReturnActivityV222 base class.
 * The base class works through overrides and inherited fields: initViews fills uploadBean and
 * uploadUri from the Intent, getRemainSize caps further picks, and returnData receives picked
 * photos. preUpload fills uploadPhotos and uploadKeys and returns whether there is anything to
 * upload.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoViewerActivity;
import com.quavito.shopkeeper.activity.takephoto.SelectPhotoReturnActivityV222;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImagePublishAdapter;
import com.quavito.shopkeeper.activity.takephoto.adapter.PhotoShowAdapter;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传控制类
 *
 */
public class ImagesUploadActivity extends SelectPhotoReturnActivityV222 {

    /**
     * Local photos the user picked; preUpload builds the upload list from them, and the viewer is
     * given them.
     */
    private ArrayList<ImageItem> imgList = new ArrayList<ImageItem>();
    private ImagePublishAdapter adapter1;
    private GridView gridview1;

    private PhotoShowAdapter adapter2;
    private GridView gridview2;


    private String title;
    private ArrayList<String> urlPhotos;

    private LinearLayout showLL;
    /**
     * Upload key taken from the Intent; it is attached once per uploaded file.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.ab_act_publish;
    }

    @Override
    protected int getRemainSize() {
        // Picks still allowed: with a maxSize of 9 and 3 photos in adapter1, 6 more can be chosen.
        return maxSize - adapter1.getDataSize();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        title = getIntent().getStringExtra("title");
        urlPhotos = (ArrayList<String>) getIntent().getSerializableExtra("urlPhotos");
        uploadBean = (Bean) getIntent().getSerializableExtra("uploadBean");
        uploadUri = getIntent().getStringExtra("uploadUri");
        key = getIntent().getStringExtra("key");
        setToolbar(title);
        showLL = (LinearLayout) findViewById(R.id.showLL);
        initGrid();
    }

    @Override
    protected void returnData(List photos, int resetType) {
        // resetType 0 appends the picked photos, while 1 replaces the whole selection with a new
        // list copied from them. Other values change nothing.
        if (resetType == 0) {
            adapter1.addData(photos);
        } else if (resetType == 1) {
            imgList = new ArrayList<>(photos);
            adapter1.setData(imgList);
        }
    }

    public void initGrid() {
        gridview1 = (GridView) findViewById(R.id.gridview);
        adapter1 = new ImagePublishAdapter(this);
        adapter1.setData(imgList);
        gridview1.setAdapter(adapter1);
        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = (ImageItem) adapter1.getItem(position);
                // A null item is the grid's add cell, so tapping it opens the picker instead of
                // the viewer.
                if (item == null) {
                    showPicWindow();
                } else {
                    Intent intent = new Intent(ImagesUploadActivity.this, PhotoViewerActivity.class);
                    intent.putExtra("image_list", imgList);
                    intent.putExtra("current_img_position", position);
                    // Started for a result with request code 2000.
                    startActivityForResult(intent, 2000);
                }
            }
        });
        gridview2 = (GridView) findViewById(R.id.gridview2);
        adapter2 = new PhotoShowAdapter(this);
        // The URL grid and its container are set up only when there are remote photos; otherwise
        // showLL keeps the visibility it has in the layout.
        if (urlPhotos != null && urlPhotos.size() > 0) {
            showLL.setVisibility(View.VISIBLE);
            adapter2.setData(urlPhotos);
            gridview2.setAdapter(adapter2);
            gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ImagesUploadActivity.this, UrlPhotoVewerActivity.class);
                    intent.putExtra("image_list", urlPhotos);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected boolean preUpload() {
        // With nothing selected, it shows a prompt and returns false.
        if (imgList.size() <= 0) {
            AppContext.showToast("请选择图片");
            return false;
        } else {
            File file;
            // Each file gets the same key, so uploadPhotos and uploadKeys grow together: 3 photos
            // add 3 files and 3 copies of key.
            for (int i = 0; i < imgList.size(); i++) {
                file = new File(imgList.get(i).sourcePath);
                uploadPhotos.add(file);
                uploadKeys.add(key);
            }
            return true;
        }
    }
}
