/*
 * Base adapter for ViewFlow that can repeat its data endlessly: in that mode it reports
 * Integer.MAX_VALUE items and maps each position back into the list by modulo.
 */
package com.quavito.library.view.flow;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ViewFlow的适配器；无限循环时getCount为Integer.MAX_VALUE，位置对数据个数取模
 */
public abstract class ViewFlowAdapter extends BaseAdapter {

	protected List data;
	private boolean infiniteLoop;

	public ViewFlowAdapter(List data) {
		this.data = data;
	}

	public boolean isInfiniteLoop() {
		return infiniteLoop;
	}

	public void setInfiniteLoop(boolean infiniteLoop) {
		this.infiniteLoop = infiniteLoop;
	}

	/**
	 * 数据个数
	 */
	int getRealCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getCount() {
		int size = getRealCount();
		return isInfiniteLoop() && size > 0 ? Integer.MAX_VALUE : size;
	}

	/**
	 * 绝对位置对应的数据下标
	 */
	protected int getRelativePosition(int absolutePosition) {
		int size = getRealCount();
		// E.g. 3 items and position 7 give index 1; with no data or no loop the position is used
		// as is.
		return isInfiniteLoop() && size > 0 ? absolutePosition % size : absolutePosition;
	}

	@Override
	public Object getItem(int position) {
		return data.get(getRelativePosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
