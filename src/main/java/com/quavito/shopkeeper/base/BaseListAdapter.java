/*
 * Adapter that appends one footer row after the data rows to show loading, network error or
 * end-of-list state. setState stores the state and refreshes the list. getCount adds the extra row
 * for four of the states, and getView builds that footer at the last position. Every other
 * position goes to getRealView.
 */
package com.quavito.shopkeeper.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;

public class BaseListAdapter extends BaseAdapter {

    private boolean mLoadMoreHasBg = true;

    public static final int STATE_EMPTY_ITEM = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_NETWORK_ERROR = 5;

    /**
     * Starts in STATE_EMPTY, so no footer row is counted until setState picks another state.
     */
    protected int state = STATE_EMPTY;

    public void setState(int state) {
        this.state = state;
        // Refreshing the list makes it ask getCount again, so the footer row appears or goes at
        // once.
        notifyDataSetChanged();

    }

    public int getState() {
        return state;
    }

    @Override
    public int getCount() {
        int count = 0;
        switch (getState()) {
            case STATE_LOAD_MORE:
            case STATE_NETWORK_ERROR:
                count = getDataSize() + 1;
                break;
            case STATE_NO_DATA:
                count = 0;
                break;
            case STATE_NO_MORE:
                count = getDataSize() + 1;
                break;
            case STATE_EMPTY_ITEM:
                count = getDataSize() + 1;
                break;
            case STATE_EMPTY:
            default:
                count = getDataSize();
                break;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The footer is inflated anew on every call and convertView is not reused for it.
        if (position == getCount() - 1 && (getState() == STATE_LOAD_MORE || getState() == STATE_NO_MORE || getState() == STATE_EMPTY_ITEM || getState() == STATE_NETWORK_ERROR)) {
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.layout_load_more_footer, null);
            TextView loadingTV = (TextView) view.findViewById(R.id.loadingTV);
            TextView noMoreTV = (TextView) view.findViewById(R.id.noMoreTV);
            LinearLayout loadingLL = (LinearLayout) view.findViewById(R.id.loadingLL);

            switch (getState()) {
                case STATE_EMPTY_ITEM:
                    // The row is still counted, but it is GONE and shows nothing.
                    view.setVisibility(View.GONE);
                    loadingLL.setVisibility(View.GONE);
                    noMoreTV.setVisibility(View.GONE);
                    break;
                case STATE_LOAD_MORE:
                    view.setVisibility(View.VISIBLE);
                    loadingLL.setVisibility(View.VISIBLE);
                    loadingTV.setText(R.string.loading);
                    // INVISIBLE rather than GONE keeps the hidden text's space in the layout.
                    noMoreTV.setVisibility(View.INVISIBLE);
                    break;
                case STATE_NETWORK_ERROR:
                    view.setVisibility(View.VISIBLE);
                    loadingLL.setVisibility(View.INVISIBLE);
                    noMoreTV.setVisibility(View.VISIBLE);
                    noMoreTV.setText(R.string.loading_net_error);
                    break;
                case STATE_NO_MORE:
                    view.setVisibility(View.VISIBLE);
                    loadingLL.setVisibility(View.INVISIBLE);
                    noMoreTV.setVisibility(View.VISIBLE);
                    noMoreTV.setText(R.string.loading_no_more);
                    break;
                default:
                    view.setVisibility(View.GONE);
                    loadingLL.setVisibility(View.GONE);
                    noMoreTV.setVisibility(View.GONE);
                    break;
            }
        } else {
            view = getRealView(position, convertView, parent);
        }
        return view;
    }
}
