/*
 * Serves a list of ready-made views as ViewPager pages. Each page's key object is the View itself,
 * which is why isViewFromObject compares by identity.
 */
package com.quavito.library.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 以View列表为页面的ViewPager适配器
 */
public class BaseViewPageAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();

	public void setData(ArrayList<View> views) {
		this.views = views == null ? new ArrayList<View>() : views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Adding a view that already has a parent throws, so a page that is still attached is
		// returned without being added again.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
