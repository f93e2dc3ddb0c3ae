/*
 * Base for form screens. loadData calls preLoadData to get loadUri, fetches it with
 * ApplyApi.getApplyInfo and passes the response to refresh. On the first load it also clears the
 * edited-text flag and reveals the content. A submit click runs preSubmit to fill formBean and
 * formUri, then doSubmit posts them behind a progress dialog; on success it shows a toast and
 * finishes. Leaving through either back route asks whether to save when inputLayout reports edits.
 * A load counts as the first while the loading layout is still visible.
 */
package com.quavito.shopkeeper.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.view.InputLinearLayout;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.ApplyApi;

import java.util.ArrayList;

/**
 * Desc：Form表单基类，有提交数据
 */
public abstract class BaseFormActivity extends BaseActivity {
    /**
     * Set by preLoadData. An empty value means loadData makes no request.
     */
    protected String loadUri;//加载数据uri
    /**
     * formUri and formBean are filled by a preSubmit override just before each submit.
     */
    protected String formUri;//提交数据uri
    protected Bean formBean;//提交数据Bean
    protected InputLinearLayout inputLayout;//输入栏
    protected Button submitBT;//提交按钮
    protected ArrayList<Integer> besideIds = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs during onCreate before setListener, so submitBT is already found when its click
        // listener is attached.
        super.initViews(savedInstanceState);
        // 输入框
        inputLayout = (InputLinearLayout) findViewById(R.id.inputLayout);
        // 提交按钮
        submitBT = (Button) findViewById(R.id.submitBT);
        // 设置文本监听事件
        setTextChangedWatcher();
    }


    /**
     * 文本监听
     */
    protected void setTextChangedWatcher() {

    }

    @Override
    protected void setListener() {
        super.setListener();
        // 设置提交监听事件
        if (submitBT != null) {
            submitBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // preSubmit must run first, because doSubmit receives the field values as they
                    // stand right after it.
                    preSubmit();
                    doSubmit(formBean, formUri);
                }
            });
        }
    }

    /**
     * 在提交表单之前，预处理需要Submit的数据
     */
    protected void preSubmit() {
        // Default values. Subclasses override this to set the real bean and target URI.
        formBean = null;
        formUri = "";
    }

    /**
     * 在加载表单之前，预处理参数
     */
    protected void preLoadData() {
        loadUri = "";
    }

    /**
     * 执行提交保存操作
     *
     * @param formBean 对应提交的Bean
     * @param formUri  提交的Url
     */
    protected void doSubmit(Bean formBean, String formUri) {
        // The progress dialog is dismissed on failure here and on success inside submitSuccess, so
        // an override of submitSuccess has to dismiss it itself.
        showLoadProgress("提交中...");
        ApplyApi.saveApplyInfo(formBean, formUri, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                AppContext.showToast(baseResponse.getErrMsg());
                dismissLoadProgress();
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                submitSuccess();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        preLoadData();
        // With the default preLoadData, nothing is requested and the loading area stays as the
        // layout defines it.
        if (StringUtils.isNotEmpty(loadUri)) {
            ApplyApi.getApplyInfo(loadUri, mHandler, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    refresh(baseResponse);
                    // refresh runs on every success, but the edited flag is cleared only
                    // afterwards on a first load, so values set by refresh do not count toward
                    // hasTextChanged.
                    if (isFirstLoad()) {
                        resetTextState();
                        showLoadSuccessLayout();
                    }
                }

                @Override
                public void onRequestFailure(final BaseResponse baseResponse) {
                    super.onRequestFailure(baseResponse);
                    // After the content is showing, a failed reload leaves the screen unchanged.
                    if (isFirstLoad()) {
                        showLoadingFailLayout("加载失败，点击重试", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A retry reruns the whole loadData, including preLoadData.
                                loadData();
                            }
                        });
                    }
                }

                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }
            });
        }
    }

    protected void refresh(BaseResponse baseResponse) {

    }

    /**
     * 提交成功，关闭当前页面
     */
    protected void submitSuccess() {
        AppContext.showToast("提交成功");
        dismissLoadProgress();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through doBack, so the save prompt applies to it too.
        doBack();
    }

    /**
     * @return 文本框内容是否有更新
     */
    protected boolean hasTextChanged() {
        // False when the layout has no inputLayout.
        return inputLayout != null && inputLayout.isHasTextChanged();
    }

    @Override
    protected void doBack() {
        if (hasTextChanged()) {
            // 保存 triggers the same path as tapping submit, so submitBT must exist whenever
            // inputLayout reports edits. 退出 closes the screen without saving.
            showMessageDialog(getString(R.string.info_save_title), getString(R.string.info_save_content), "保存", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitBT.callOnClick();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 跳转照相
     */
    protected void toSetPhoto() {
    }

    /**
     * Marks the current input as unchanged, so a later doBack will not prompt.
     */
    protected void resetTextState() {
        if (inputLayout != null) {
            LogUtils.i("inputLayout.setHasTextChanged(false);");
            inputLayout.setHasTextChanged(false);
        }
    }

    /**
     * 判断是否第一次加载
     *
     * @return true 为第一次加载，否则不是
     */
    protected boolean isFirstLoad() {
        // False when the layout has no loadingLL, in which case a successful load never resets the
        // text flag or reveals the content. The failure layout keeps loadingLL visible, so a retry
        // after a failure still counts as a first load.
        return loadingLL != null && loadingLL.getVisibility() == View.VISIBLE;
    }

}
