/*
 * Abstract adapter for VerticalBannerView: subclasses create item views and bind items, while the
 * count and items are read from the caller's list on each call.
 */
package com.quavito.library.view.verticalbanner;

import android.view.View;

import java.util.List;

/**
 * VerticalBannerView的适配器；持有调用方的列表，列表内容可在外部直接修改
 */
public abstract class BaseBannerAdapter<T> {

	private final List<T> mDatas;

	public BaseBannerAdapter(List<T> datas) {
		mDatas = datas;
	}

	public int getCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * 创建一个条目视图
	 */
	public abstract View getView(VerticalBannerView parent);

	/**
	 * 把数据显示到条目视图上
	 */
	public abstract void setItem(View view, T data);
}
