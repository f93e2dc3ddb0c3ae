/*
 * Holds one loan's guarantee details as public String fields, each also reachable through a getter
 * and setter that read and write that same field. Amounts, terms and the release time are all
 * text, so callers parse them before any arithmetic or date handling, and nothing here checks that
 * the values add up.
 */
package com.quavito.shopkeeper.entity;

public class AssuranceBookEntity {
	public String loanId;
	public String releasedTime;
	public String loanAmt;
	/**
	 * loanTerm, nearTermth and amtPerMonth are independent Strings; nothing derives one from
	 * another, so a caller that changes the term must update the others itself.
	 */
	public String loanTerm;
	/**
	 * totalProfitAmt and remainProfitAmt are stored separately; the remaining amount is not
	 * computed from the total.
	 */
	public String totalProfitAmt;
	public String securityAmt;// 质押资产
    public String guaranteeQuota;
    public String amtPerMonth;
    public String nearTermth;
    public String remainProfitAmt;
    /**
     * Names are stored as display text; no lookup happens here.
     */
    public String creditorName;
    public String inspectorName;
    /**
     * Status is free text; the setter enforces no fixed set of values.
     */
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalProfitAmt() {
        return totalProfitAmt;
    }

    public void setTotalProfitAmt(String totalProfitAmt) {
        this.totalProfitAmt = totalProfitAmt;
    }

    public String getNearTermth() {
        return nearTermth;
    }

    public void setNearTermth(String nearTermth) {
        this.nearTermth = nearTermth;
    }

    public String getGuaranteeQuota() {
        return guaranteeQuota;
    }

    public void setGuaranteeQuota(String guaranteeQuota) {
        this.guaranteeQuota = guaranteeQuota;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getSecurityAmt() {
        return securityAmt;
    }

    public void setSecurityAmt(String securityAmt) {
        this.securityAmt = securityAmt;
    }

    public String getAmtPerMonth() {
        return amtPerMonth;
    }

    public void setAmtPerMonth(String amtPerMonth) {
        this.amtPerMonth = amtPerMonth;
    }

    public String getCreditorName() {
        return creditorName;
    }

    public void setCreditorName(String creditorName) {
        this.creditorName = creditorName;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public void setLoanTerm(String loanTerm) {
        this.loanTerm = loanTerm;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getReleasedTime() {
        return releasedTime;
    }

    public void setReleasedTime(String releasedTime) {
        this.releasedTime = releasedTime;
    }

    public String getRemainProfitAmt() {
        return remainProfitAmt;

    }

    public void setRemainProfitAmt(String remainProfitAmt) {
        this.remainProfitAmt = remainProfitAmt;
    }
}
