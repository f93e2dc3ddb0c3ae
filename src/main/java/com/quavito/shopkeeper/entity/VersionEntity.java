/*
 * A read-only version record. forcedUpdate is a string compared with "Y", and url points to the
 * package to fetch.
 */
package com.quavito.shopkeeper.entity;

/**
 * 版本信息：forcedUpdate 为 Y 表示强制更新
 */
public class VersionEntity {
    private String version;
    private String forcedUpdate;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getForcedUpdate() {
        return forcedUpdate;
    }

    public String getUrl() {
        return url;
    }
}
