/*
 * Base activity that inflates the subclass layout and then runs a fixed setup sequence: handler,
 * views, back icon, pull-to-refresh, loading layout, listeners, data load, registration with
 * AppManager and portrait lock. Subclasses fill in empty hooks such as initViews, setListener,
 * loadData and refreshData. They also call the shared helpers for the toolbar and title, the
 * progress dialog, confirm dialogs, switching between the loading, failure and content layouts,
 * and single-choice pickers. The toolbar, title, ptr and loading views are looked up by fixed ids,
 * and the helpers skip their work when the main view they check is absent from the layout.
 */
package com.quavito.shopkeeper.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quavito.library.base.handler.IHandler;
import com.quavito.library.base.handler.UIHandler;
import com.quavito.library.utils.AppManager;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.view.LoadProgress;
import com.quavito.library.view.risenumber.RiseNumberTextView;
import com.quavito.library.view.widget.AlertDialog;
import com.quavito.shopkeeper.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.Arrays;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IHandler {
    /**
     * Set to this activity in onCreate, before any hook runs.
     */
    protected Context mContext;//上下文
    protected Toolbar toolbar;//顶部栏
    protected TextView titleTV;//页面标题
    /**
     * Created in initHandler. It stays null when getLayoutId returns 0, because setup is skipped.
     */
    protected UIHandler mHandler; // 处理UI线程
    /**
     * Created lazily by showLoadProgress and reset to null by dismissLoadProgress, so each show
     * after a dismiss builds a new dialog.
     */
    protected LoadProgress mLoadProgress = null;//加载中视图
    //数据加载中相关
    protected View contentRL;
    protected View loadingLL;
    protected ProgressBar loadingPB;
    protected TextView loadingHintTV;
    /**
     * Null when the layout has no R.id.ptr view. refreshFinish and the refresh hooks then have
     * nothing to act on.
     */
    protected PtrClassicFrameLayout ptr;//下拉刷新视图


    /**
     * 每个具体Activity需要提供布局文件
     *
     * @return 布局Id
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        // A layout id of 0 skips the whole setup, including handler creation and AppManager
        // registration.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // 初始化UI处理Handler
            initHandler();
            // 初始化布局视图
            initViews(savedInstanceState);
            // 设置返回按钮
            setBackIcon();
            // 初始化下拉刷新
            initPtr();
            //初始化加载中布局
            initLoadingLayout();
            // 设置监听事件
            setListener();
            // 设置Item监听事件
            setOnItemClickListener();
            // 加载页面数据
            loadData();
            //将当前Activity推入到AppManager中
            AppManager.getAppManager().addActivity(this);
            //竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 初始化UI处理Handler
     */
    private void initHandler() {
        // The handler is bound to the main looper, so queued messages are processed on the UI
        // thread. setHandler registers this activity, which implements IHandler, with it.
        mHandler = new UIHandler(this.getMainLooper());
        mHandler.setHandler(this);
    }

    /**
     * 初始化Activity中需要使用到的视图，例如：TextView, EditText, ListView
     *
     * @param savedInstanceState 页面传递过来的数据
     */
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * 设置监听
     */
    protected void setListener() {

    }

    /**
     * 设置item监听
     */
    protected void setOnItemClickListener() {

    }

    /**
     * 设置Toolbar样式
     *
     * @param title 页面标题
     */
    protected void setToolbar(String title) {
        // Exceptions from the lookup or cast are swallowed, so setTitle still runs when no toolbar
        // can be set up.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The support action bar is installed only when both a toolbar and a non-null title
            // exist. Its own title is blanked because the text goes into the separate titleTV
            // view.
            if (toolbar != null && title != null) {
                toolbar.setTitle("");
                setSupportActionBar(toolbar);
            }
        } catch (Exception e) {
        }
        setTitle(title);
    }

    /**
     * 将xml布局加载成View
     *
     * @param resLayoutId 需要加载的xml
     * @return View
     */
    protected View inflateView(int resLayoutId) {
        // With a null root, the inflated layout's root layout parameters are not applied until the
        // caller adds the view to a parent.
        return getLayoutInflater().inflate(resLayoutId, null);
    }

    /**
     * 设置页面标题
     *
     * @param title title
     */
    public void setTitle(String title) {
        // Overloads the framework setTitle with a String and looks up titleTV on every call. A
        // layout without that id leaves the title unchanged.
        try {
            titleTV = (TextView) findViewById(R.id.titleTV);
            if (titleTV != null) {
                titleTV.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载页面数据
     */
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // 隐藏软键盘
        if (titleTV != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleTV.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Closes any open progress dialog before the window goes away.
        dismissLoadProgress();
        //将当前Activity移除堆栈
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();

    }

    /**
     * 是否显示返回按钮
     *
     * @return true 显示，否则不显示
     */
    protected boolean isCanBack() {
        // Subclasses return false to suppress the toolbar back icon.
        return true;
    }

    /**
     * 设置返回样式
     */
    protected void setBackIcon() {
        // Needs toolbar to be set already, which only happens when setToolbar was called from
        // initViews or earlier.
        if (isCanBack() && toolbar != null) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doBack();
                }
            });
        }
    }

    /**
     * 执行返回事件
     */
    protected void doBack() {
        // Default back action. BaseFormActivity overrides it to prompt before leaving with unsaved
        // text.
        finish();
    }

    /****************************
     * 方法名称: backgroundAlpha
     * 内容摘要: 设置窗口透明度
     * 入参:
     * 出参: void
     * **********************************/
    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole window's alpha through its layout attributes. For example, 0.5f makes the
        // window half transparent and 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * funtion: 启动RiseNumberTextView数字动画
     */
    public void setRiseNumberTextView(RiseNumberTextView numberTextView, String number) {
        numberTextView.start();

    }

    /**
     * 初始化下拉刷新
     */
    protected void initPtr() {
        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr);
        if (ptr != null) {
            // Replaces the default header with a MaterialHeader that spans the full width and
            // wraps its height (-1 and -2 are MATCH_PARENT and WRAP_CONTENT). It has 15dp of
            // vertical padding, converted to pixels.
            final MaterialHeader header = new MaterialHeader(this);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPadding(0, DeviceUtils.dp2px(this, 15), 0, DeviceUtils.dp2px(this, 15));
            ptr.setHeaderView(header);
            // Registering the header as a UI handler lets it animate with the pull progress.
            ptr.addPtrUIHandler(header);
            ptr.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Subclasses load data in refreshData and must call refreshFinish afterwards
                    // to collapse the header.
                    refreshData();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Goes through the overridable isCanDoRefresh, so a subclass can change when a
                    // pull is allowed.
                    return isCanDoRefresh(frame, content, header);
                }
            });
        }
    }

    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Defaults to the library's own check of whether the content can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 下拉刷新时加载数据
     */
    protected void refreshData() {

    }

    /**
     * 完成刷新操作
     */
    protected void refreshFinish() {
        // Does nothing on layouts without a ptr view.
        if (ptr != null) {
            ptr.refreshComplete();
        }
    }

    /**
     * Empty by default. Subclasses override it to handle messages sent through mHandler.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // 隐藏软键盘
        if (titleTV != null) {
            // Hides the keyboard before pausing, again only when a title view exists.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(titleTV.getWindowToken(), 0);
        }
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 获取mHandler
     *
     * @return mHandler
     */
    public UIHandler getmHandler() {
        return mHandler;
    }

    /**
     * 获取下拉刷新框架
     *
     * @return PtrFrameLayout
     */
    public PtrClassicFrameLayout getPtr() {
        return ptr;
    }

    /**
     * 显示LoadProgress
     *
     * @param textStr 要显示的文本
     */
    public void showLoadProgress(String textStr) {
        // The cancel flags are applied only when the dialog is first created. Later calls reuse it
        // with the flags it was created with until dismissLoadProgress clears it.
        if (mLoadProgress == null) {
            mLoadProgress = new LoadProgress(this);
            mLoadProgress.setCancelable(true);// 可以点后退关闭对话框
            mLoadProgress.setCanceledOnTouchOutside(false);// 不能点击外面
        }
        // Skips showing while the activity is finishing, and does not call show again on a dialog
        // that is already visible.
        if (!this.isFinishing() && !mLoadProgress.isShowing()) {
            mLoadProgress.show();
        }

        // textStr must not be null. An empty string goes to doVisibility instead of setting the
        // main text.
        if (textStr.isEmpty()) {
            mLoadProgress.doVisibility();
        } else {
            mLoadProgress.setTextviewMain(textStr);
        }
    }


    /**
     * 弹出 选择对话框
     */
    public AlertDialog showMessageDialog(final String title, final String content,
                               final View.OnClickListener okListener) {
        // Uses the fixed labels 确定 and 取消. The cancel button's listener is empty. okListener is
        // called without a null check, so it must be non-null.
        AlertDialog alertDialog = new AlertDialog(this).builder().setTitle(title);
        alertDialog.setMsg(content).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okListener.onClick(v);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
        return alertDialog;
    }

    /**
     * 弹出 选择对话框
     */
    public AlertDialog showMessageDialog(final String title, final String content, String okHint,
                               final View.OnClickListener okListener) {
        // Shows only a positive button with a caller-supplied label.
        AlertDialog alertDialog = new AlertDialog(this).builder().setTitle(title);
        alertDialog.setMsg(content).setPositiveButton(okHint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okListener.onClick(v);
            }
        }).show();
        return alertDialog;
    }

    /**
     * 弹出 选择对话框
     */
    public AlertDialog showMessageDialog(final String title, final String content, String okHint,
                               String cancelHint, final View.OnClickListener okListener,
                               final View.OnClickListener cancelListener) {
        // cancelListener may be null, but okListener may not.
        AlertDialog alertDialog = new AlertDialog(this).builder().setTitle(title);
        alertDialog.setMsg(content).setPositiveButton(okHint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okListener.onClick(v);
            }
        }).setNegativeButton(cancelHint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        }).show();
        return alertDialog;
    }

    /**
     * 显示LoadProgress
     *
     * @param textStr 要显示的文本
     */
    protected void showLoadProgress(String textStr, boolean isCanCancel) {
        // Same as the one-argument version, except isCanCancel sets whether the back key closes
        // the dialog. This only applies when the dialog is being created.
        if (mLoadProgress == null) {
            mLoadProgress = new LoadProgress(this);
            mLoadProgress.setCancelable(isCanCancel);// 是否能点后退关闭对话框
            mLoadProgress.setCanceledOnTouchOutside(false);// 不能点击外面
        }
        if (!this.isFinishing() && !mLoadProgress.isShowing()) {
            mLoadProgress.show();
        }

        if (textStr.isEmpty()) {
            mLoadProgress.doVisibility();
        } else {
            mLoadProgress.setTextviewMain(textStr);
        }
    }

    /**
     * 关闭LoadProgress
     */
    public void dismissLoadProgress() {
        if (mLoadProgress != null) {
            // Clearing the field means the next showLoadProgress builds a new dialog.
            mLoadProgress.dismiss();
            mLoadProgress = null;
        }
    }

    /**
     * 初始化加载中布局
     */
    protected void initLoadingLayout() {
        // Any of these may be null when the layout lacks the id. The show helpers check contentRL
        // and loadingLL but not the progress bar or hint view.
        contentRL = findViewById(R.id.contentRL);
        loadingLL = findViewById(R.id.loadingLL);
        loadingPB = (ProgressBar) findViewById(R.id.loadingPB);
        loadingHintTV = (TextView) findViewById(R.id.loadingHintTV);
    }

    /**
     * 显示加载中
     */
    protected void showLoadingLayout() {
        // When loadingLL exists, loadingPB and loadingHintTV are expected to exist too.
        if (loadingLL != null) {
            loadingLL.setVisibility(View.VISIBLE);
            loadingPB.setVisibility(View.VISIBLE);
            // Resets the hint, because the failure layout overwrites it with its own message.
            loadingHintTV.setText("加载中...");
        }
        if (contentRL != null) {
            contentRL.setVisibility(View.GONE);
        }
    }

    /**
     * * 显示加载失败
     * @param msg 加载失败的提示消息
     * @param needLoading 是否需要显示“加载中”
     * @param onClickListener 点击事件
     */
    protected void showLoadingFailLayout(String msg, final boolean needLoading, final View.OnClickListener onClickListener) {
        // Shows the failure message without the spinner and makes the whole loading area tappable
        // for a retry.
        if (contentRL != null) {
            contentRL.setVisibility(View.GONE);
        }
        if (loadingLL != null) {
            loadingLL.setVisibility(View.VISIBLE);
            loadingHintTV.setText(msg);
            loadingPB.setVisibility(View.GONE);
            loadingLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the tap do nothing. With needLoading, the spinner
                    // comes back before the retry runs.
                    if (onClickListener != null) {
                        if (needLoading) {
                            showLoadingLayout();
                        }
                        onClickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 显示加载完成
     */
    protected void showLoadSuccessLayout() {
        // Hides the loading area and reveals the content.
        if (loadingLL != null) {
            loadingLL.setVisibility(View.GONE);
        }
        if (contentRL != null) {
            contentRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index of the view's current text in the string array, or -1 (nothing checked) if it is not there.
     */
    protected int indexOfText(int itemId, TextView textView) {
        // Compares the untrimmed text exactly, unlike showSingleSelections, which trims before
        // matching.
        return Arrays.asList(getResources().getStringArray(itemId)).indexOf(textView.getText().toString());
    }

    /**
     * funtion: 单选框
     */
    protected void showSingleSelections(final String title, final TextView textView, final int itemId) {
        try {
            String currentText = textView.getText().toString().trim();
            final String[] items = getResources().getStringArray(itemId);
            // Defaults to the first item when the current text matches no entry. The loop keeps
            // the last match, so a duplicated entry selects its later position.
            int currentItemPosition = 0;
            for (int i = 0; i < items.length; i++) {
                if (StringUtils.equals(items[i], currentText)) {
                    currentItemPosition = i;
                }
            }
            // The dialog reads the same array resource, so the index passed to the click callback
            // matches items.
            new android.support.v7.app.AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, currentItemPosition,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    textView.setText(items[which]);
                                    // The tag holds the chosen index as an Integer, so callers can
                                    // read the position back without matching text. Errors such as
                                    // a missing array resource are printed, and no dialog is
                                    // shown.
                                    textView.setTag(which);
                                }
                            })
                    .create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
