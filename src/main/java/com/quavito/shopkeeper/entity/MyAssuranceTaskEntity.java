/*
 * Carries one task record as plain fields: borrower details, loan amount, term and purpose, quota
 * figures, identifiers and two timestamps. Every value except grabDt and publishDt is kept as a
 * String exactly as given. Nothing is parsed or checked, so callers convert amounts, counts and
 * flags themselves. The class keeps no state beyond its own fields, and the accessors only read
 * and write them. toString gives a one-line dump for logging.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape. Adding or removing a field changes that id, and data written under one shape can then
 * fail to read back under another.
 */
public class MyAssuranceTaskEntity implements Serializable {
    private String age;
    private String address;
    private String loanAmount;
    private String guaranteedId;
    private String loanPurpose;
    private String loanTerm;
    private String loanTermUnit;
    private String productName;
    /**
     * Held as a String rather than a boolean, so any text passes through; this class never checks
     * it against a fixed set of values.
     */
    private String isGrabbed;
    private String realName;
    private String loanId;
    private String status;
    private String guaranteedCounts;
    private String guausedQuota;
    private String loanDetail;
    /**
     * A String, while publishDt below is a Long; this class never converts or compares the two.
     */
    private String publishDtBefore;
    private String inspectionId;
    private String orderId;
    private String guaQuota;
    private String userMobile;
    /**
     * Stored as text, so any countdown arithmetic happens in the caller.
     */
    private String remainTime;
    /**
     * Boxed Long, so null means not yet set. Unboxing it into a long while it is null throws
     * NullPointerException.
     */
    private Long grabDt;
    /**
     * Same null rule as grabDt.
     */
    private Long publishDt;
    private String encrptyName;
    private String sex;



    /**
     * Age is text, not a number, so sorting or comparing ages needs parsing first.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getEncrptyName() {
        return encrptyName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEncrptyName(String encrptyName) {
        this.encrptyName = encrptyName;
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

    public String getGuausedQuota() {
        return guausedQuota;
    }

    public void setGuausedQuota(String guausedQuota) {
        this.guausedQuota = guausedQuota;
    }

    public String getGuaranteedCounts() {
        return guaranteedCounts;
    }

    public void setGuaranteedCounts(String guaranteedCounts) {
        this.guaranteedCounts = guaranteedCounts;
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

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * Returns the boxed value, null included. Comparing two of these with == compares references,
     * so numeric checks need equals or longValue.
     */
    public Long getGrabDt() {
        return grabDt;
    }

    public void setGrabDt(Long grabDt) {
        this.grabDt = grabDt;
    }

    public Long getPublishDt() {
        return publishDt;
    }

    /**
     * Accepts null, which clears the timestamp back to unset.
     */
    public void setPublishDt(Long publishDt) {
        this.publishDt = publishDt;
    }

    @Override
    public String toString() {
        // Builds the dump by concatenation in roughly field order, and null fields print as the
        // word null. age and sex are left out of this string, and a new field appears here only if
        // it is added by hand.
        return "MyAssuranceTaskEntity{" +
                "address='" + address + '\'' +
                ", loanAmount='" + loanAmount + '\'' +
                ", guaranteedId='" + guaranteedId + '\'' +
                ", loanPurpose='" + loanPurpose + '\'' +
                ", loanTerm='" + loanTerm + '\'' +
                ", loanTermUnit='" + loanTermUnit + '\'' +
                ", productName='" + productName + '\'' +
                ", isGrabbed='" + isGrabbed + '\'' +
                ", realName='" + realName + '\'' +
                ", loanId='" + loanId + '\'' +
                ", status='" + status + '\'' +
                ", guaranteedCounts='" + guaranteedCounts + '\'' +
                ", guausedQuota='" + guausedQuota + '\'' +
                ", loanDetail='" + loanDetail + '\'' +
                ", publishDtBefore='" + publishDtBefore + '\'' +
                ", inspectionId='" + inspectionId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", guaQuota='" + guaQuota + '\'' +
                ", userMobile='" + userMobile + '\'' +
                ", remainTime='" + remainTime + '\'' +
                ", grabDt=" + grabDt +
                ", publishDt=" + publishDt +
                ", encrptyName='" + encrptyName + '\'' +
                '}';
    }
}
