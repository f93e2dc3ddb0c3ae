/*
 * Backs a list widget with one mutable list. getCount and getItem read dataList, and getView
 * passes each row to the subclass hook getRealView. Every method that changes the data ends with
 * notifyDataSetChanged so the attached view redraws.
 */
package com.quavito.library.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类实现getRealView
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	/** 数据列表（setData传入的ArrayList直接共用） */
	protected List dataList = new ArrayList();

	@Override
	public int getCount() {
		return getDataSize();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including negative ones, yield null instead of an exception.
		if (dataList != null && position >= 0 && position < dataList.size()) {
			return dataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	/**
	 * 子类实现的条目视图
	 */
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public int getDataSize() {
		// dataList is protected, so a subclass may set it to null; the size then counts as 0.
		return dataList == null ? 0 : dataList.size();
	}

	public List getData() {
		return dataList;
	}

	public void setData(List data) {
		if (data == null) {
			dataList = new ArrayList();
		} else if (data instanceof ArrayList) {
			dataList = data;
		} else {
			// Other List types are copied into a new ArrayList, so later changes to the caller's
			// list are not seen here.
			dataList = new ArrayList(data);
		}
		notifyDataSetChanged();
	}

	public void addData(List data) {
		if (data != null) {
			if (dataList == null) {
				dataList = new ArrayList();
			}
			dataList.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addItem(Object item) {
		if (dataList == null) {
			dataList = new ArrayList();
		}
		dataList.add(item);
		notifyDataSetChanged();
	}

	public void setItem(int position, Object item) {
		// Invalid positions are ignored and no change is signalled.
		if (dataList != null && position >= 0 && position < dataList.size()) {
			dataList.set(position, item);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (dataList != null) {
			dataList.clear();
		}
		notifyDataSetChanged();
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}
}
