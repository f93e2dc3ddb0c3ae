/*
 * Holds one credit-check record, mostly as Strings: flag-like fields named has..., photo fields
 * each paired with a separate ...Path field, and a list of CreditRatingPhoto items. Every accessor
 * just reads or writes its field, so null or any text is stored unchanged. The list getter hands
 * back the very ArrayList held, so changes made through it show up in this entity. The class and
 * its nested photo type both implement Serializable.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditInfoEntity implements Serializable {
    /**
     * creditId and id are two separate identifiers with their own accessors; nothing here links,
     * compares or derives one from the other.
     */
    private String creditId;
    private String id;
    /**
     * The has... fields and isHas are Strings, not booleans, so null, empty text and any other
     * value stay distinct, and callers decide how to compare them.
     */
    private String hasSocialSecurityRecord;
    private String hasMedicardRecord;
    private String inspctionId;
    private String isHas;
    private String hasBankWater;
    private String hasCreditAuthentication;
    private String hasCreditReport;
    private String hasProvidentRecord;
    private String hasEndowmInsurance;
    /**
     * Six photo or record fields each have a like-named ...Path field below, such as
     * creditReportPhoto with creditReportPhotoPath. The two in a pair are set independently, and
     * nothing keeps them in step.
     */
    private String creditReportPhoto;
    private String creditAuthenticationPhoto;
    private String providentRecord;
    private String medicareRecord;
    private String socialSecurityRecord;
    private String bankWaterPhoto;


    private String creditReportPhotoPath;
    private String providentRecordPath;
    private String medicareRecordPath;
    private String socialSecurityRecordPath;
    private String bankWaterPhotoPath;
    private String creditAuthenticationPhotoPath;

    /**
     * The list is null until set, so a caller must check it before iterating. The setter stores
     * the passed list itself, not a copy, so later changes the caller makes to that list show up
     * here.
     */
    private ArrayList<CreditRatingPhoto> creditRatingPhotos;
    /**
     * Returns the held list itself, so adding or removing items through the result changes this
     * entity.
     */
    public ArrayList<CreditRatingPhoto> getCreditRatingPhotos() {
        return creditRatingPhotos;
    }

    public void setCreditRatingPhotos(ArrayList<CreditRatingPhoto> creditRatingPhotos) {
        this.creditRatingPhotos = creditRatingPhotos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasSocialSecurityRecord() {
        return hasSocialSecurityRecord;
    }

    public void setHasSocialSecurityRecord(String hasSocialSecurityRecord) {
        this.hasSocialSecurityRecord = hasSocialSecurityRecord;
    }

    public String getHasMedicardRecord() {
        return hasMedicardRecord;
    }

    public void setHasMedicardRecord(String hasMedicardRecord) {
        this.hasMedicardRecord = hasMedicardRecord;
    }

    public String getInspctionId() {
        return inspctionId;
    }

    public void setInspctionId(String inspctionId) {
        this.inspctionId = inspctionId;
    }

    public String getIsHas() {
        return isHas;
    }

    public void setIsHas(String isHas) {
        this.isHas = isHas;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getHasBankWater() {
        return hasBankWater;
    }

    public void setHasBankWater(String hasBankWater) {
        this.hasBankWater = hasBankWater;
    }

    public String getHasCreditAuthentication() {
        return hasCreditAuthentication;
    }

    public void setHasCreditAuthentication(String hasCreditAuthentication) {
        this.hasCreditAuthentication = hasCreditAuthentication;
    }

    public String getHasCreditReport() {
        return hasCreditReport;
    }

    public void setHasCreditReport(String hasCreditReport) {
        this.hasCreditReport = hasCreditReport;
    }

    public String getHasProvidentRecord() {
        return hasProvidentRecord;
    }

    public void setHasProvidentRecord(String hasProvidentRecord) {
        this.hasProvidentRecord = hasProvidentRecord;
    }

    /**
     * hasEndowmInsurance has no photo or path field of a similar name in this class, unlike the
     * other has... flags.
     */
    public String getHasEndowmInsurance() {
        return hasEndowmInsurance;
    }

    public void setHasEndowmInsurance(String hasEndowmInsurance) {
        this.hasEndowmInsurance = hasEndowmInsurance;
    }

    public String getCreditReportPhoto() {
        return creditReportPhoto;
    }

    public void setCreditReportPhoto(String creditReportPhoto) {
        this.creditReportPhoto = creditReportPhoto;
    }

    public String getCreditAuthenticationPhoto() {
        return creditAuthenticationPhoto;
    }

    public void setCreditAuthenticationPhoto(String creditAuthenticationPhoto) {
        this.creditAuthenticationPhoto = creditAuthenticationPhoto;
    }

    public String getProvidentRecord() {
        return providentRecord;
    }

    public void setProvidentRecord(String providentRecord) {
        this.providentRecord = providentRecord;
    }

    public String getMedicareRecord() {
        return medicareRecord;
    }

    public void setMedicareRecord(String medicareRecord) {
        this.medicareRecord = medicareRecord;
    }

    public String getSocialSecurityRecord() {
        return socialSecurityRecord;
    }

    public void setSocialSecurityRecord(String socialSecurityRecord) {
        this.socialSecurityRecord = socialSecurityRecord;
    }

    public String getBankWaterPhoto() {
        return bankWaterPhoto;
    }

    public void setBankWaterPhoto(String bankWaterPhoto) {
        this.bankWaterPhoto = bankWaterPhoto;
    }

    /**
     * The ...Path accessors work apart from the photo accessors above. For example,
     * setCreditReportPhoto(x) leaves getCreditReportPhotoPath() returning whatever it held before.
     */
    public String getCreditReportPhotoPath() {
        return creditReportPhotoPath;
    }

    public void setCreditReportPhotoPath(String creditReportPhotoPath) {
        this.creditReportPhotoPath = creditReportPhotoPath;
    }

    public String getProvidentRecordPath() {
        return providentRecordPath;
    }

    public void setProvidentRecordPath(String providentRecordPath) {
        this.providentRecordPath = providentRecordPath;
    }

    public String getMedicareRecordPath() {
        return medicareRecordPath;
    }

    public void setMedicareRecordPath(String medicareRecordPath) {
        this.medicareRecordPath = medicareRecordPath;
    }

    public String getSocialSecurityRecordPath() {
        return socialSecurityRecordPath;
    }

    public void setSocialSecurityRecordPath(String socialSecurityRecordPath) {
        this.socialSecurityRecordPath = socialSecurityRecordPath;
    }

    public String getBankWaterPhotoPath() {
        return bankWaterPhotoPath;
    }

    public void setBankWaterPhotoPath(String bankWaterPhotoPath) {
        this.bankWaterPhotoPath = bankWaterPhotoPath;
    }

    public String getCreditAuthenticationPhotoPath() {
        return creditAuthenticationPhotoPath;
    }

    public void setCreditAuthenticationPhotoPath(String creditAuthenticationPhotoPath) {
        this.creditAuthenticationPhotoPath = creditAuthenticationPhotoPath;
    }

    /**
     * 信用评级照片
     */
    public class CreditRatingPhoto implements Serializable{
        /**
         * CreditRatingPhoto is a non-static inner class, so each instance keeps a hidden reference
         * to the CreditInfoEntity that created it. It must be built as outer.new
         * CreditRatingPhoto(), and serializing it also writes that enclosing entity.
         */
        private String type;
        /**
         * type and photo are plain text with no link to the enclosing entity's has... flags or
         * ...Path fields.
         */
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
