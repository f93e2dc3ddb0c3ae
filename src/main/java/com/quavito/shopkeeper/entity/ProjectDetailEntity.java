/*
 * Holds one project's detail as String fields, plus two lists of nested records: guarantor entries
 * with their amounts, and profit return entries. Both record types are inner, non-static classes,
 * so each record is tied to an enclosing ProjectDetailEntity and is built through one, as in
 * outer.new GuarantorRecords(). Lists are stored and returned by reference without copying, so
 * editing a returned list edits this object's list. toString nests each record's own dump inside
 * the outer one.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetailEntity implements Serializable {
    private String address;
    private String createdDtime;
    private String gualeftQuota;
    private String guarantorName;
    private String loanAmount;
    private String loanPurpose;
    private String loanTerm;
    private String loanTermUnit;
    private String repayWay;
    private String userMobile;
    /**
     * Text, not a boolean, so any value is accepted and none is checked.
     */
    private String isGuaranteed;
    /**
     * Kept as a String, so no time conversion happens here.
     */
    private String publishDt;


    public String getPublishDt() {
        return publishDt;
    }

    public void setPublishDt(String publishDt) {
        this.publishDt = publishDt;
    }

    public String getIsGuaranteed() {
        return isGuaranteed;
    }

    public void setIsGuaranteed(String isGuaranteed) {
        this.isGuaranteed = isGuaranteed;
    }

    /**
     * Returns the stored list itself, which is null until a setter supplies one.
     */
    public ArrayList<ProfitReturnRecords> getProfitReturnRecords() {
        return profitReturnRecords;
    }

    public void setProfitReturnRecords(ArrayList<ProfitReturnRecords> profitReturnRecords) {
        this.profitReturnRecords = profitReturnRecords;
    }

    /**
     * Typed with the inner record class, so the list's elements each carry a reference to an
     * enclosing ProjectDetailEntity.
     */
    private ArrayList<ProfitReturnRecords> profitReturnRecords;

    public String getEncryptName() {
        return encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    private String encryptName;
    private ArrayList<GuarantorRecords> guarantorRecords;
    /**
     * Inner, not static, so every instance holds a hidden reference to the ProjectDetailEntity
     * that created it. Serializing a record also writes that enclosing object, which works because
     * the outer class is Serializable too.
     */
    public class GuarantorRecords implements Serializable{
        private String createdTime;
        private String userMobile;
        private String guaranteeAmt;

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public void setUserMobile(String userMobile) {
            this.userMobile = userMobile;
        }

        public String getGuaranteeAmt() {
            return guaranteeAmt;
        }

        public void setGuaranteeAmt(String guaranteeAmt) {
            this.guaranteeAmt = guaranteeAmt;
        }

        @Override
        public String toString() {
            // Labels itself GuarantorRecordsEntity and prints createdTime without quotes, unlike
            // the two fields after it.
            return "GuarantorRecordsEntity{" +
                    "createdTime=" + createdTime +
                    ", userMobile='" + userMobile + '\'' +
                    ", guaranteeAmt='" + guaranteeAmt + '\'' +
                    '}';
        }
    }

    /**
     * Same inner-class rule as GuarantorRecords: it needs an enclosing instance to be built and
     * carries that instance along when serialized.
     */
    public class ProfitReturnRecords implements Serializable {
        private String profitAmt;

        public String getProfitAmt() {
            return profitAmt;
        }

        public String getProfitRecord() {
            return profitRecord;
        }

        public void setProfitRecord(String profitRecord) {
            this.profitRecord = profitRecord;
        }

        public void setProfitAmt(String profitAmt) {
            this.profitAmt = profitAmt;
        }

        private String profitRecord;

        @Override
        public String toString() {
            // Labels the output profitReturnRecords, matching the outer field's name rather than
            // the class name.
            return "profitReturnRecords{" +
                    "profitAmt='" + profitAmt + '\'' +
                    ", profitRecord='" + profitRecord + '\'' +
                    '}';
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatedDtime() {
        return createdDtime;
    }

    public void setCreatedDtime(String createdDtime) {
        this.createdDtime = createdDtime;
    }

    public String getGualeftQuota() {
        return gualeftQuota;
    }

    public void setGualeftQuota(String gualeftQuota) {
        this.gualeftQuota = gualeftQuota;
    }

    public String getGuarantorName() {
        return guarantorName;
    }

    public void setGuarantorName(String guarantorName) {
        this.guarantorName = guarantorName;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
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

    public String getRepayWay() {
        return repayWay;
    }

    public void setRepayWay(String repayWay) {
        this.repayWay = repayWay;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public ArrayList<GuarantorRecords> getGuarantorRecords() {
        return guarantorRecords;
    }

    /**
     * Stores the given list reference as is; passing null clears it, and toString then prints null
     * for it.
     */
    public void setGuarantorRecords(ArrayList<GuarantorRecords> guarantorRecords) {
        this.guarantorRecords = guarantorRecords;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Declared last but still printed in toString, just before encryptName.
     */
    private String regionCode;

    @Override
    public String toString() {
        // Appends the two lists last. ArrayList's toString wraps each element's toString in square
        // brackets separated by commas, and a null list prints as null. For example, a list
        // holding one record with all fields null prints
        // guarantorRecords=[GuarantorRecordsEntity{createdTime=null, userMobile='null',
        // guaranteeAmt='null'}].
        return "ProjectDetailEntity{" +
                "address='" + address + '\'' +
                ", createdDtime='" + createdDtime + '\'' +
                ", gualeftQuota='" + gualeftQuota + '\'' +
                ", guarantorName='" + guarantorName + '\'' +
                ", loanAmount='" + loanAmount + '\'' +
                ", loanPurpose='" + loanPurpose + '\'' +
                ", loanTerm='" + loanTerm + '\'' +
                ", loanTermUnit='" + loanTermUnit + '\'' +
                ", repayWay='" + repayWay + '\'' +
                ", userMobile='" + userMobile + '\'' +
                ", isGuaranteed='" + isGuaranteed + '\'' +
                ", publishDt='" + publishDt + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", encryptName='" + encryptName + '\'' +
                ", guarantorRecords=" + guarantorRecords +
                ", profitReturnRecords=" + profitReturnRecords +
                '}';
    }
}
