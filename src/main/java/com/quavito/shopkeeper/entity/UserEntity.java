/*
 * A Serializable logged-in user. Only name is settable; mobile, status, idStatus, the native
 * region code and msgCount are read-only strings, so msgCount must be parsed before it can be
 * counted.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 登录用户：status 为 N 时尚未实名
 */
public class UserEntity implements Serializable {
    private String name;
    private String mobile;
    private String status;
    private String idStatus;
    private String nativeRegionCode;
    private String msgCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getIdStatus() {
        return idStatus;
    }

    public String getNativeRegionCode() {
        return nativeRegionCode;
    }

    public String getMsgCount() {
        return msgCount;
    }
}
