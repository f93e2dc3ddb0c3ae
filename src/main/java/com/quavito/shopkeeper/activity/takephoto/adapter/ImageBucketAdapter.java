/*
 * List adapter for photo albums. Each row shows the first image of an ImageBucket as its cover,
 * the bucket name, and the image count followed by "张".
 */
package com.quavito.shopkeeper.activity.takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.model.ImageBucket;

/**
 * 图片来源
 */
public class ImageBucketAdapter extends BaseAdapter {

    private Context mContext;

    public ImageBucketAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A convertView is reused only when it already carries a ViewHolder tag; otherwise the row
        // is inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.ab_item_bucket_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ImageBucket item = (ImageBucket) getItem(position);

        // The cover is set only when the bucket has images. An empty bucket keeps whatever cover
        // the recycled row last showed.
        if (item != null && item.imageList != null && item.imageList.size() > 0) {
            PhotoUtils.showThumbnail(mContext, holder.coverIv, UriUtil.parseUriOrNull("file://" + item.imageList.get(0).sourcePath));
        }

        holder.titleTv.setText(item.bucketName);
        // A count of 12 is shown as "12张".
        holder.countTv.setText(item.count + "张");

        return convertView;
    }

    public class ViewHolder {
        private SimpleDraweeView coverIv;
        private TextView titleTv;
        private TextView countTv;

        public ViewHolder(View view) {
            coverIv = (SimpleDraweeView) view.findViewById(R.id.cover);
            titleTv = (TextView) view.findViewById(R.id.title);
            countTv = (TextView) view.findViewById(R.id.count);
        }

    }
}
