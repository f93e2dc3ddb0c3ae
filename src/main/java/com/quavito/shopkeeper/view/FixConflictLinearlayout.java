/*
 * Lets a caller decide whether an outer container may take over touches that pass through this
 * layout. Once setParent registers a ViewGroup, every dispatch, intercept check and touch event
 * sends a request to that group's parent. The request allows interception when mCanScroll is true
 * and disallows it when false. With no registered group, the layout behaves as a plain
 * LinearLayout.
 */
package com.quavito.shopkeeper.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 滑动冲突事件处理
 *
 */
public class FixConflictLinearlayout extends LinearLayout {

    /**
     * That group must have a parent whenever touches arrive, because getParent() is used without a
     * null check.
     */
    protected ViewGroup mViewGroup;
    protected boolean mCanScroll;

    public FixConflictLinearlayout(Context context) {
        super(context);
    }

    public FixConflictLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixConflictLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FixConflictLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setParent(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Disallowing stops the parent and its ancestors from intercepting the current gesture;
        // allowing lets them take it back.
        if (null != mViewGroup) {
            if (mCanScroll) {
                mViewGroup.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                mViewGroup.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The same request is repeated in each touch hook, so it is re-sent at every stage an
        // event reaches.
        if (null != mViewGroup) {
            if (mCanScroll) {
                mViewGroup.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                mViewGroup.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mViewGroup) {
            if (mCanScroll) {
                mViewGroup.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                mViewGroup.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }


}
