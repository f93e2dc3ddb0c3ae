/*
 * Base for fragments that inflate a layout chosen by the subclass and wire up optional loading,
 * content and pull-to-refresh views before calling the subclass hooks. onCreateView runs a fixed
 * order: find the loading and content views, initView, build the refresh header, setListener, then
 * loadData. The show* methods switch between the loading block, a failure message or empty view,
 * and the content, skipping any view the layout lacks. A pull calls refreshData, and the subclass
 * ends it with refreshComplete. A modal LoadProgress dialog is built on first use and dropped on
 * dismiss.
 */
package com.quavito.shopkeeper.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.view.LoadProgress;
import com.quavito.shopkeeper.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate by casting the host activity, so a host that is not a BaseActivity throws
     * ClassCastException there; used as the Context for the refresh header, the dialog and the
     * inflater.
     */
    protected BaseActivity mContext;
    /**
     * Built lazily in showLoadProgress and nulled in dismissLoadProgress, so a show after a
     * dismiss creates a new dialog.
     */
    protected LoadProgress mLoadProgress = null;

    /**
     * Returning 0 makes onCreateView skip inflation and every hook and return rootView as it
     * stands, which is null on a first call.
     */
    protected abstract int getLayoutId();
    protected View rootView = null;
    protected void initView(View view) {}

    /**
     * These are looked up by fixed ids; each stays null when the inflated layout has no view with
     * that id.
     */
    protected PtrClassicFrameLayout ptr;
    protected View loadingLL, contentRL;
    protected ProgressBar loadingPB;
    protected TextView loadingHintTV;


    protected void setListener() {}
    protected View findViewById(int id) {
        // Returns null for a negative id or before any layout is inflated, instead of searching.
        return id < 0 || rootView == null ? null : rootView.findViewById(id);
    }
    protected void loadData() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mContext is ready when initPtr builds the header.
        mContext = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time the session on the host activity.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), null);
            // The loading views are found before initView so subclass setup can already switch
            // states, and loadData runs last so all views and listeners exist when it starts.
            initLoadingLayout(rootView);
            initView(rootView);
            initPtr(rootView);
            setListener();
            loadData();
        }
        return rootView;
    }


    protected void initLoadingLayout(View rootView) {
        contentRL = rootView.findViewById(R.id.contentRL);
        loadingLL = rootView.findViewById(R.id.loadingLL);
        loadingPB = (ProgressBar) rootView.findViewById(R.id.loadingPB);
        loadingHintTV = (TextView) rootView.findViewById(R.id.loadingHintTV);
    }


    protected void showLoadingLayout() {
        if (loadingLL != null) {
            loadingLL.setVisibility(View.VISIBLE);
            loadingPB.setVisibility(View.VISIBLE);
            loadingHintTV.setText("\u52a0\u8f7d\u4e2d...");
        }
        if (contentRL != null) {
            contentRL.setVisibility(View.GONE);
        }
    }

    /**
     * msg and onClickListener are used only when no empty view is supplied; then the loading block
     * shows msg without the spinner and becomes tappable to retry.
     */
    protected void showLoadingFailLayout(String msg, final View.OnClickListener onClickListener) {
        // Returns early when the fragment has no activity or is detached.
        if (getActivity() == null || isDetached()) {//fragment may not be attached to an activity
            return;
        }

        if (contentRL != null) {
            contentRL.setVisibility(View.GONE);
        }
        // A subclass empty view takes priority: the loading block and spinner are hidden and the
        // empty view is shown instead of the message.
        if (getEmptyView() != null) {
            if (loadingLL != null) {
                loadingLL.setVisibility(View.GONE);
                loadingPB.setVisibility(View.GONE);
            }
            getEmptyView().setVisibility(View.VISIBLE);

        } else if (loadingLL != null) {
            loadingLL.setVisibility(View.VISIBLE);
            loadingHintTV.setText(msg);
            loadingPB.setVisibility(View.GONE);
            // Each call replaces the previous listener; a tap first switches back to the loading
            // layout, then runs the callback, and with a null callback taps do nothing.
            loadingLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        showLoadingLayout();
                        onClickListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Subclasses override this to supply a view shown on failure; it is called twice per failure,
     * so it should return the same view each time.
     */
    protected View getEmptyView() {
        return null;
    }

    protected void showLoadSuccessLayout() {
        if (loadingLL != null) {
            loadingLL.setVisibility(View.GONE);
        }
        if (contentRL != null) {
            contentRL.setVisibility(View.VISIBLE);
        }
    }

    protected void initPtr(View view) {
        ptr = (PtrClassicFrameLayout) view.findViewById(R.id.ptr);
        if (ptr != null) {
            // header
            final MaterialHeader header = new MaterialHeader(mContext);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Gives the header 15dp of padding above and below, converted to pixels for the
            // device.
            header.setPadding(0, DeviceUtils.dp2px(mContext, 15), 0, DeviceUtils.dp2px(mContext, 15));
            ptr.setHeaderView(header);
            // Registering the header as a UI handler lets it animate along with the pull.
            ptr.addPtrUIHandler(header);

            // The start of a refresh goes to refreshData, and whether a pull may begin goes to
            // isCanDoRefresh, so subclasses change both by overriding.
            ptr.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    refreshData();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return isCanDoRefresh(frame, content, header);
                }
            });
        }
    }

    /**
     * Uses the host activity's inflater, so it works only once onCreate has set mContext.
     */
    protected LayoutInflater getLayoutInflater() {
        return mContext.getLayoutInflater();
    }

    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // By default a pull is allowed only when the content cannot scroll further up, that is
        // when it sits at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
    public void refreshData() {}

    /**
     * Subclasses call this when their refresh finishes so the header returns; with no refresh view
     * it does nothing.
     */
    public void refreshComplete() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
    }

    public void showLoadProgress(String textStr) {
        if (mLoadProgress == null) {
            mLoadProgress = new LoadProgress(mContext);
            // Back can cancel the dialog, but a touch outside it cannot.
            mLoadProgress.setCancelable(true);
            mLoadProgress.setCanceledOnTouchOutside(false);
        }

        // Shows only when the activity is not finishing and the dialog is not already up, so
        // repeated calls just update the text.
        if (!getActivity().isFinishing() && !mLoadProgress.isShowing()) {
            mLoadProgress.show();
        }
        // An empty string calls doVisibility and a non-empty one sets the main text.
        if (textStr.isEmpty()) {
            mLoadProgress.doVisibility();
        } else {
            mLoadProgress.setTextviewMain(textStr);
        }
    }

    public void dismissLoadProgress() {
        if (mLoadProgress != null) {
            mLoadProgress.dismiss();
            mLoadProgress = null;
        }
    }

    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;


}
