/*
 * Grid adapter for images stored on the server. Each item is either a
 * CreditInfoEntity.CreditRatingPhoto, whose getPhoto() path is used, or a plain String path. That
 * path is appended to SERVER_URL + "/cguarantee/oAuth/image" and loaded as a thumbnail.
 */
package com.quavito.shopkeeper.activity.takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.CreditInfoEntity;

/**
 * 里面存放的是服务器的图片链接
 */
public class PhotoShowAdapter extends BaseAdapter {

    private Context mContext;

    public PhotoShowAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.ab_item_publish, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (dataList != null && dataList.size() > 0) {

            // Items of any other type leave the cell showing whatever image the recycled view
            // held.
            if (dataList.get(position) instanceof CreditInfoEntity.CreditRatingPhoto) {
                CreditInfoEntity.CreditRatingPhoto photo = (CreditInfoEntity.CreditRatingPhoto) dataList
                        .get(position);
                String url = AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + photo.getPhoto();
                PhotoUtils.showThumbnail(mContext, holder.imageIv, UriUtil.parseUriOrNull(url));
            } else if (dataList.get(position) instanceof String) {
                String url = AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + dataList.get(position);
                PhotoUtils.showThumbnail(mContext, holder.imageIv, UriUtil.parseUriOrNull(url));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        private SimpleDraweeView imageIv;

        public ViewHolder(View view) {
            // Unlike the publish adapters' holders, no placeholder image or background is set
            // here.
            imageIv = (SimpleDraweeView) view.findViewById(R.id.item_grid_image);
        }
    }
}
