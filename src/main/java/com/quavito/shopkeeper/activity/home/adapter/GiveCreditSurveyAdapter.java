/*
 * Binds assurance-task rows into the item_give_credit_survey layout, reusing inflated rows through
 * a view holder kept in the view tag. The base list adapter calls getRealView for each position.
 * It fills the text views from the entity and makes the mobile text open a call screen. The status
 * button opens the credit report screen with the row's inspection id and a loan type derived from
 * the product name. The context must be an Activity, because the call click casts it to one.
 */
package com.quavito.shopkeeper.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.givecredit.GiveCreditReportActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

public class GiveCreditSurveyAdapter extends BaseListAdapter {

	/**
	 * Used to inflate rows and start screens, and cast to Activity when the mobile number is
	 * tapped, so a non-Activity context fails only on that click.
	 */
	private Context mContext;

	public GiveCreditSurveyAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled views without a tag are inflated afresh, so the cast in the else branch only
		// meets views this adapter tagged with a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(mContext).inflate(
					R.layout.item_give_credit_survey, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AssuranceTaskEntity entity = (AssuranceTaskEntity) getItem(position);
		// A null item skips all binding, so a recycled row keeps the texts and listeners of
		// whatever row it last showed.
		if (entity != null) {
			holder.publishDtBeforeTV.setText(entity.getPublishDtBefore());
			holder.addressTV.setText(entity.getAddress());
			holder.realNameTV.setText(entity.getRealName());
			holder.remainTimeTV.setText(entity.getRemainTime());
			holder.userMobileTV.setText(entity.getUserMobile() + "[点击拨打]");
			// Copied into a final local so the listener dials the number of the row bound at this
			// moment; the listener is replaced on every bind, so a recycled row never dials an
			// earlier row's number.
			final String userMobile = entity.getUserMobile();
			holder.userMobileTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showServicesCallActivity(
							(Activity) mContext, userMobile);
				}
			});
			// The button's look follows the entity status through EfficiencyUtils, and the click
			// listener below is attached whatever that status is.
			EfficiencyUtils.setButtonStatus(holder.statusBT, entity.getStatus());
			holder.statusBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The report screen gets the row's inspection and loan type.
					Intent intent = new Intent(mContext,
							GiveCreditReportActivity.class);
					intent.putExtra("inspectionId", entity.getInspectionId());
					intent.putExtra("loanType", EfficiencyUtils.getLoanType(entity.getProductName()));
					mContext.startActivity(intent);
				}
			});
			// The task icon is chosen from the product name, the same input used to derive the
			// loan type sent to the report screen.
			holder.taskTypeIV.setImageResource(EfficiencyUtils
					.getProductImage(entity.getProductName()));
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so findViewById runs once per row, not once per
	 * bind.
	 */
	public class ViewHolder {
		private TextView publishDtBeforeTV;// 发布时间
		private TextView addressTV;// 地址
		private ImageView taskTypeIV;// 图标
		private TextView realNameTV;// 真实姓名
		private TextView remainTimeTV;// 剩余时间
		private TextView userMobileTV;// 手机号码
		private Button statusBT;// 按钮

		public ViewHolder(View convertView) {
			publishDtBeforeTV = (TextView) convertView
					.findViewById(R.id.publishDtBeforeTV);
			addressTV = (TextView) convertView.findViewById(R.id.addressTV);
			taskTypeIV = (ImageView) convertView.findViewById(R.id.taskTypeIV);
			realNameTV = (TextView) convertView.findViewById(R.id.realNameTV);
			remainTimeTV = (TextView) convertView
					.findViewById(R.id.remainTimeTV);
			userMobileTV = (TextView) convertView.findViewById(R.id.userMobileTV);
			statusBT = (Button) convertView.findViewById(R.id.statusBT);
		}
	}

}
