package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.IncomeArrayNewEntity;

import java.util.ArrayList;

/**
 * One row per income: its type and yearly amount.
 */
public class IncomeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<IncomeArrayNewEntity> datas;

    public IncomeAdapter(Context context, ArrayList<IncomeArrayNewEntity> data) {
        inflater = LayoutInflater.from(context);
        datas = data;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public IncomeArrayNewEntity getItem(int i) {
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
        IncomeArrayNewEntity bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.nameTV)).setText(bean.getIncomeType());
        ((TextView) convertView.findViewById(R.id.valueTV)).setText(
                TextUtils.isEmpty(bean.getYearIncome()) ? "--" : bean.getYearIncome() + "元/年");
        return convertView;
    }
}
