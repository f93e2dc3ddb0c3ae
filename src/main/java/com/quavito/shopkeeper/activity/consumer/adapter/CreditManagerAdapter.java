/*
 * Binds credit-manager rows: name, phone, credit date, and a status line whose text and colour
 * depend on the credit status. Approved rows show rating and amount in orange. Rejected rows show
 * a fixed rejection text. Any other status, including null, shows the pending text. Rows alternate
 * between white and grey backgrounds, and CreditManagerFragment supplies the entities.
 */
package com.quavito.shopkeeper.activity.consumer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.CustomerEntity;

public class CreditManagerAdapter extends BaseListAdapter {
    private Context mContext;

    public CreditManagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext())
                    .inflate(R.layout.item_credit_manager, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CustomerEntity entity = (CustomerEntity) getItem(position);
        if (entity != null) {
            vh.nameTV.setText(entity.getRealName());
            // The literal is the receiver, so a null credit status makes equalsIgnoreCase return
            // false. The row then falls through to the pending branch instead of throwing.
            if ("审批通过".equalsIgnoreCase(entity.getCreditStatus())) {
                vh.statusTV.setTextColor(parent.getContext().getResources().getColor(R.color.common_orange));
                // %1s and %2s are minimum widths, not argument positions, so arguments fill in
                // order and the amount is padded to two characters. Rating B with amount 5000
                // gives "B  5000元". An empty rating and amount default to A and 0 and give "A
                // 0元".
                vh.statusTV.setText(String.format("%1s  %2s元",
                        TextUtils.isEmpty(entity.getCreditRating()) ? "A" : entity.getCreditRating(),
                        TextUtils.isEmpty(entity.getCreditAmt()) ? "0" : entity.getCreditAmt()));
            } else if ("审批拒绝".equalsIgnoreCase(entity.getCreditStatus())) {
                vh.statusTV.setText("拒绝 0.00");
                // Each branch sets the colour as well as the text, because a recycled row may
                // still carry the orange of an approved customer.
                vh.statusTV.setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color_dark7));
            } else {
                vh.statusTV.setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color_dark7));
                vh.statusTV.setText("授信中");
            }
            // An empty date is written as an empty string rather than skipped, so a recycled row
            // does not keep another customer's date.
            if (!TextUtils.isEmpty(entity.getCreditDate()))
                vh.dateTV.setText(entity.getCreditDate());
            else
                vh.dateTV.setText("");
            vh.phoneNoTV.setText(entity.getMobile());
        }
        // Positions 0, 2 and 4 are white and positions 1, 3 and 5 are invest_detail_bg_grey. The
        // background is set on every bind because recycled rows keep their old background.
        if (position % 2 == 0) {
            vh.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
        } else {
            vh.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.invest_detail_bg_grey));
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameTV;
        TextView statusTV;
        TextView dateTV;
        TextView phoneNoTV;
        /**
         * The row root in item_credit_manager must be a RelativeLayout for the cast in the
         * constructor to succeed.
         */
        RelativeLayout temRowLL;

        public ViewHolder(View convertView) {
            this.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            this.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
            this.dateTV = (TextView) convertView.findViewById(R.id.dateTV);
            this.phoneNoTV = (TextView) convertView.findViewById(R.id.phoneNoTV);
            this.temRowLL = (RelativeLayout) convertView.findViewById(R.id.temRowLL);
        }
    }
}
