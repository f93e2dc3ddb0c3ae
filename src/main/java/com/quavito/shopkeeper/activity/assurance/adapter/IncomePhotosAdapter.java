/*
 * Shows one photo thumbnail per path string in the list passed to the constructor. getView builds
 * each image URL from AppConfig.SERVER_URL, a fixed image route and the item string, and hands it
 * to PhotoUtils.showThumbnail to load into the row's SimpleDraweeView.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.constant.AppConfig;

import java.util.ArrayList;

public class IncomePhotosAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> photosURLs = new ArrayList<String>();

    public IncomePhotosAdapter(Context context, ArrayList<String > photosURLs){
        mContext = context;
        // Keeps the caller's list reference itself, so getCount and getItem read it directly; it
        // must not be null.
        this.photosURLs = photosURLs;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return photosURLs.size();
    }

    public String getItem(int i) {
        return photosURLs.get(i);
    }

    /**
     * Positions double as item ids.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_income_photo, null);
            holder = new ViewHolder();
            holder.photo = (SimpleDraweeView) view.findViewById(R.id.photoIV);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Empty paths skip loading. The path is appended as it is, so for "/a.jpg" the URL becomes
        // SERVER_URL + "/cguarantee/oAuth/image/a.jpg".
        if(!TextUtils.isEmpty(getItem(i)))
            PhotoUtils.showThumbnail(mContext, holder.photo, UriUtil.parseUriOrNull(AppConfig.SERVER_URL + "/cguarantee/oAuth/image"
                    + getItem(i)));
        return view;
    }

    private class ViewHolder {
        SimpleDraweeView photo;
    }
}
