package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.ExpenseArrayNewEntity;

import java.util.ArrayList;

/**
 * One row per expense: its use and monthly amount.
 */
public class ExpenseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ExpenseArrayNewEntity> datas;

    public ExpenseAdapter(Context context, ArrayList<ExpenseArrayNewEntity> data) {
        inflater = LayoutInflater.from(context);
        datas = data;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ExpenseArrayNewEntity getItem(int i) {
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
        ExpenseArrayNewEntity bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.nameTV)).setText(bean.getExpenseType());
        ((TextView) convertView.findViewById(R.id.valueTV)).setText(
                TextUtils.isEmpty(bean.getMonthExpense()) ? "--" : bean.getMonthExpense() + "元/月");
        return convertView;
    }
}
