/*
 * Fills each row of a task list from an AssuranceTaskEntity and lets the user grab the task from
 * the row's button. getRealView reuses or inflates item_give_credit_task, copies the entity's text
 * fields and product icon into a ViewHolder, and sets the button's label and enabled state from
 * the grabbed flag. The click listener checks the cached UserMain's guaType to choose between the
 * limited-authority screen and the task detail screen, and only the detail screen receives the
 * entity as an extra.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.TaskDetailActivity;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.entity.UserMain;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

public class GiveCreditTaskAdapter extends BaseListAdapter {
	
	/**
	 * Context the button's click listener uses to build and start the next activity.
	 */
	private Context mContext;

	public GiveCreditTaskAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		// A recycled view without a tag is inflated afresh as well, so the cast below never meets
		// an untagged view.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_give_credit_task, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AssuranceTaskEntity entity = (AssuranceTaskEntity) getItem(position);
		if (entity != null) {

			holder.publishDtBeforeTV.setText(entity.getPublishDtBefore());
			holder.loanDetailTV.setText(entity.getLoanDetail());
			holder.taskAddressTV.setText(entity.getAddress());
			holder.realNameTV.setText(entity.getEncryptName());
			String status = entity.getIsGrabbed();
			// A switch on a null String throws NullPointerException, so a missing flag is mapped
			// to the empty string. That falls to default, which acts like "N" and leaves the
			// button enabled with the grab label; only "Y" disables it and shows the grabbed
			// label.
			switch (status == null ? "" : status) {
				case "N":
				default:
					holder.robTaskBT.setText("抢任务");
					holder.robTaskBT.setEnabled(true);
					break;
				case "Y":
					holder.robTaskBT.setText("已抢");
					holder.robTaskBT.setEnabled(false);
					break;
			}

			holder.taskTypeIV.setImageResource(EfficiencyUtils.getProductImage(entity.getProductName()));

		}
		
		// The listener is set on every bind and replaces the one from the view's previous row, so
		// a recycled button acts on the entity of its current position.
		holder.robTaskBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserMain userMain = UserCache.getUserMain();
				// The guaType comparison is case-insensitive and needs a cached user; with no user
				// or an empty guaType the detail screen opens. A match opens
				// TaskLimitedAuthorityActivity with no extras.
				if (userMain != null && !TextUtils.isEmpty(userMain.getGuaType()) && userMain.getGuaType().equalsIgnoreCase("小掌柜")) {
					Intent intent = new Intent(mContext, TaskLimitedAuthorityActivity.class);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, TaskDetailActivity.class);
					intent.putExtra("AssuranceTaskEntity", entity);
					mContext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		private Button robTaskBT;

		private TextView publishDtBeforeTV;
		private TextView loanDetailTV;
		private TextView taskAddressTV;
		private TextView realNameTV;
		
		private ImageView taskTypeIV;
		private LinearLayout taskRootLL;
		
		public ViewHolder(View convertView) {
			robTaskBT = (Button) convertView.findViewById(R.id.robTaskBT);
			publishDtBeforeTV = (TextView) convertView.findViewById(R.id.publishDtBeforeTV);
			loanDetailTV = (TextView) convertView.findViewById(R.id.loanDetailTV);
			taskAddressTV = (TextView) convertView.findViewById(R.id.taskAddressTV);
			realNameTV = (TextView) convertView.findViewById(R.id.realNameTV);
			
			taskTypeIV = (ImageView) convertView.findViewById(R.id.taskTypeIV);
			taskRootLL = (LinearLayout) convertView.findViewById(R.id.taskRootLL);
		}
	}

}
