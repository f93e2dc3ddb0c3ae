/*
 * Lists the profit return plan of a ProjectDetailEntity, one row per ProfitReturnRecords, showing
 * the period and the amount on alternating grey and white backgrounds. The row colors come from
 * the context given to the constructor rather than from the parent view.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.ProjectDetailEntity;

public class ScheduleRemitPlanAdapter extends BaseListAdapter {
	
	/**
	 * Used for the row colors instead of the parent's context, so it must not be null.
	 */
	private Context mContext;

	public ScheduleRemitPlanAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_schedule_plan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProjectDetailEntity.ProfitReturnRecords entity = (ProjectDetailEntity.ProfitReturnRecords) getItem(position);
		if (entity != null) {
			
			// Concatenating with "" and " " turns the values into text; the amount is shown with
			// one trailing space.
			holder.profitRecordTV.setText(""+entity.getProfitRecord());
			holder.profitAmtTV.setText(entity.getProfitAmt()+" ");
			
		}
		
		// Even positions are grey and odd ones white, so row 3 is white; this runs even when the
		// item is null.
		if (position%2==0) {
			holder.itemRowLL.setBackgroundColor(mContext.getResources().getColor(R.color.invest_detail_bg_grey));
		} else {
			holder.itemRowLL.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		TextView profitRecordTV;//期次
		TextView profitAmtTV;//拟还款总金额/元
		private LinearLayout itemRowLL;

		public ViewHolder(View convertView){
			profitRecordTV = (TextView) convertView.findViewById(R.id.profitRecordTV);
			profitAmtTV = (TextView) convertView.findViewById(R.id.profitAmtTV);
			itemRowLL = (LinearLayout) convertView.findViewById(R.id.itemRowLL);
		}
	}

}
