/*
 * Subclass of the support FragmentTabHost that only adds two constructors, so it behaves like its
 * parent.
 */
package com.quavito.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 以support Fragment为标签页内容的TabHost（setup(Context, FragmentManager, int) / addTab(TabSpec, Class, Bundle)）
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
