/*
 * List adapter that also supplies a header view per position; adjacent positions with equal header
 * ids form one section.
 */
package com.quavito.library.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：getHeaderId相同的相邻条目属于同一组
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
