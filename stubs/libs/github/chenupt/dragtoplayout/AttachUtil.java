// Stand-in for AttachUtil of DragTopLayout (github.chenupt.dragtoplayout; not served by any
// registry here): tells whether a scrolling view is at its very top, i.e. whether a downward
// drag should go to the DragTopLayout instead of scrolling the view.
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;
import android.widget.ScrollView;

public class AttachUtil {

    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public static boolean isScrollViewAttach(ScrollView scrollView) {
        return scrollView.getScrollY() == 0;
    }
}
