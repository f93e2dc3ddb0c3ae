/*
 * Grid adapter for locally chosen images. It shows each image's file thumbnail and adds one
 * trailing add-picture cell until nine images are present.
 */
package com.quavito.shopkeeper.activity.takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.base.BaseAdapter;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.model.ImageItem;

/**
 * 选中的图片九宫格显示
 */
public class ImagePublishAdapter extends BaseAdapter {

    private Context mContext;

    @Override
    public int getCount() {
        // 0 images give 1 cell (just the add cell), 4 images give 5 cells (the add cell at
        // position 4), and 9 or more give exactly the image count with no add cell.
        return (getDataSize() == 0) ? 1 : (getDataSize() < 9 ? getDataSize() + 1
                : getDataSize());
    }

    public ImagePublishAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.ab_item_publish, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Any position at or past the data size is the add cell, which gets the add-picture
        // drawable and the gray divider background.
        if (getDataSize() > 0 && position < getDataSize()) {

            ImageItem item = (ImageItem) dataList.get(position);
            // An empty sourcePath leaves the cell showing whatever image the recycled view held.
            if (StringUtils.isNotEmpty(item.sourcePath)) {
                PhotoUtils.showThumbnail(mContext, holder.imageIV, UriUtil.parseUriOrNull("file://" + item.sourcePath));
            }
        } else {
            holder.imageIV.setImageResource(R.drawable.btn_add_pic);
            holder.imageIV.setBackgroundResource(R.color.divider_color_gray2);
        }

        return convertView;
    }

    public class ViewHolder {
        private SimpleDraweeView imageIV;

        public ViewHolder(View view) {
            imageIV = (SimpleDraweeView) view.findViewById(R.id.item_grid_image);
            // Each new cell starts as the add-picture placeholder on the bg_gray background until
            // getRealView fills it.
            imageIV.setImageResource(R.drawable.btn_add_pic);
            imageIV.setBackgroundResource(R.color.bg_gray);
        }


    }
}
