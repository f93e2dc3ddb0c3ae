/*
 * Feeds title and value pairs to a vertical scrolling banner. getView inflates an empty row from
 * item_vertical_banner, and setItem fills that row's two text views from one entity.
 */
package com.quavito.shopkeeper.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavito.library.view.verticalbanner.BaseBannerAdapter;
import com.quavito.library.view.verticalbanner.VerticalBannerView;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.entity.VerticalBannerEntity;

import java.util.List;

/**
 * The data list is passed straight to BaseBannerAdapter, which owns it.
 */
public class VerticalBannerAdapter extends
		BaseBannerAdapter<VerticalBannerEntity> {
	private List<VerticalBannerEntity> mDatas;

	public VerticalBannerAdapter(List<VerticalBannerEntity> datas) {
		super(datas);
	}

	@Override
	public View getView(VerticalBannerView parent) {
		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_vertical_banner, null);
	}

	@Override
	public void setItem(View view, VerticalBannerEntity data) {
		TextView title = (TextView) view.findViewById(R.id.titleTV);
		title.setText(data.title);
		TextView value = (TextView) view.findViewById(R.id.valueTV);
		value.setText(data.value);

	}
}
