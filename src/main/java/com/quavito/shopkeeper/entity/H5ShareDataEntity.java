/*
 * A read-only holder for the url, title, description and thumbnail that the page sends over, kept
 * as plain strings.
 */
package com.quavito.shopkeeper.entity;

/**
 * H5 页面通过 js 传来的分享内容
 */
public class H5ShareDataEntity {
    private String url;
    private String title;
    private String desc;
    private String thumb;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb() {
        return thumb;
    }
}
