/*
 * Holds one user's account summary: guarantee type, account total, guarantee power, remaining and
 * total amounts, real name and invite code. Every value is a String stored as given, so amounts
 * are not parsed, summed or compared here. For instance, this class never keeps guaRemainAmt at or
 * below guaPower. toString lists all seven fields for logging.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class UserMain implements Serializable {
    /**
     * Free text with no fixed set of choices checked here; any string is accepted.
     */
    private String guaType;
    private String accountSum; // 账户总额
    private String guaPower; // 担保额度
    private String guaRemainAmt; // 担保额度余额
    private String guaTotalAmt; // 总有效金额
    private String realName;
    private String inviteCode; // 邀请码

    public String getGuaType() {
        return guaType;
    }

    public void setGuaType(String guaType) {
        this.guaType = guaType;
    }


    public String getAccountSum() {
        return accountSum;
    }

    public void setAccountSum(String accountSum) {
        this.accountSum = accountSum;
    }

    public String getGuaPower() {
        return guaPower;
    }

    public void setGuaPower(String guaPower) {
        this.guaPower = guaPower;
    }

    public String getGuaRemainAmt() {
        return guaRemainAmt;
    }

    public void setGuaRemainAmt(String guaRemainAmt) {
        this.guaRemainAmt = guaRemainAmt;
    }

    public String getGuaTotalAmt() {
        return guaTotalAmt;
    }

    public void setGuaTotalAmt(String guaTotalAmt) {
        this.guaTotalAmt = guaTotalAmt;
    }


    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public String toString() {
        // Quotes each of the seven fields, so an unset one prints as 'null'.
        return "UserMain{" +
                "guaType='" + guaType + '\'' +
                ", accountSum='" + accountSum + '\'' +
                ", guaPower='" + guaPower + '\'' +
                ", guaRemainAmt='" + guaRemainAmt + '\'' +
                ", guaTotalAmt='" + guaTotalAmt + '\'' +
                ", realName='" + realName + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                '}';
    }
}
