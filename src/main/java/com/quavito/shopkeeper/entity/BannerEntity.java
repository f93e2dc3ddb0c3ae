/*
 * A read-only banner record: a name, an image url and the page to open when it is tapped.
 */
package com.quavito.shopkeeper.entity;

/**
 * 首页轮播图：url 为图片地址，redirectUrl 为点击后打开的页面
 */
public class BannerEntity {
    private String name;
    private String url;
    private String redirectUrl;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
