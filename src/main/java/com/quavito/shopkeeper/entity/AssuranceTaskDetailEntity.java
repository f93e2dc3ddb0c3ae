/*
 * Carries a flat set of loan, applicant, quota and grab-related values as a plain Serializable
 * bean. Every field is private and is only filled through its setter and read back through its
 * getter, with no validation, conversion or cross-field logic. Amounts, ages, rates and times are
 * kept as strings, while maxQuota and minQuota alone are ints. No equals, hashCode or toString is
 * declared, so comparisons use object identity and printing shows the default Object text.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * Implementing Serializable means every field must stay a serializable type, which String and int
 * are. No serialVersionUID is declared, so the runtime computes one from the class shape, and
 * adding or removing a field changes it.
 */
public class AssuranceTaskDetailEntity implements Serializable {

    /**
     * First of two name/value pairs; each name is set apart from its value, so nothing keeps a
     * pair complete or matched.
     */
    private String propsNameFirst;
    private String propsValueFirst;
    private String propsNameSecond;
    private String propsValueSecond;
    private String isNative;
    private String productName;
    /**
     * Held as text like the other numeric-looking fields, so a caller needing a number must parse
     * it; Integer.parseInt throws NumberFormatException on null, an empty string or text such as
     * "25y".
     */
    private String age;
    private String sex;
    private String guaRate;
    /**
     * Separate from encrptyName further down: each has its own accessors, and setting one leaves
     * the other unchanged.
     */
    private String encryptName;
    private String address;
    private String loanAmount;
    private String guaranteedId;
    private String loanPurpose;
    private String loanTerm;
    private String loanTermUnit;
    /**
     * isGrabbed, status, grabedStatus and mystatus are four independent strings; no code here
     * keeps them consistent with each other.
     */
    private String isGrabbed;
    private String realName;
    private String loanId;
    private String status;
    private String guaranteedCounts;
    private String guausedQuota;
    private String loanDetail;
    /**
     * Nothing in this class derives publishDt from publishDtBefore; both stay null until each is
     * set on its own.
     */
    private String publishDtBefore;
    private String inspectionId;
    private String orderId;
    private String guaQuota;
    private String userMobile;
    private String remainTime;
    private String grabDt;
    private String publishDt;
    /**
     * Not linked to encryptName; a caller that fills only one of the two sees null from the other
     * getter.
     */
    private String encrptyName;
    private String repayWay;
    private String yearlySalary;
    private String hasHouse;

    private String inspectionBounty;

    private String regionCode;
    private String guaPower;
    /**
     * As ints, maxQuota and minQuota default to 0 while every String field defaults to null, so an
     * unset quota reads as 0 rather than as absent.
     */
    private int maxQuota;
    private int minQuota;
    private String securityAmt;
    private String supposeProfit;
    private String grabedStatus;

    private String createdDtime;

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getCreatedDtime() {
        return createdDtime;
    }

    public void setCreatedDtime(String createdDtime) {
        this.createdDtime = createdDtime;
    }

    /**
     * Declared among the accessors rather than with the other fields; placement has no effect in
     * Java, and like every String here it stays null until setMystatus is called.
     */
    private String mystatus;

    public String getRepayWay() {
        return repayWay;
    }

    public void setRepayWay(String repayWay) {
        this.repayWay = repayWay;
    }

    public String getYearlySalary() {
        return yearlySalary;
    }

    public void setYearlySalary(String yearlySalary) {
        this.yearlySalary = yearlySalary;
    }

    public String getHasHouse() {
        return hasHouse;
    }

    public void setHasHouse(String hasHouse) {
        this.hasHouse = hasHouse;
    }

    public String getPropsNameFirst() {
        return propsNameFirst;
    }

    public void setPropsNameFirst(String propsNameFirst) {
        this.propsNameFirst = propsNameFirst;
    }

    public String getPropsValueFirst() {
        return propsValueFirst;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGuaRate() {
        return guaRate;
    }

    public String getInspectionBounty() {
        return inspectionBounty;
    }

    public void setInspectionBounty(String inspectionBounty) {
        this.inspectionBounty = inspectionBounty;
    }

    public void setGuaRate(String guaRate) {
        this.guaRate = guaRate;
    }

    public void setPropsValueFirst(String propsValueFirst) {
        this.propsValueFirst = propsValueFirst;
    }

    public String getIsNative() {
        return isNative;
    }

    public void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    public String getPropsNameSecond() {
        return propsNameSecond;
    }

    public void setPropsNameSecond(String propsNameSecond) {
        this.propsNameSecond = propsNameSecond;
    }

    public String getPropsValueSecond() {
        return propsValueSecond;
    }

    public void setPropsValueSecond(String propsValueSecond) {
        this.propsValueSecond = propsValueSecond;
    }

    public String getMystatus() {
        return mystatus;
    }

    public void setMystatus(String mystatus) {
        this.mystatus = mystatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEncryptName() {
        return encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getGuaranteedId() {
        return guaranteedId;
    }

    public void setGuaranteedId(String guaranteedId) {
        this.guaranteedId = guaranteedId;
    }

    public String getLoanPurpose() {
        return loanPurpose;
    }

    public void setLoanPurpose(String loanPurpose) {
        this.loanPurpose = loanPurpose;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public void setLoanTerm(String loanTerm) {
        this.loanTerm = loanTerm;
    }

    public String getLoanTermUnit() {
        return loanTermUnit;
    }

    public void setLoanTermUnit(String loanTermUnit) {
        this.loanTermUnit = loanTermUnit;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIsGrabbed() {
        return isGrabbed;
    }

    public void setIsGrabbed(String isGrabbed) {
        this.isGrabbed = isGrabbed;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGuaranteedCounts() {
        return guaranteedCounts;
    }

    public void setGuaranteedCounts(String guaranteedCounts) {
        this.guaranteedCounts = guaranteedCounts;
    }

    public String getGuausedQuota() {
        return guausedQuota;
    }

    public void setGuausedQuota(String guausedQuota) {
        this.guausedQuota = guausedQuota;
    }

    public String getLoanDetail() {
        return loanDetail;
    }

    public void setLoanDetail(String loanDetail) {
        this.loanDetail = loanDetail;
    }

    public String getPublishDtBefore() {
        return publishDtBefore;
    }

    public void setPublishDtBefore(String publishDtBefore) {
        this.publishDtBefore = publishDtBefore;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGuaQuota() {
        return guaQuota;
    }

    public void setGuaQuota(String guaQuota) {
        this.guaQuota = guaQuota;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getGrabDt() {
        return grabDt;
    }

    public void setGrabDt(String grabDt) {
        this.grabDt = grabDt;
    }

    public String getPublishDt() {
        return publishDt;
    }

    public void setPublishDt(String publishDt) {
        this.publishDt = publishDt;
    }

    public String getEncrptyName() {
        return encrptyName;
    }

    public void setEncrptyName(String encrptyName) {
        this.encrptyName = encrptyName;
    }

    public String getGrabedStatus() {
        return grabedStatus;
    }

    public void setGrabedStatus(String grabedStatus) {
        this.grabedStatus = grabedStatus;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getGuaPower() {
        return guaPower;
    }

    public void setGuaPower(String guaPower) {
        this.guaPower = guaPower;
    }

    /**
     * Returns 0 when setMaxQuota was never called, so a real quota of 0 cannot be told apart from
     * an unset one.
     */
    public int getMaxQuota() {
        return maxQuota;
    }

    public void setMaxQuota(int maxQuota) {
        this.maxQuota = maxQuota;
    }

    public int getMinQuota() {
        return minQuota;
    }

    /**
     * Accepts any int, including negatives or a value above maxQuota; no range or ordering between
     * the two quotas is enforced.
     */
    public void setMinQuota(int minQuota) {
        this.minQuota = minQuota;
    }

    /**
     * Returns the text exactly as it was set, so any formatting or parsing of the amount is left
     * to the caller.
     */
    public String getSecurityAmt() {
        return securityAmt;
    }

    public void setSecurityAmt(String securityAmt) {
        this.securityAmt = securityAmt;
    }

    public String getSupposeProfit() {
        return supposeProfit;
    }

    /**
     * Stores the value unchanged; nothing here computes it from the loan or quota fields.
     */
    public void setSupposeProfit(String supposeProfit) {
        this.supposeProfit = supposeProfit;
    }
}
