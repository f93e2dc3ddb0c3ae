/*
 * Carries loan application and guarantee figures as a Serializable bean of 31 private String
 * fields. Each getter and setter only returns or stores its field unchanged, so the bean never
 * validates, converts or derives one value from another. The one member with logic is toString,
 * which prints every field in declaration order. Amounts, terms and day counts are held as text,
 * so callers must parse them before any arithmetic, and an unset field reads as null.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 担保任务详情实体类
 */
public class AssuranceTaskEntity implements Serializable {
    /**
     * 别名
     */
    private String encryptName;
    /**
     * 地址
     */
    private String address;
    /**
     * 当前可贷款总金额
     */
    private String loanAmount;
    /**
     * Has no description, unlike its neighbours; it is stored and returned as given, with no
     * format check.
     */
    private String guaranteedId;
    /**
     * 申请贷款用途
     */
    private String loanPurpose;
    /**
     * 贷款期限
     */
    private String loanTerm;
    /**
     * 贷款期限单位（0年，1个月，2天）
     */
    private String loanTermUnit;
    /**
     * 申请产品名称
     */
    private String productName;
    /**
     * Kept as a String rather than a boolean, so a check must compare text, and null means it was
     * never set.
     */
    private String isGrabbed;
    /**
     * 姓名
     */
    private String realName;
    /**
     * 申请id
     */
    private String loanId;
    private String status;
    /**
     * A count held as text; parsing is left to the caller, and null or empty input would fail
     * Integer.parseInt.
     */
    private String guaranteedCounts;

    /**
     * 已担保金额
     */
    private String guausedQuota;
    /**
     * 贷款金额详情
     */
    private String loanDetail;
    /**
     * 发布时间（未格式化）
     */
    private String publishDtBefore;
    private String inspectionId;
    private String orderId;
    /**
     * 可担保金额
     */
    private String guaQuota;

    /**
     * 手机号
     */
    private String userMobile;

    /**
     * 抢单剩余时间
     */
    private String remainTime;
    private String grabDt;
    /**
     * 发布时间（已格式化）
     */
    private String publishDt;
    /**
     * Separate from encryptName at the top: each has its own accessors and toString entry, and
     * setting one does not touch the other.
     */
    private String encrptyName;
    private String age;
    private String sex;
    /**
     * Appears only through its own accessors and in toString; nothing else in the class reads it.
     */
    private String approvalReason;
    /**
     * 最近贷款金额
     */
    private String nearTerm;
    /**
     * 共担保总额
     */

    private String sumQuota;
    /**
     * 剩余担保天数
     */
    private String remainDays;
    /**
     * 逾期天数
     */
    private String delayDays;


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

    public String getNearTerm() {
        return nearTerm;
    }

    public void setNearTerm(String nearTerm) {
        this.nearTerm = nearTerm;
    }

    public String getSumQuota() {
        return sumQuota;
    }

    public void setSumQuota(String sumQuota) {
        this.sumQuota = sumQuota;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    public String getDelayDays() {
        return delayDays;
    }

    public void setDelayDays(String delayDays) {
        this.delayDays = delayDays;
    }

    public String getLoanDetail() {
        return loanDetail;
    }

    public void setLoanDetail(String loanDetail) {
        this.loanDetail = loanDetail;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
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

    public String getApprovalReason() {
        return approvalReason;
    }

    public void setApprovalReason(String approvalReason) {
        this.approvalReason = approvalReason;
    }

    /**
     * Returns the raw unit code string rather than a unit name, so a display layer must map it,
     * and any code outside the documented set passes through unchanged.
     */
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

    public String getPublishDtBefore() {
        return publishDtBefore;
    }

    public void setPublishDtBefore(String publishDtBefore) {
        this.publishDtBefore = publishDtBefore;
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

    public String getEncryptName() {
        return encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    public String getGuaranteedId() {
        return guaranteedId;
    }

    public void setGuaranteedId(String guaranteedId) {
        this.guaranteedId = guaranteedId;
    }

    /**
     * The status text is stored verbatim; no list of allowed values is checked here.
     */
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Must be edited by hand when a field is added or removed, otherwise the printed text no
     * longer covers every field.
     */
    @Override
    public String toString() {
        // Builds the text by string concatenation in declaration order. A null field prints as the
        // word null inside quotes, so with no address set the output holds address='null', which
        // looks the same as an address set to the text "null". The output also includes realName
        // and userMobile exactly as stored.
        return "AssuranceTaskEntity{" +
                "encryptName='" + encryptName + '\'' +
                ", address='" + address + '\'' +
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
                ", grabDt='" + grabDt + '\'' +
                ", publishDt='" + publishDt + '\'' +
                ", encrptyName='" + encrptyName + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", approvalReason='" + approvalReason + '\'' +
                ", nearTerm='" + nearTerm + '\'' +
                ", sumQuota='" + sumQuota + '\'' +
                ", remainDays='" + remainDays + '\'' +
                ", delayDays='" + delayDays + '\'' +
                '}';
    }
}
