/*
 * Wraps one url. It has no setter or constructor argument, so the field can only be filled by
 * reflection, such as a JSON mapper.
 */
package com.quavito.shopkeeper.common.fuyou;

/**
 * 充值时富友支付页面的信息：url 为支付页面地址
 */
public class PayObject {
    private String url;

    public String getUrl() {
        return url;
    }
}
