package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.BusinessNewEntity.BusinessInfos;

import java.util.ArrayList;

/**
 * One row per business property: its name and value.
 */
public class BusinessNewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<BusinessInfos> datas;

    public BusinessNewAdapter(Context context, ArrayList<BusinessInfos> data) {
        inflater = LayoutInflater.from(context);
        datas = data;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public BusinessInfos getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_name_value, null);
        }
        BusinessInfos bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.nameTV)).setText(bean.getBusinessPropsName());
        ((TextView) convertView.findViewById(R.id.valueTV)).setText(
                TextUtils.isEmpty(bean.getBusinessPropsValue()) ? "--" : bean.getBusinessPropsValue());
        return convertView;
    }
}
