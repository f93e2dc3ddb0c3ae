/*
 * Shows contacts as list rows with name, relationship, mobile and an employment flag. The
 * constructor keeps the given list by reference. getView reuses or builds a ViewHolder and writes
 * each field, using "--" when a value is empty. Names pass through StringUtils.formatUserName and
 * mobiles through StringUtils.FormatMobile.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.ContacterInfo;

import java.util.ArrayList;

public class ContacterAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<ContacterInfo> datas = new ArrayList<ContacterInfo>();

	public ContacterAdapter(Context context, ArrayList<ContacterInfo> data) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		// The list must be non-null, since getCount and getItem call it directly.
		datas = data;

	}

	@Override
	public int getCount() {

		return datas.size();
	}

	@Override
	public ContacterInfo getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// Views are looked up only when a row is inflated, and reused rows take their holder from
		// the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_contact_item, null);

			holder = new ViewHolder();

			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.relationshipTV = (TextView) convertView
					.findViewById(R.id.relationshipTV);
			holder.mobileTV = (TextView) convertView.findViewById(R.id.mobileTV);
			holder.isHasJobTV = (TextView) convertView
					.findViewById(R.id.isHasJobTV);


			convertView.setTag(holder);

		}

		ContacterInfo bean = getItem(position);

		if (bean != null) {
			// Every field is written in both branches, so a recycled row never shows the previous
			// contact's text.
			if (TextUtils.isEmpty(bean.getContactName())) {
				holder.nameTV.setText("--");
			} else {
				holder.nameTV.setText(StringUtils.formatUserName(bean
						.getContactName()));
			}
			if (TextUtils.isEmpty(bean.getRelationship())) {
				holder.relationshipTV.setText("--");
			} else {
				holder.relationshipTV.setText(bean.getRelationship());
			}
			if (TextUtils.isEmpty(bean.getMobile())) {
				holder.mobileTV.setText("--");
			} else {
				holder.mobileTV.setText(StringUtils.FormatMobile(bean.getMobile()));
			}
			// "Y" and "N" match case-insensitively and map to "是" and "否". An empty value or any
			// other value shows "--".
			holder.isHasJobTV.setText("--");
			if (!TextUtils.isEmpty(bean.getIsHasJob())) {
				if(bean.getIsHasJob().equalsIgnoreCase("Y")){
					holder.isHasJobTV.setText("是");
				}else if(bean.getIsHasJob().equalsIgnoreCase("N")){
					holder.isHasJobTV.setText("否");
				}
			}


		}

		return convertView;
	}

	/**
	 * Holds the four text views, filled in getView right after inflation.
	 */
	public class ViewHolder {
		private TextView nameTV, relationshipTV,mobileTV,isHasJobTV;
	}
}
