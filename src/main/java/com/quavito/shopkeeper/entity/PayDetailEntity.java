/*
 * Holds the figures tied to one inspectionId: quota bounds, rates, bounty, loan and guarantee
 * amounts, expected profit and the amount to pay. All money and rate values are Strings stored as
 * given with no arithmetic, so any sum or check between them happens in the caller. minQuota and
 * maxQuota read 0 and isGuaranteed reads false until they are set. toString dumps every field for
 * logging.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * Asks tools that honour the "ALL" token to suppress every warning for the whole class, including
 * those about the field and accessor names.
 */
@SuppressWarnings("ALL")
public class PayDetailEntity implements Serializable{
    private String inspectionId;
    private String guarantted;
    /**
     * Primitive int, so an unset bound reads 0, not null. Nothing here keeps minQuota at or below
     * maxQuota.
     */
    private int minQuota;
    private int maxQuota;
    private String inspectionRate;
    private String inspectionBounty;
    private String loanAmount;
    private String guaPower;
    private String guaQuota; // 担保额度

    private String supposeProfit; // 预期收益

    /**
     * Amount fields from here down are text, and this class never adds them up to reach payAmt.
     */
    private String securityAmt;
    private String guaranteedAmt;
    private String payAmt; // 需要支付多少钱
    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getGuarantted() {
        return guarantted;
    }

    public void setGuarantted(String guarantted) {
        this.guarantted = guarantted;
    }

    /**
     * Independent of the String field guarantted; the two are set separately and nothing keeps
     * them in step.
     */
    private boolean isGuaranteed;

    private String guaRate;

    public int getMinQuota() {
        return minQuota;
    }

    public void setMinQuota(int minQuota) {
        this.minQuota = minQuota;
    }

    public int getMaxQuota() {
        return maxQuota;
    }

    public void setMaxQuota(int maxQuota) {
        this.maxQuota = maxQuota;
    }

    public String getInspectionRate() {
        return inspectionRate;
    }

    public void setInspectionRate(String inspectionRate) {
        this.inspectionRate = inspectionRate;
    }

    public String getInspectionBounty() {
        return inspectionBounty;
    }

    public void setInspectionBounty(String inspectionBounty) {
        this.inspectionBounty = inspectionBounty;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getGuaPower() {
        return guaPower;
    }

    public void setGuaPower(String guaPower) {
        this.guaPower = guaPower;
    }

    public String getGuaQuota() {
        return guaQuota;
    }

    public void setGuaQuota(String guaQuota) {
        this.guaQuota = guaQuota;
    }

    public String getSupposeProfit() {
        return supposeProfit;
    }

    public void setSupposeProfit(String supposeProfit) {
        this.supposeProfit = supposeProfit;
    }

    public String getSecurityAmt() {
        return securityAmt;
    }

    public void setSecurityAmt(String securityAmt) {
        this.securityAmt = securityAmt;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public boolean isGuaranteed() {
        return isGuaranteed;
    }

    /**
     * Under JavaBeans naming, isGuaranteed() maps to a property called guaranteed and this setter
     * to one called isGuaranteed. Tools that pair accessors by name therefore see two separate
     * properties.
     */
    public void setIsGuaranteed(boolean isGuaranteed) {
        this.isGuaranteed = isGuaranteed;
    }

    public String getGuaRate() {
        return guaRate;
    }

    public void setGuaRate(String guaRate) {
        this.guaRate = guaRate;
    }

    public String getGuaranteedAmt() {
        return guaranteedAmt;
    }

    public void setGuaranteedAmt(String guaranteedAmt) {
        this.guaranteedAmt = guaranteedAmt;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. The ints and the boolean appear unquoted,
        // String fields are wrapped in single quotes, and unset Strings print as null.
        return "PayDetailEntity{" +
                "inspectionId='" + inspectionId + '\'' +
                ", guarantted='" + guarantted + '\'' +
                ", minQuota=" + minQuota +
                ", maxQuota=" + maxQuota +
                ", inspectionRate='" + inspectionRate + '\'' +
                ", inspectionBounty='" + inspectionBounty + '\'' +
                ", loanAmount='" + loanAmount + '\'' +
                ", guaPower='" + guaPower + '\'' +
                ", guaQuota='" + guaQuota + '\'' +
                ", supposeProfit='" + supposeProfit + '\'' +
                ", securityAmt='" + securityAmt + '\'' +
                ", guaranteedAmt='" + guaranteedAmt + '\'' +
                ", payAmt='" + payAmt + '\'' +
                ", isGuaranteed=" + isGuaranteed +
                ", guaRate='" + guaRate + '\'' +
                '}';
    }
}
