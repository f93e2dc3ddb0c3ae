package com.quavito.shopkeeper.common.view;

/**
 * 输入支付密码的对话框
 */
public class PasswordInputDialog {

    /**
     * 对话框按钮的回调
     */
    public interface DialogButtonOnClick {
    }
}
