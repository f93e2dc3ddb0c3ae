/*
 * Carries a set of percent fields for one inspection record, plus its guaranteed value and status,
 * all as Strings. The block comment inside the class shows a sample payload whose keys match the
 * field names letter for letter, spelling included. Values go in and out unchanged through plain
 * getters and setters. Nothing here parses them, checks their range or totals them.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * The sample shows numbers and an empty string, yet every field is a String. Each value is
 * therefore held as text, and a caller needing a number must parse it and handle empty or null
 * text first.
 */
public class PercentInfo implements Serializable {
    /**
     "inspctionId": 3,
     "guaranteed": "1",
     "status": 0,
     "loanInfoPercent": 0,
     "incomeInfoPercent": 0,
     "emerInfoPercent": 0,
     "creditorInfoPercent": 0,
     "familynfoPercent": 0,
     "assetInfoPercent": 0,
     "businissInfoPercent": 0,
     "creditRatingPercent": 0,
     "summaryInfoPercent":""
     */
    private String inspctionId;
    /**
     * Holds text such as the quoted "1" in the sample, not a boolean.
     */
    private String guaranteed;
    /**
     * The sample gives status as a bare number, but here it is stored as text.
     */
    private String status;

    private String creditRatingPercent;
    /**
     * The sample shows this one as an empty string, so an empty value is possible here, not only
     * digits.
     */
    private String summaryInfoPercent;

    public String getSummaryInfoPercent() {
        return summaryInfoPercent;
    }

    public void setSummaryInfoPercent(String summaryInfoPercent) {
        this.summaryInfoPercent = summaryInfoPercent;
    }

    public String getInspctionId() {
        return inspctionId;
    }

    public void setInspctionId(String inspctionId) {
        this.inspctionId = inspctionId;
    }

    public String getLoanInfoPercent() {
        return loanInfoPercent;
    }

    public void setLoanInfoPercent(String loanInfoPercent) {
        this.loanInfoPercent = loanInfoPercent;
    }

    /**
     * Fields are declared between their accessor pairs. Order has no effect, since each getter and
     * setter touches only its own field and the class has no toString listing them.
     */
    private String loanInfoPercent;

    public String getIncomeInfoPercent() {
        return incomeInfoPercent;
    }

    public void setIncomeInfoPercent(String incomeInfoPercent) {
        this.incomeInfoPercent = incomeInfoPercent;
    }

    private String incomeInfoPercent;

    public String getEmerInfoPercent() {
        return emerInfoPercent;
    }

    public void setEmerInfoPercent(String emerInfoPercent) {
        this.emerInfoPercent = emerInfoPercent;
    }

    private String emerInfoPercent;

    private String creditorInfoPercent;

    public String getCreditorInfoPercent() {
        return creditorInfoPercent;
    }

    public void setCreditorInfoPercent(String creditorInfoPercent) {
        this.creditorInfoPercent = creditorInfoPercent;
    }

    public String getFamilynfoPercent() {
        return familynfoPercent;
    }

    public void setFamilynfoPercent(String familynfoPercent) {
        this.familynfoPercent = familynfoPercent;
    }

    /**
     * Spelled to match the familynfoPercent key in the sample, as is businissInfoPercent below.
     */
    private String familynfoPercent;

    public String getAssetInfoPercent() {
        return assetInfoPercent;
    }

    public void setAssetInfoPercent(String assetInfoPercent) {
        this.assetInfoPercent = assetInfoPercent;
    }

    public String getBusinissInfoPercent() {
        return businissInfoPercent;
    }

    public void setBusinissInfoPercent(String businissInfoPercent) {
        this.businissInfoPercent = businissInfoPercent;
    }

    private String assetInfoPercent;
    private String businissInfoPercent;

    public String getStatus() {
        return status;
    }

    public String getCreditRatingPercent() {
        return creditRatingPercent;
    }

    public void setCreditRatingPercent(String creditRatingPercent) {
        this.creditRatingPercent = creditRatingPercent;
    }

    public String getGuaranteed() {
        return guaranteed;
    }

    public void setGuaranteed(String guaranteed) {
        this.guaranteed = guaranteed;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
