/*
 * Carries a guarantor's asset record: String fields for land, forest, insurance and overall worth,
 * plus three lists for photos, vehicles and houses whose element types are inner classes of this
 * one. Every field is public and also has a getter and setter, so direct access and the accessors
 * read and write the same storage. No value is parsed or validated, and the lists are held by
 * reference without copying. The three element classes are inner rather than static, so each
 * instance holds a hidden reference to an AssetInfoNewEntity and must be created through one.
 */
package com.quavito.shopkeeper.entity;

import java.util.ArrayList;

/**
 * 【说明】资产信息
 */
public class AssetInfoNewEntity {

    /**
     * Null until set; the getter returns this same list, so a caller's additions land here
     * directly.
     */
    public ArrayList<Photos> photos;
    /**
     * One entry per vehicle; each entry carries its own seqNum, which nothing here keeps unique or
     * ordered.
     */
    public ArrayList<GuaMotorInfos> guaMotorInfos;
    /**
     * One entry per house, with the same lack of checks on seqNum as the vehicle list.
     */
    public ArrayList<GuaHouseInfos> guaHouseInfos;

    public ArrayList<GuaMotorInfos> getGuaMotorInfos() {
        return guaMotorInfos;
    }

    public void setGuaMotorInfos(ArrayList<GuaMotorInfos> guaMotorInfos) {
        this.guaMotorInfos = guaMotorInfos;
    }

    public ArrayList<GuaHouseInfos> getGuaHouseInfos() {
        return guaHouseInfos;
    }

    public void setGuaHouseInfos(ArrayList<GuaHouseInfos> guaHouseInfos) {
        this.guaHouseInfos = guaHouseInfos;
    }

    public ArrayList<Photos> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photos> photos) {
        this.photos = photos;
    }

    /**
     * Overall description and total worth, held as text; nothing here sums the land, forest, house
     * or vehicle worths into assetWorth.
     */
    public String assetDesc;
    public String assetWorth;
    /**
     * Area and worth are separate Strings with no unit attached, so callers must agree on units
     * when they read them.
     */
    public String forestArea;
    public String forestWorth;
    /**
     * Identifier strings kept alongside the asset data; they are stored as given and never
     * compared or checked.
     */
    public String guarantorApplyId;
    public String inspectId;
    public String insuranceWorth;
    /**
     * The is* flags are Strings rather than booleans, so whatever produces them decides the
     * accepted values; land and forest each have one flag for owning and one for being pledged,
     * and this class does not keep the two consistent.
     */
    public String isForestGuaranty;
    public String isHasForest;
    public String isHasInsurance;
    public String isHasLand;
    public String isLandGuaranty;
    public String landArea;
    public String landWorth;
    public String plant;
    public String rowId;
    public String userId;

    public String getAssetDesc() {
        return assetDesc;
    }

    public void setAssetDesc(String assetDesc) {
        this.assetDesc = assetDesc;
    }

    public String getAssetWorth() {
        return assetWorth;
    }

    public void setAssetWorth(String assetWorth) {
        this.assetWorth = assetWorth;
    }

    public String getForestArea() {
        return forestArea;
    }

    public void setForestArea(String forestArea) {
        this.forestArea = forestArea;
    }

    public String getForestWorth() {
        return forestWorth;
    }

    public void setForestWorth(String forestWorth) {
        this.forestWorth = forestWorth;
    }

    public String getGuarantorApplyId() {
        return guarantorApplyId;
    }

    public void setGuarantorApplyId(String guarantorApplyId) {
        this.guarantorApplyId = guarantorApplyId;
    }

    public String getInspectId() {
        return inspectId;
    }

    public void setInspectId(String inspectId) {
        this.inspectId = inspectId;
    }

    public String getInsuranceWorth() {
        return insuranceWorth;
    }

    public void setInsuranceWorth(String insuranceWorth) {
        this.insuranceWorth = insuranceWorth;
    }

    public String getIsForestGuaranty() {
        return isForestGuaranty;
    }

    public void setIsForestGuaranty(String isForestGuaranty) {
        this.isForestGuaranty = isForestGuaranty;
    }

    public String getIsHasForest() {
        return isHasForest;
    }

    public void setIsHasForest(String isHasForest) {
        this.isHasForest = isHasForest;
    }

    public String getIsHasInsurance() {
        return isHasInsurance;
    }

    public void setIsHasInsurance(String isHasInsurance) {
        this.isHasInsurance = isHasInsurance;
    }

    public String getIsHasLand() {
        return isHasLand;
    }

    public void setIsHasLand(String isHasLand) {
        this.isHasLand = isHasLand;
    }

    public String getIsLandGuaranty() {
        return isLandGuaranty;
    }

    public void setIsLandGuaranty(String isLandGuaranty) {
        this.isLandGuaranty = isLandGuaranty;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public String getLandWorth() {
        return landWorth;
    }

    public void setLandWorth(String landWorth) {
        this.landWorth = landWorth;
    }

    public String getPlant() {
        return plant;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * House element of guaHouseInfos. It is an inner class, so code outside an AssetInfoNewEntity
     * builds one with outer.new GuaHouseInfos(); its fields are public, duplicated by accessors,
     * and all hold text.
     */
    public class GuaHouseInfos {
        public String evaluation;
        public String houseAddress;
        public String houseType;
        public String houseWorth;
        public String housingArea;
        /**
         * housingArea and housingLandArea are two separate area figures; nothing here relates them
         * to each other or checks either against houseWorth.
         */
        public String housingLandArea;
        /**
         * The pledge flag and leftMortgage are independent Strings, so a remaining mortgage can be
         * set even when the flag says otherwise.
         */
        public String isHasGuaranty;
        public String leftMortgage;
        /**
         * Marks position within the list, but the getters return the list in its own stored order
         * regardless of this value.
         */
        public String seqNum;

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getHouseWorth() {
            return houseWorth;
        }

        public void setHouseWorth(String houseWorth) {
            this.houseWorth = houseWorth;
        }

        public String getHousingArea() {
            return housingArea;
        }

        public void setHousingArea(String housingArea) {
            this.housingArea = housingArea;
        }

        public String getHousingLandArea() {
            return housingLandArea;
        }

        public void setHousingLandArea(String housingLandArea) {
            this.housingLandArea = housingLandArea;
        }

        public String getIsHasGuaranty() {
            return isHasGuaranty;
        }

        public void setIsHasGuaranty(String isHasGuaranty) {
            this.isHasGuaranty = isHasGuaranty;
        }

        public String getLeftMortgage() {
            return leftMortgage;
        }

        public void setLeftMortgage(String leftMortgage) {
            this.leftMortgage = leftMortgage;
        }

        public String getSeqNum() {
            return seqNum;
        }

        public void setSeqNum(String seqNum) {
            this.seqNum = seqNum;
        }
    }

    /**
     * Vehicle element of guaMotorInfos, built through an enclosing instance in the same way as
     * GuaHouseInfos. It shares the evaluation, isHasGuaranty and seqNum fields, but keeps vehicle
     * details in place of address and area.
     */
    public class GuaMotorInfos {
        public String evaluation;
        public String isHasGuaranty;
        public String licenseNumber;
        public String motorBrand;
        public String motorModel;
        public String motorType;
        public String motorWorth;
        /**
         * Kept as text, so its format is whatever the producer sends; no date parsing happens
         * here.
         */
        public String purchaseDate;
        public String seqNum;

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        public String getIsHasGuaranty() {
            return isHasGuaranty;
        }

        public void setIsHasGuaranty(String isHasGuaranty) {
            this.isHasGuaranty = isHasGuaranty;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public void setLicenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public String getMotorBrand() {
            return motorBrand;
        }

        public void setMotorBrand(String motorBrand) {
            this.motorBrand = motorBrand;
        }

        public String getMotorModel() {
            return motorModel;
        }

        public void setMotorModel(String motorModel) {
            this.motorModel = motorModel;
        }

        public String getMotorType() {
            return motorType;
        }

        public void setMotorType(String motorType) {
            this.motorType = motorType;
        }

        public String getMotorWorth() {
            return motorWorth;
        }

        public void setMotorWorth(String motorWorth) {
            this.motorWorth = motorWorth;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public void setPurchaseDate(String purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

        public String getSeqNum() {
            return seqNum;
        }

        public void setSeqNum(String seqNum) {
            this.seqNum = seqNum;
        }
    }

    /**
     * Photo element of the photos list: a type string paired with a photo string, both public and
     * unchecked.
     */
    public class Photos {
        public String guarantorAssetInfoType;
        /**
         * Holds the photo reference as a plain String; nothing here reads or loads it.
         */
        public String guarantorAssetInfoPhoto;

        public String getGuarantorAssetInfoType() {
            return guarantorAssetInfoType;
        }

        public void setGuarantorAssetInfoType(String guarantorAssetInfoType) {
            this.guarantorAssetInfoType = guarantorAssetInfoType;
        }

        public String getGuarantorAssetInfoPhoto() {
            return guarantorAssetInfoPhoto;
        }

        public void setGuarantorAssetInfoPhoto(String guarantorAssetInfoPhoto) {
            this.guarantorAssetInfoPhoto = guarantorAssetInfoPhoto;
        }
    }
}
