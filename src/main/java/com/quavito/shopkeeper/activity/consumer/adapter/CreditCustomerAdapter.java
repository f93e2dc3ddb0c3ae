/*
 * Binds customer rows that show only the real name, and opens CreditCollectionTableActivity for
 * that customer when the row is tapped. AddCreditFragment creates this adapter and feeds it both
 * server pages and single CustomerEntity objects posted on the event bus.
 */
package com.quavito.shopkeeper.activity.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.consumer.CreditCollectionTableActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.CustomerEntity;

public class CreditCustomerAdapter extends BaseListAdapter {
    /**
     * Context used to start the collection-table activity from row clicks; it is whatever the
     * creating fragment passes as mContext.
     */
    public Context mContext;

    public CreditCustomerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView,
                                ViewGroup parent) {
        ViewHolder vh = null;
        // A view with no holder tag is inflated fresh and tagged, so later binds can reuse the
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext())
                    .inflate(R.layout.item_credit_customer, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this position's entity.
        final CustomerEntity entity = (CustomerEntity) getItem(position);
        if (entity != null) {
            vh.nameTV.setText(entity.getRealName());
        }
        // A new listener is attached on every bind, so a recycled row never opens the customer it
        // showed before. When the entity is null the click does nothing.
        vh.temRowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    Intent intent = new Intent(mContext, CreditCollectionTableActivity.class);
                    // The entity travels under the key CustomerEntity, and the receiving activity
                    // must read it with the same key.
                    intent.putExtra("CustomerEntity", entity);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView nameTV;
        TextView editTV;
        LinearLayout temRowLL;

        public ViewHolder(View convertView) {
            this.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            this.editTV = (TextView) convertView.findViewById(R.id.editTV);
            this.temRowLL = (LinearLayout) convertView.findViewById(R.id.temRowLL);
        }
    }
}
