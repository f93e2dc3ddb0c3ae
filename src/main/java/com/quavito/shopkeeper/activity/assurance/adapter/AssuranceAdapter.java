/*
 * Binds assurance task entries to list rows. getRealView reuses the ViewHolder kept as a recycled
 * row's tag, or inflates item_assurance and stores a new holder there. It then fills the holder's
 * views from the AssuranceTaskEntity at that position. Text falls back to an empty string, and the
 * progress ring to 0, when the source value is empty.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.utils.EfficiencyUtils;
import com.quavito.shopkeeper.view.CycleView;

public class AssuranceAdapter extends BaseListAdapter {

	private Context mContext;

	public AssuranceAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view without a tag is inflated again, because the cast below needs a ViewHolder to be
		// present.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_assurance, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// The item comes from the base adapter's data, and a null item skips all binding.
		final AssuranceTaskEntity entity = (AssuranceTaskEntity) getItem(position);
		if (entity != null) {
			if (!TextUtils.isEmpty(entity.getEncryptName())) {
				holder.realNameTV.setText(entity.getEncryptName());
			} else {
				// Each field is written in both branches so a recycled row cannot keep the
				// previous task's text.
				holder.realNameTV.setText("");
			}
			// For example, a loan amount of "250000" parses to 250000.0 and divides to 25.0, and
			// "25.0" is passed to StringUtils.formatAmount. A non-numeric string makes
			// Double.parseDouble throw.
			if (!TextUtils.isEmpty(entity.getLoanAmount())) {
				// amount is shown in units of ten thousand
				holder.loanAmountTV.setText(StringUtils.formatAmount(String.valueOf(Double.parseDouble(entity.getLoanAmount())/10000)));
			} else {
				holder.loanAmountTV.setText("");
			}
			holder.loanTermTV.setText(entity.getLoanTerm());
			// A unit equal to "月" is shown with "个" in front of it, and any other unit is shown
			// unchanged.
			if (entity.getLoanTermUnit().equalsIgnoreCase("月")) {
				holder.loanTermUnitTV.setText("个"+entity.getLoanTermUnit());
			}else{
				holder.loanTermUnitTV.setText(entity.getLoanTermUnit());
			}
			holder.loanPurposeTV.setText(entity.getLoanPurpose());
			// String.valueOf turns the count into text, so setText shows the number itself and
			// does not read it as a resource id.
			holder.guaranteedCountsTV.setText(String.valueOf(entity.getGuaranteedCounts()));
			holder.loanDetailTV.setText(entity.getLoanDetail());
			holder.publishDtBeforeTV.setText(entity.getPublishDtBefore());
			holder.assuranceLocationTV.setText(entity.getAddress());
			// The progress value must be an integer string for Integer.parseInt; an empty value
			// resets the progress to 0.
			if (!TextUtils.isEmpty(entity.getGuausedQuota())) {
				holder.investPercentView.setProgress(Integer.parseInt(entity
						.getGuausedQuota()));
			} else {
				holder.investPercentView.setProgress(0);
			}
			holder.taskTypeIV.setImageResource(EfficiencyUtils.getProductImage(entity.getProductName()));
		}
		return convertView;
	}

	/**
	 * Child views are looked up once, when a row is inflated, and one instance is stored as each
	 * row's tag.
	 */
	public class ViewHolder {

		private TextView realNameTV, loanAmountTV, addressTV, loanDetailTV,
				loanValueUnitTV, loanTermTV, loanTermUnitTV, loanPurposeTV,
				guaranteedCountsTV, publishDtBeforeTV, assuranceLocationTV;
		private ImageView taskTypeIV;
		private CycleView investPercentView;

		public ViewHolder(View convertView) {
			realNameTV = (TextView) convertView.findViewById(R.id.realNameTV);
			loanAmountTV = (TextView) convertView
					.findViewById(R.id.loanAmountTV);
			loanValueUnitTV = (TextView) convertView
					.findViewById(R.id.loanValueUnitTV);
			loanTermTV = (TextView) convertView.findViewById(R.id.loanTermTV);
			loanTermUnitTV = (TextView) convertView
					.findViewById(R.id.loanTermUnitTV);
			loanPurposeTV = (TextView) convertView
					.findViewById(R.id.loanPurposeTV);
			guaranteedCountsTV = (TextView) convertView
					.findViewById(R.id.guaranteedCountsTV);
			loanDetailTV = (TextView) convertView.findViewById(R.id.loanDetailTV);
			publishDtBeforeTV = (TextView) convertView
					.findViewById(R.id.publishDtBeforeTV);
			taskTypeIV = (ImageView) convertView.findViewById(R.id.taskTypeIV);
			investPercentView = (CycleView) convertView
					.findViewById(R.id.investPercentView);
			assuranceLocationTV = (TextView) convertView
					.findViewById(R.id.assuranceLocationTV);
		}
	}
}
