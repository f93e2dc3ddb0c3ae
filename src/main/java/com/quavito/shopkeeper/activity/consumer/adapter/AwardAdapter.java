/*
 * Binds award-detail rows for a list: each AwardDetailEntity supplies award amount, status, date
 * and investment amount to a recycled item_award row, and row backgrounds alternate by position.
 * Its entities come from the award-detail request in CustomerAwardDetailFragment.
 */
package com.quavito.shopkeeper.activity.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.AwardDetailEntity;

public class AwardAdapter extends BaseListAdapter {
    private Context mContext;

    public AwardAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled view without a holder tag is treated like no view and is inflated fresh.
        // Inflating with a null parent means the root layout parameters of item_award are not
        // applied from the parent.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_award, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The background is set on every bind, not only on inflate, because a recycled row may
        // have been used at the other parity. Positions 0, 2 and 4 get item_row; positions 1, 3
        // and 5 get white.
        if (position % 2 == 0) {
            vh.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.item_row));
        } else {
            vh.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
        }
        AwardDetailEntity entity = (AwardDetailEntity) getItem(position);
        // A null item leaves the recycled row showing its previous texts; only the background
        // above is refreshed.
        if (entity != null) {
            vh.awardAmtTV.setText(entity.awardAmt);
            vh.statusTV.setText(entity.status);
            vh.dateTV.setText(entity.date);
            // investAmt is wrapped into a fixed phrase, so 500 becomes 投资500元.
            vh.investAmtTV.setText(String.format("投资%s元", entity.investAmt));
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    class ViewHolder {
        TextView statusTV;
        TextView awardAmtTV;
        TextView dateTV;
        TextView investAmtTV;
        LinearLayout temRowLL;

        public ViewHolder(View convertView) {
            this.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
            this.awardAmtTV = (TextView) convertView.findViewById(R.id.awardAmtTV);
            this.dateTV = (TextView) convertView.findViewById(R.id.dateTV);
            this.investAmtTV = (TextView) convertView.findViewById(R.id.investAmtTV);
            this.temRowLL = (LinearLayout) convertView.findViewById(R.id.temRowLL);
        }
    }
}
