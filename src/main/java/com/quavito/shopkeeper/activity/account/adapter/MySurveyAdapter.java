/*
 * Builds rows for a survey list by inflating the survey item layout, attaching an empty holder
 * through the view tag and reusing it on later calls; no data is bound, so every row shows the
 * layout as inflated.
 */
package com.quavito.shopkeeper.activity.account.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;

/**
 * 描述: 我的调研适配器
 */
public class MySurveyAdapter extends BaseListAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_survey,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public class ViewHolder {
        public ViewHolder(View convertView) {
        }
    }
}
