/*
 * Shows one album's images in a grid and lets the user pick some of them, returning the picks as
 * "dataList". Each tap flips the item's isSelected flag, which the adapter draws. The same tap
 * also updates selectedImgs, the picks keyed by imageId. An allowance above 1 gives multi-select
 * up to that count. An allowance of 0 or 1 gives single-select, where a new tap replaces the
 * previous pick. The confirm label shows the picked count against the allowance and is refreshed
 * after each tap.
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.adapter.ImageSelectAdapter;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片列表
 *
 */
public class ImageChooseActivity extends BaseActivity implements View.OnClickListener {

    private GridView mGridView;

    private ImageSelectAdapter mAdapter;

    private TextView saveTV;

    private List<ImageItem> mDataList = new ArrayList<ImageItem>();

    /**
     * Keyed by imageId, so items sharing an id count as one pick.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();

    private int availableSize;

    /**
     * Grid position of the current pick in single-select mode, or -1 when nothing is picked; used
     * to clear and redraw that row when another is tapped.
     */
    private int currentSingleIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.ab_act_image_choose;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        String mBucketName = getIntent().getStringExtra("buck_name");
        if (StringUtils.isEmpty(mBucketName)) {
            mBucketName = "请选择";
        }
        setToolbar(mBucketName);
        availableSize = getIntent().getIntExtra("can_add_image_size", 0);
        // The incoming items' isSelected flags are what the adapter renders, and the click handler
        // mutates these same objects.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(
                "image_list");

        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageSelectAdapter(ImageChooseActivity.this);
        mAdapter.setData(mDataList);
        mGridView.setAdapter(mAdapter);
        saveTV = (TextView) findViewById(R.id.comfirmTV);
        // For example, with nothing picked and an allowance of 3 this reads "完成(0/3)".
        saveTV.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
        saveTV.setOnClickListener(this);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmTV:
                Intent intent = new Intent();
                // Values are copied into a new list in HashMap iteration order, not tap order. An
                // empty selection still returns RESULT_OK with an empty list.
                intent.putExtra("dataList", new ArrayList(selectedImgs.values()));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setOnItemClickListener() {
        super.setOnItemClickListener();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mDataList.get(position);
                // Tapping a picked item always unpicks it, in either mode.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                    currentSingleIndex = -1;
                } else {
                    // Multi-select. With an allowance of 3 and three items picked, a fourth tap
                    // returns early, changing neither flags nor label.
                    if (availableSize > 1) {
                        if (selectedImgs.size() >= availableSize) {
                            return;
                        }

                        item.isSelected = true;
                        selectedImgs.put(item.imageId, item);
                    } else {
                        // Single-select. The previous pick is cleared and its row redrawn first,
                        // so only one cell shows as selected.
                        if (currentSingleIndex >= 0) {
                            ImageItem singleItem = mDataList.get(currentSingleIndex);
                            singleItem.isSelected = false;
                            mAdapter.updateSingleRow(mGridView, currentSingleIndex);
                        }
                        selectedImgs.clear();
                        item.isSelected = true;
                        selectedImgs.put(item.imageId, item);
                        currentSingleIndex = position;
                    }
                }
                saveTV.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
                // Only the tapped row is redrawn rather than the whole grid.
                mAdapter.updateSingleRow(mGridView, position);
            }
        });
    }
}
