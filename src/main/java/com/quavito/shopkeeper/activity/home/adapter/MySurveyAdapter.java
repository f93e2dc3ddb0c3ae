/*
 * Binds assurance-task rows into the item_my_survey layout, with a view holder cached in each
 * row's tag. It shows the loan term with its unit, the amount in ten-thousands, purpose, address,
 * name and remaining time. Tapping the mobile text opens a call screen, and the status button
 * opens MySurveyDetialActivity with the whole entity as an extra. The context must be an Activity
 * for the call click's cast.
 */
package com.quavito.shopkeeper.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.home.MySurveyDetialActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

public class MySurveyAdapter extends BaseListAdapter {

	private Context mContext;

	public MySurveyAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view with no tag is inflated again, so only views this adapter tagged reach the
		// ViewHolder cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(mContext).inflate(
					R.layout.item_my_survey, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AssuranceTaskEntity entity = (AssuranceTaskEntity) getItem(position);
		// A null item skips binding and leaves the recycled row showing its previous contents.
		if (entity != null) {
			holder.publishDtBeforeTV.setText(entity.getPublishDtBefore());
			// A unit of 月 is shown as 个月, so a term of 12 reads 12 and 个月; any other unit is shown
			// unchanged. The unit must be non-null, since equalsIgnoreCase is called on it.
			if(entity.getLoanTermUnit().equalsIgnoreCase("月")){
				holder.loanTermUnitTV.setText("个"+entity.getLoanTermUnit());
			}else{
				holder.loanTermUnitTV.setText(entity.getLoanTermUnit());
			}
			holder.loanTermTV.setText(entity.getLoanTerm());
			// The amount is shown in units of ten thousand: "150000" becomes 15.0, and then "15.0"
			// is formatted. An empty amount clears the view's text.
			// A non-numeric amount throws NumberFormatException.
			if(!TextUtils.isEmpty(entity.getLoanAmount())){
				holder.loanAmountTV.setText(StringUtils.formatAmount(String.valueOf(Double.parseDouble(entity.getLoanAmount())/10000d)));
			}else{
				holder.loanAmountTV.setText("");
			}
			holder.loanPurposeTV.setText(entity.getLoanPurpose());
			holder.addressTV.setText(entity.getAddress());
			holder.realNameTV.setText(entity.getRealName());
			holder.remainTimeTV.setText(entity.getRemainTime());
			holder.userMobileTV.setText(entity.getUserMobile() + "[点击拨打]");
			// Captured in a final local so each row's listener dials the number bound with that
			// row; rebinding replaces the listener.
			final String userMobile = entity.getUserMobile();
			holder.userMobileTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showServicesCallActivity(
							(Activity) mContext, userMobile);
				}
			});
			EfficiencyUtils.setButtonStatus(holder.statusBT, entity.getStatus());
			holder.statusBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							MySurveyDetialActivity.class);
					// The whole entity travels in the intent, which the putExtra overload only
					// accepts if AssuranceTaskEntity is Serializable or Parcelable; the detail
					// screen must read it back under the same key.
					intent.putExtra("AssuranceTaskEntity", entity);
					mContext.startActivity(intent);
				}
			});
			// The icon is picked from the product name through EfficiencyUtils.
			holder.taskTypeIV.setImageResource(EfficiencyUtils
					.getProductImage(entity.getProductName()));
		}
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row; each field is found by the id of the
	 * same name in item_my_survey.
	 */
	public class ViewHolder {
		private TextView publishDtBeforeTV;// 测评发布时间
		private TextView surveyTimeTV;//约定测评时间
		private TextView loanTermUnitTV;//借款期限单位
		private TextView loanTermTV;//借款期限
		private TextView loanAmountTV;//借款金额
		private TextView loanPurposeTV;//借款用途
		private TextView addressTV;// 地址
		private ImageView taskTypeIV;// 图标
		private TextView realNameTV;// 真实姓名
		private TextView remainTimeTV;// 剩余时间
		private TextView userMobileTV;// 手机号码
		private Button statusBT;// 按钮

		public ViewHolder(View convertView) {
			publishDtBeforeTV = (TextView) convertView
					.findViewById(R.id.publishDtBeforeTV);
			loanTermTV = (TextView) convertView.findViewById(R.id.loanTermTV);
			loanAmountTV = (TextView) convertView.findViewById(R.id.loanAmountTV);
			loanPurposeTV = (TextView) convertView.findViewById(R.id.loanPurposeTV);
			addressTV = (TextView) convertView.findViewById(R.id.addressTV);
			taskTypeIV = (ImageView) convertView.findViewById(R.id.taskTypeIV);
			realNameTV = (TextView) convertView.findViewById(R.id.realNameTV);
			remainTimeTV = (TextView) convertView
					.findViewById(R.id.remainTimeTV);
			userMobileTV = (TextView) convertView.findViewById(R.id.userMobileTV);
			loanTermUnitTV = (TextView) convertView.findViewById(R.id.loanTermUnitTV);
			statusBT = (Button) convertView.findViewById(R.id.statusBT);
		}
	}

}
