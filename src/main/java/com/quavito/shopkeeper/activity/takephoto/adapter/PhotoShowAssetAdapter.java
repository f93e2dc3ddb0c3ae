/*
 * Binds each list item to a row holding a SimpleDraweeView and loads its image from the server's
 * image endpoint with the item's path appended. Items may be PhotoEntity objects or plain path
 * strings. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.quavito.shopkeeper.activity.takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.PhotoEntity;

/**
 * Desc：图片展示
 * <p/>
 */
public class PhotoShowAssetAdapter extends BaseAdapter {

    private Context mContext;

    public PhotoShowAssetAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    protected View getRealView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A view that carries a tag is a recycled row, so its holder is reused instead of
        // inflating the layout again.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.ab_item_publish, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // With a null or empty dataList the row is returned without an image set.
        if (dataList != null && dataList.size()>0) {
            if (dataList.get(i) instanceof PhotoEntity) {
                PhotoEntity photoActivity = (PhotoEntity) dataList.get(i);
                // The photo path is concatenated straight after the endpoint with no separator, so
                // the stored path has to carry its own leading slash.
                viewHolder.imageIv.setImageURI(UriUtil.parseUriOrNull(AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + photoActivity.getPhoto()));

            } else if (dataList.get(i) instanceof String) {
                // Plain strings are treated as image paths and go through the same URL
                // concatenation as PhotoEntity photos.
                String url = (String) dataList.get(i);
                viewHolder.imageIv.setImageURI(UriUtil.parseUriOrNull(AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + url));
            }

        }
        return view;
    }


    public class ViewHolder {
        private SimpleDraweeView imageIv;

        public ViewHolder(View view) {
            imageIv = (SimpleDraweeView) view.findViewById(R.id.item_grid_image);
        }
    }
}
