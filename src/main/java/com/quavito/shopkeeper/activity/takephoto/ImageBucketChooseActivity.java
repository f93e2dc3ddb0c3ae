/*
 * Shows the device's photo albums and relays a picked set of images back to its caller. The album
 * list comes from ImageFetcher and feeds both the adapter and the click handler. Tapping a
 * non-empty album opens ImageChooseActivity with that album's images and the caller's remaining
 * allowance. When that screen returns a non-empty "dataList", it is passed upward as "selectList".
 * Either way this screen then closes.
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImageBucketAdapter;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.model.ImageBucket;
import com.quavito.shopkeeper.model.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片目录
 *
 */
public class ImageBucketChooseActivity extends BaseActivity {
    private ListView mListView;
    private ImageBucketAdapter mAdapter;
    /**
     * Request code for ImageChooseActivity; onActivityResult only reacts to results carrying it.
     */
    private static final int SELECT_PICTURE = 1;

    /**
     * How many more images the caller allows, read from "can_add_image_size" (0 if absent) and
     * passed unchanged to the chooser.
     */
    private int availableSize;

    private List<ImageBucket> list = new ArrayList<ImageBucket>();

    @Override
    protected int getLayoutId() {
        return R.layout.ab_act_image_bucket_choose;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("相册");
        mListView = (ListView) findViewById(R.id.listview);
        initData();
    }

    private void initData() {
        availableSize = getIntent().getIntExtra("can_add_image_size", 0);
        // The field is replaced by the fetched list, so the click handler's list.get(position)
        // indexes the same rows the adapter shows.
        list = ImageFetcher.getInstance(ImageBucketChooseActivity.this).getImagesBucketList(false);
        mAdapter = new ImageBucketAdapter(ImageBucketChooseActivity.this);
        mAdapter.setData(list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setOnItemClickListener() {
        super.setOnItemClickListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Albums with a null or empty image list show a toast instead of opening an empty
                // chooser.
                if (list.get(position).imageList != null && list.get(position).imageList.size() > 0) {
                    Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                    intent.putExtra("image_list", (Serializable) list.get(position).imageList);
                    intent.putExtra("buck_name", list.get(position).bucketName);
                    intent.putExtra("can_add_image_size", availableSize);
                    startActivityForResult(intent, SELECT_PICTURE);
                } else {
                    AppContext.showToast("该相册下没有图片");
                }
            }

        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves this screen open so the user can try another album.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            ArrayList<ImageItem> selectList = (ArrayList<ImageItem>) data.getSerializableExtra("dataList");

            // An empty selection sets no result, so after finish() the caller sees the default
            // RESULT_CANCELED.
            if (selectList != null && selectList.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("selectList", selectList);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }
}
