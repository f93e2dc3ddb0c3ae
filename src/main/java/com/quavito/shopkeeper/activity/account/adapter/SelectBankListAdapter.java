/*
 * Shows bank names in a selection list, binding the name of the BankList.Bank at each position
 * into a text view found once per inflated row.
 */
package com.quavito.shopkeeper.activity.account.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.BankList;

import java.util.ArrayList;

/**
 * 描述: 选择银行适配器
 */
public class SelectBankListAdapter extends BaseAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_slelect_bank,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the data is null or empty, a reused row keeps whatever text it had.
        if (getData() != null && getData().size() > 0) {
            // getData must return an ArrayList of BankList.Bank; any other List type makes this
            // cast throw ClassCastException.
            ArrayList<BankList.Bank> list = (ArrayList<BankList.Bank>)getData();
            BankList.Bank bank = list.get(position);
            holder.bankTV.setText(bank.getName());
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView bankTV;

        public ViewHolder(View view) {
            bankTV = (TextView) view.findViewById(R.id.bankTV);
        }
    }
}
