/*
 * A read-only referral reward record. The getter getrId keeps the field's lowercase-r name, and
 * awardAmt stays text.
 */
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

    public String getrId() {
        return rId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getAwardAmt() {
        return awardAmt;
    }
}
