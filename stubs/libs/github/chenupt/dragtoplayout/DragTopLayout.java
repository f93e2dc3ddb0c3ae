// Stand-in for DragTopLayout (github.chenupt.dragtoplayout; not served by any registry here):
// a layout of two children, a top view and a content view below it. Dragging the content up
// collapses the top view (it slides out above), dragging it down expands it again; on release
// it settles open or closed. Touch mode off leaves every touch to the children (e.g. a list
// that is not scrolled to its top).
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private View topView;
    private View contentView;
    private int topViewHeight;
    // top of the content view: topViewHeight when open, 0 when collapsed; -1 before the first layout
    private int contentTop = -1;
    private boolean touchMode = true;
    private boolean overDrag = true;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopLayout needs a top view and a content view");
        }
        topView = getChildAt(0);
        contentView = getChildAt(1);
    }

    /** Whether the content may be dragged further down than the top view's full height. */
    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    /** true: vertical drags move the content; false: touches go to the children only. */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = topView.getMeasuredHeight();
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                && (contentTop < 0 || contentTop >= topViewHeight)) {
            contentTop = height; // open, at the top view's current height
        }
        topViewHeight = height;
        int width = right - left;
        int topViewTop = Math.min(0, contentTop - topViewHeight);
        topView.layout(0, topViewTop, width, topViewTop + topViewHeight);
        contentView.layout(0, contentTop, width, contentTop + contentView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child == contentView ? topViewHeight : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int max = overDrag ? getHeight() : topViewHeight;
            return Math.max(0, Math.min(top, max));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentTop = top;
            int topViewTop = Math.min(0, contentTop - topViewHeight);
            topView.offsetTopAndBottom(topViewTop - topView.getTop());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            if (yvel > 0) {
                open = true;
            } else if (yvel < 0) {
                open = contentTop > topViewHeight;
            } else {
                open = contentTop > topViewHeight / 2;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), open ? topViewHeight : 0);
            invalidate();
        }
    }
}
