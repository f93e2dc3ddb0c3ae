/*
 * Binds customer report rows showing mobile number, type and award amount, with alternating
 * backgrounds. Tapping a row that has a record id opens CustomerAwardDetailActivity. The tapped
 * CustomerReportEntity is passed in the intent, and CustomerAwardDetailFragment reads it back from
 * its host activity's intent under the same key and uses its id to load the award history.
 */
package com.quavito.shopkeeper.activity.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.CustomerAwardDetailActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.CustomerReportEntity;

public class ExtendCustomerAdapter extends BaseListAdapter {
    private Context mContext;

    public ExtendCustomerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext())
                    .inflate(R.layout.item_customer_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener can capture this row's entity.
        final CustomerReportEntity entity = (CustomerReportEntity) getItem(position);
        if (entity != null) {
            vh.phoneNoTV.setText(entity.getMobile());
            vh.typeTV.setText(entity.getType());
            vh.moneyTV.setText(entity.getAwardAmt());
        }
        // Positions 0, 2 and 4 get item_row and odd positions get white. The background is reset
        // on each bind because a recycled row keeps its old one.
        if (position % 2 == 0) {
            vh.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.item_row));
        } else {
            vh.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
        }

        // The listener is rebound on every bind so a recycled row always opens its current entity.
        // A null entity or an empty rId makes the tap a no-op, which matches
        // CustomerAwardDetailFragment only requesting data when rId is non-empty.
        vh.temRowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity != null && !TextUtils.isEmpty(entity.getrId())) {
                    Intent intent = new Intent(mContext, CustomerAwardDetailActivity.class);
                    // The key CustomerReportEntity must match the getSerializableExtra call in
                    // CustomerAwardDetailFragment, so the entity has to travel as a Serializable.
                    intent.putExtra("CustomerReportEntity", entity);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout temRowLL;
        TextView phoneNoTV;
        TextView typeTV;
        TextView moneyTV;

        public ViewHolder(View convertView) {
            this.temRowLL = (LinearLayout) convertView.findViewById(R.id.temRowLL);
            this.phoneNoTV = (TextView) convertView.findViewById(R.id.phoneNoTV);
            this.typeTV = (TextView) convertView.findViewById(R.id.typeTV);
            this.moneyTV = (TextView) convertView.findViewById(R.id.moneyTV);
        }
    }
}
