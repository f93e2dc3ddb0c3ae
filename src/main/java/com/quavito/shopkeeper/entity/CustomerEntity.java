/*
 * A Serializable customer record. userId, realName, mobile and busiCode can be read and written.
 * idCode and busiName have setters only, and the four credit fields have getters only, so those
 * fields are filled by reflection. Amounts and dates are kept as unparsed strings.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 授信客户
 */
public class CustomerEntity implements Serializable {
    private String userId;
    private String realName;
    private String mobile;
    private String idCode;
    private String busiName;
    private String busiCode;
    private String creditStatus;
    private String creditRating;
    private String creditAmt;
    private String creditDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getCreditStatus() {
        return creditStatus;
    }

    public String getCreditRating() {
        return creditRating;
    }

    public String getCreditAmt() {
        return creditAmt;
    }

    public String getCreditDate() {
        return creditDate;
    }
}
