package com.quavito.shopkeeper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.quavito.shopkeeper.activity.assurance.AssuranceBookActivity;

/**
 * A row of the notebook table. The row being touched passes its offset to the activity, which
 * scrolls every other row to match.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private AssuranceBookActivity activity;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof AssuranceBookActivity) {
            activity = (AssuranceBookActivity) context;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (activity != null) {
            activity.mTouchView = this;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (activity != null && activity.mTouchView == this) {
            activity.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
