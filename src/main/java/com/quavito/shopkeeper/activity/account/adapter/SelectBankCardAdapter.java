/*
 * Shows bank cards in a selection list: each row's holder finds the bank and card-number text
 * views once, and each bind copies the BankCard at that position into them.
 */
package com.quavito.shopkeeper.activity.account.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.BankCard;

/**
 * 描述:选择银行卡适配器
 */
public class SelectBankCardAdapter extends BaseAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is inflated again, so the else branch only runs for views
        // that carry a tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_slelect_card, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes dataList directly; with a null or empty list the row is returned
        // unbound.
        if (dataList != null && dataList.size() > 0) {
            BankCard item = (BankCard) dataList.get(position);
            holder.bankTV.setText(item.getBank());
            holder.numTV.setText(item.getCardNum());
        }
        return convertView;
    }


    static class ViewHolder {
        private TextView bankTV;
        private TextView numTV;

        public ViewHolder(View view) {
            bankTV = (TextView) view.findViewById(R.id.bankTV);
            numTV = (TextView) view.findViewById(R.id.numTV);
        }
    }
}
