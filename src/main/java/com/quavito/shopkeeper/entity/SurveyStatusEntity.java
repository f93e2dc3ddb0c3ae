/*
 * Holds eleven status values, each a public String with a matching getter and setter. Because the
 * fields are public, code may use the accessors or the fields directly, and both paths see the
 * same value. Every field starts null, and nothing here validates the statuses or ties them to
 * each other.
 */
package com.quavito.shopkeeper.entity;

/**
 * Unlike most classes in this package it does not implement Serializable. Java serialization of an
 * instance, or of an object holding one, throws NotSerializableException.
 */
public class SurveyStatusEntity {
    public String paymentStatus;
    public String guaranteedStatus;
    public String assetStatus;
    public String familyStatus;
    public String emerStatus;
    public String inAndExStatus;
    public String businessStatus;
    public String getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(String personStatus) {
        this.personStatus = personStatus;
    }

    /**
     * These four are public too, like the seven above, and are reached the same two ways.
     */
    public String imageStatus;
    public String summaryStatus;
    public String loanStatus;
    public String personStatus;

    public String getGuaranteedStatus() {
        return guaranteedStatus;
    }

    public void setGuaranteedStatus(String guaranteedStatus) {
        this.guaranteedStatus = guaranteedStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(String familyStatus) {
        this.familyStatus = familyStatus;
    }

    public String getEmerStatus() {
        return emerStatus;
    }

    public void setEmerStatus(String emerStatus) {
        this.emerStatus = emerStatus;
    }

    public String getInAndExStatus() {
        return inAndExStatus;
    }

    public void setInAndExStatus(String inAndExStatus) {
        this.inAndExStatus = inAndExStatus;
    }

    public String getAssetStatus() {
        return assetStatus;
    }

    public void setAssetStatus(String assetStatus) {
        this.assetStatus = assetStatus;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }
}
