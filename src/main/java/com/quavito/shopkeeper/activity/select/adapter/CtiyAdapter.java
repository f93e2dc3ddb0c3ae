package com.quavito.shopkeeper.activity.select.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.common.address.entity.RegionEntity;

/**
 * The regions of one level (province, city, district or town), one name per row.
 */
public class CtiyAdapter extends BaseAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // The single-text row of the bank picker serves here too.
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_slelect_bank, null);
        }
        RegionEntity region = (RegionEntity) dataList.get(position);
        ((TextView) convertView.findViewById(R.id.bankTV)).setText(region.getName());
        return convertView;
    }
}
