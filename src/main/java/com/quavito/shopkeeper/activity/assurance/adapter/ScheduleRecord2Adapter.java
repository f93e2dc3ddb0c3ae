/*
 * Lists profit return records from an AssuranceProgressEntity, one row each, on striped
 * backgrounds. getRealView reuses or inflates item_schedule_record2 and shows the record number
 * and amount as text. It shows the expected date formatted as yyyy-MM-dd, then colors the row by
 * its position.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.DateUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.AssuranceProgressEntity;

public class ScheduleRecord2Adapter extends BaseListAdapter {
	
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_schedule_record2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AssuranceProgressEntity.ProfitReturnRecords entity = (AssuranceProgressEntity.ProfitReturnRecords) getItem(position);
		if (entity != null) {			
			// String.valueOf lets these fields be shown whatever their type.
			holder.profitRecordTV.setText(String.valueOf(entity.getProfitRecord()));
			holder.profitAmtTV.setText(String.valueOf(entity.getProfitAmt()));
			
			// An empty date clears the text, so a recycled row does not keep an earlier date.
			if (!TextUtils.isEmpty(entity.getSupposeDtime())) {
				holder.supposeDtimeTV.setText(DateUtils.formatDate(entity.getSupposeDtime(), "yyyy-MM-dd"));
			} else {
				holder.supposeDtimeTV.setText("");
			}
			
		}
		
		// Striping is applied outside the null check, so every row gets it: position 0 grey, 1
		// white, 2 grey, and so on.
		if (position % 2 == 0) {
			holder.itemRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.invest_detail_bg_grey));
		} else {
			holder.itemRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
		}
		
		return convertView;
	}

	public class ViewHolder {
		
		TextView profitRecordTV;
		TextView profitAmtTV;
		TextView supposeDtimeTV;
		
		LinearLayout itemRowLL;
		
		public ViewHolder(View convertView) {
			profitRecordTV = (TextView) convertView.findViewById(R.id.profitRecordTV);
			profitAmtTV = (TextView) convertView.findViewById(R.id.profitAmtTV);
			supposeDtimeTV = (TextView) convertView.findViewById(R.id.supposeDtimeTV);
			
			itemRowLL = (LinearLayout) convertView.findViewById(R.id.itemRowLL);
		}
	}

}
