/*
 * Lists progress records from an AssuranceProgressEntity on alternating grey and white
 * backgrounds. Each row shows the record text and its creation time as given. Views are cached in
 * a ViewHolder that is set as the row's tag.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.AssuranceProgressEntity;

public class ScheduleRecordAdapter extends BaseListAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Untagged views are inflated again, so the cast below never sees a view without a holder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_schedule_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AssuranceProgressEntity.ProgressRecords entity = (AssuranceProgressEntity.ProgressRecords) getItem(position);
		if (entity != null) {
			holder.recordTV.setText(entity.getProgressRecord());
			// The creation time is shown as the raw string, with no date formatting.
			holder.timeTV.setText(entity.getCreatedDtime());
		}
		
		// Even positions get the grey background and odd ones white; the color is set even when
		// the item is null.
		if (position%2==0) {
			holder.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.invest_detail_bg_grey));
		} else {
			holder.temRowLL.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		
		private TextView recordTV;
		private TextView timeTV;
		LinearLayout temRowLL;
		
		public ViewHolder(View convertView) {
			recordTV = (TextView) convertView.findViewById(R.id.recordTV);
			timeTV = (TextView) convertView.findViewById(R.id.timeTV);
			temRowLL = (LinearLayout) convertView.findViewById(R.id.temRowLL);
		}
	}

}
