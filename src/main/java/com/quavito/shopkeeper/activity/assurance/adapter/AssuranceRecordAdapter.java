/*
 * Binds guarantor records to three-column list rows. getRealView reuses or inflates
 * item_three_column with a cached ViewHolder and writes the formatted mobile, guarantee amount and
 * creation date. It then stripes the row background by position.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.DateUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.ProjectDetailEntity;

public class AssuranceRecordAdapter extends BaseListAdapter {

	private Context mContext;

	public AssuranceRecordAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_three_column, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ProjectDetailEntity.GuarantorRecords entity = (ProjectDetailEntity.GuarantorRecords) getItem(position);
		if (entity != null) {
			holder.itemOneTV.setText(StringUtils.FormatMobile(String.valueOf(entity.getUserMobile())));
			holder.itemTwoTV.setText(StringUtils.formatAmount(String.valueOf(entity.getGuaranteeAmt())));
			// The creation time is formatted by DateUtils.formatDate with the pattern yyyy-MM-dd.
			holder.itemThreeTV.setText(DateUtils.formatDate(entity.getCreatedTime(), "yyyy-MM-dd"));
		}
		// Striping runs outside the null check, so every row gets a background: positions 0, 2 and
		// 4 are grey, and 1, 3 and 5 are white. Colours are read through mContext, so the adapter
		// needs a non-null context.
		if (position % 2 == 0) {
			holder.itemRowLL.setBackgroundColor(mContext.getResources().getColor(R.color.invest_detail_bg_grey));
		} else {
			holder.itemRowLL.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	/**
	 * Holds the three text columns and the row layout whose background is striped.
	 */
	public class ViewHolder {

		private TextView itemOneTV, itemTwoTV, itemThreeTV;
		private LinearLayout itemRowLL;

		public ViewHolder(View convertView) {
			itemOneTV = (TextView) convertView.findViewById(R.id.itemOneTV);
			itemTwoTV = (TextView) convertView.findViewById(R.id.itemTwoTV);
			itemThreeTV = (TextView) convertView.findViewById(R.id.itemThreeTV);
			itemRowLL = (LinearLayout) convertView.findViewById(R.id.itemRowLL);
		}
	}
}
