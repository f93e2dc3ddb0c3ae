/*
 * Carries four public summary values and a private awardList, all Strings, and implements
 * Serializable.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class CustomerParentReportEntity implements Serializable{
    /**
     * These four public fields also have getters and setters, and both routes read and write the
     * same field; amounts stay text, with no conversion.
     */
    public String totalAward;//累计奖励总额
    public String noSettledAward;//未结算奖励总额
    public String settledAward;//已结算奖励总额
    public String validUser;//有效人数
    /**
     * Private, unlike the fields above, so it can be reached only through its getter and setter.
     * The list is held as one unparsed String.
     */
    private String awardList;

    public String getTotalAward() {
        return totalAward;
    }

    public void setTotalAward(String totalAward) {
        this.totalAward = totalAward;
    }

    public String getNoSettledAward() {
        return noSettledAward;
    }

    public void setNoSettledAward(String noSettledAward) {
        this.noSettledAward = noSettledAward;
    }

    public String getSettledAward() {
        return settledAward;
    }

    public void setSettledAward(String settledAward) {
        this.settledAward = settledAward;
    }

    public String getValidUser() {
        return validUser;
    }

    public void setValidUser(String validUser) {
        this.validUser = validUser;
    }

    public String getAwardList() {
        return awardList;
    }

    public void setAwardList(String awardList) {
        this.awardList = awardList;
    }
}
