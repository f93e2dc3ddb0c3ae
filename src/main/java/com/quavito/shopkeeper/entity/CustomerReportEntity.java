package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 推荐客户奖励
 */
public class CustomerReportEntity implements Serializable {
    private String rId;
    private String mobile;
    private String type;
    private String awardAmt;

    public String getRId() {
        return rId;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAwardAmt() {
        return awardAmt;
    }

    public void setAwardAmt(String awardAmt) {
        this.awardAmt = awardAmt;
    }
}
