/*
 * Base ListView adapter that shows each list item as a name and a value. Subclasses turn an item
 * into the two strings. getView inflates item_name_value only when no recycled row is given, then
 * fills nameTV and valueTV.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavito.shopkeeper.R;

import java.util.ArrayList;

/**
 * One row per item: its name and its value (item_name_value).
 */
public abstract class NameValueAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<T> datas;

    public NameValueAdapter(Context context, ArrayList<T> data) {
        inflater = LayoutInflater.from(context);
        datas = data;
    }

    protected abstract String getName(T item);

    protected abstract String getValue(T item);

    @Override
    public int getCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the row's place rather than the item.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // With no parent passed, the root layout params of the row layout are not applied; a
            // recycled row is reused and rebound in full.
            convertView = inflater.inflate(R.layout.item_name_value, null);
        }
        T bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.nameTV)).setText(getName(bean));
        ((TextView) convertView.findViewById(R.id.valueTV)).setText(getValue(bean));
        return convertView;
    }
}
