/*
 * A read-only loan record. Amount, term, repayment way and usage are all strings, so callers parse
 * the numbers themselves.
 */
package com.quavito.shopkeeper.entity;

/**
 * 借款信息：account 为借款金额，timeLimit 为期限（月）
 */
public class LoanInfo {
    private String account;
    private String timeLimit;
    private String payWay;
    private String usage;
    private String usageDes;

    public String getAccount() {
        return account;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getUsage() {
        return usage;
    }

    public String getUsageDes() {
        return usageDes;
    }
}
