/*
 * Groups the photo records of one application into named lists, one per kind of document or asset,
 * plus two string ids and marriage, person and family records. It holds data only: each getter
 * returns the stored reference and each setter replaces it, with no copying, checks or defaults,
 * so every field reads null until something sets it. Photo carries the ids and image fields of one
 * record, and PhotoList wraps a list of Photo together with the ids that scope it. Both are inner,
 * non-static classes, so creating one directly needs an enclosing PhotosEntity instance, as in
 * entity.new Photo().
 */
package com.quavito.shopkeeper.activity.takephoto;

import java.util.ArrayList;

public class PhotosEntity {
    /**
     * Each category is its own list of the same Photo type, so the field a record sits in is what
     * places it in a category. Photo also has its own businessPhotoType string, and nothing here
     * keeps the two in step.
     */
    private ArrayList<Photo>  businessReportBin;//经营性报告
    private ArrayList<Photo>  businessBankBin;//企业经营性流水
    private ArrayList<Photo>  medicalInsuranceBin;//企业社保(近6月医保)
    private ArrayList<Photo>  oldInsuranceBin;//企业社保(养老保险)
    private ArrayList<Photo>  businessInsuranceBin;//企业社保(经营性保险)
    private ArrayList<Photo>  unclassifiedBin;//未分类图片
    private ArrayList<Photo>  businessBin;//经营证照
    private ArrayList<Photo>  carsBin;//第一辆车
    private ArrayList<Photo>  moreCarsBin;//更多车
    private ArrayList<Photo>  othersBin;//其他
    private ArrayList<Photo>  forestBin;//林权证
    private ArrayList<Photo>  landBin;//土地证
    private ArrayList<Photo>  houseBookBin;//首套房房产证
    private ArrayList<Photo>  houseRealBin;//首套房不动产证
    private ArrayList<Photo>  moreHouseBookBin;//其他房房产证
    private ArrayList<Photo>  moreHouseRealBin;//其他房不动产证

    /**
     * Two plain string ids kept beside the lists; nothing in this class links them to any list or
     * record.
     */
    private String assetInfoId;
    private String creditRatingId;

    /**
     * Fields with a capital first letter. MarriageInfo and PersonInfo hold a single Photo each,
     * while MarriageInfoBin and FamilyInfoBin hold a PhotoList that adds scoping ids around its
     * list.
     */
    private Photo MarriageInfo;
    private PhotoList MarriageInfoBin;
    private Photo PersonInfo;
    private PhotoList FamilyInfoBin;

    /**
     * Returns the stored list itself, so adding to or removing from it changes this entity. It
     * returns null until the setter has run.
     */
    public ArrayList<Photo> getBusinessReportBin() {
        return businessReportBin;
    }

    /**
     * Keeps the caller's list object; later edits the caller makes to that list show up through
     * the getter.
     */
    public void setBusinessReportBin(ArrayList<Photo> businessReportBin) {
        this.businessReportBin = businessReportBin;
    }

    public ArrayList<Photo> getBusinessBankBin() {
        return businessBankBin;
    }

    public void setBusinessBankBin(ArrayList<Photo> businessBankBin) {
        this.businessBankBin = businessBankBin;
    }

    public ArrayList<Photo> getMedicalInsuranceBin() {
        return medicalInsuranceBin;
    }

    public void setMedicalInsuranceBin(ArrayList<Photo> medicalInsuranceBin) {
        this.medicalInsuranceBin = medicalInsuranceBin;
    }

    public ArrayList<Photo> getOldInsuranceBin() {
        return oldInsuranceBin;
    }

    public void setOldInsuranceBin(ArrayList<Photo> oldInsuranceBin) {
        this.oldInsuranceBin = oldInsuranceBin;
    }

    public ArrayList<Photo> getBusinessInsuranceBin() {
        return businessInsuranceBin;
    }

    public void setBusinessInsuranceBin(ArrayList<Photo> businessInsuranceBin) {
        this.businessInsuranceBin = businessInsuranceBin;
    }

    public ArrayList<Photo> getUnclassifiedBin() {
        return unclassifiedBin;
    }

    public void setUnclassifiedBin(ArrayList<Photo> unclassifiedBin) {
        this.unclassifiedBin = unclassifiedBin;
    }

    public ArrayList<Photo> getCarsBin() {
        return carsBin;
    }

    public void setCarsBin(ArrayList<Photo> carsBin) {
        this.carsBin = carsBin;
    }

    public ArrayList<Photo> getMoreCarsBin() {
        return moreCarsBin;
    }

    public void setMoreCarsBin(ArrayList<Photo> moreCarsBin) {
        this.moreCarsBin = moreCarsBin;
    }

    /**
     * Plain string id, null until set; no format is checked.
     */
    public String getCreditRatingId() {
        return creditRatingId;
    }

    public void setCreditRatingId(String creditRatingId) {
        this.creditRatingId = creditRatingId;
    }

    public ArrayList<Photo> getBusinessBin() {
        return businessBin;
    }

    public void setBusinessBin(ArrayList<Photo> businessBin) {
        this.businessBin = businessBin;
    }

    public ArrayList<Photo> getOthersBin() {
        return othersBin;
    }

    public void setOthersBin(ArrayList<Photo> othersBin) {
        this.othersBin = othersBin;
    }

    public ArrayList<Photo> getForestBin() {
        return forestBin;
    }

    public void setForestBin(ArrayList<Photo> forestBin) {
        this.forestBin = forestBin;
    }

    public ArrayList<Photo> getLandBin() {
        return landBin;
    }

    public void setLandBin(ArrayList<Photo> landBin) {
        this.landBin = landBin;
    }

    public ArrayList<Photo> getHouseBookBin() {
        return houseBookBin;
    }

    public void setHouseBookBin(ArrayList<Photo> houseBookBin) {
        this.houseBookBin = houseBookBin;
    }

    public ArrayList<Photo> getHouseRealBin() {
        return houseRealBin;
    }

    public void setHouseRealBin(ArrayList<Photo> houseRealBin) {
        this.houseRealBin = houseRealBin;
    }

    public ArrayList<Photo> getMoreHouseBookBin() {
        return moreHouseBookBin;
    }

    public void setMoreHouseBookBin(ArrayList<Photo> moreHouseBookBin) {
        this.moreHouseBookBin = moreHouseBookBin;
    }

    public ArrayList<Photo> getMoreHouseRealBin() {
        return moreHouseRealBin;
    }

    public void setMoreHouseRealBin(ArrayList<Photo> moreHouseRealBin) {
        this.moreHouseRealBin = moreHouseRealBin;
    }

    /**
     * Plain string id, null until set, like creditRatingId.
     */
    public String getAssetInfoId() {
        return assetInfoId;
    }

    public void setAssetInfoId(String assetInfoId) {
        this.assetInfoId = assetInfoId;
    }




    /**
     * Returns the single marriage record; unlike MarriageInfoBin it is not a list.
     */
    public Photo getMarriageInfo() {
        return MarriageInfo;
    }

    public void setMarriageInfo(Photo marriageInfo) {
        // The field name starts with a capital, so the lower-case parameter does not shadow it and
        // no this. prefix is needed. The same holds for the other setters of capitalised fields.
        MarriageInfo = marriageInfo;
    }

    public PhotoList getMarriageInfoBin() {
        return MarriageInfoBin;
    }

    public void setMarriageInfoBin(PhotoList marriageInfoBin) {
        // Replaces the whole PhotoList, including its ids and its inner list, in one step.
        MarriageInfoBin = marriageInfoBin;
    }

    public Photo getPersonInfo() {
        return PersonInfo;
    }

    public void setPersonInfo(Photo personInfo) {
        PersonInfo = personInfo;
    }

    /**
     * Returns the family PhotoList; there is no single-record family field beside it.
     */
    public PhotoList getFamilyInfoBin() {
        return FamilyInfoBin;
    }

    public void setFamilyInfoBin(PhotoList familyInfoBin) {
        FamilyInfoBin = familyInfoBin;
    }

    /**
     * One photo record. Its fields mix upper snake case, capitalised and camel case names, and
     * each accessor copies its field name exactly, as getGROUP_PHOTO and getIdCardBack show.
     */
    public class Photo{
        private String summaryId;
        private String GROUP_PHOTO;
        private String GUARANTEE_PHOTO;
        private String PERSONAL_PHOTO;
        private String guarantorAssetInfoPhoto;
        /**
         * rowId and ROW_ID are two separate fields with separate accessors; setting one leaves the
         * other unchanged.
         */
        private String rowId;
        /**
         * marriageInfoId and personInfoId are plain strings; nothing here checks them against the
         * entity's own records.
         */
        private String marriageInfoId;
        private String IdCardBack;
        private String IdCard;
        private String IdCardHandPhoto;
        private String HeadPortrait;
        private String RegistedBook;
        private String MarrigePhoto;
        private String ROW_ID;
        private String personInfoId;
        private String businessPhotoType;
        /**
         * photo and businessPhotoType are plain strings with no format checks.
         */
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getBusinessPhotoType() {
            return businessPhotoType;
        }

        public void setBusinessPhotoType(String businessPhotoType) {
            this.businessPhotoType = businessPhotoType;
        }

        public String getSummaryId() {
            return summaryId;
        }

        public void setSummaryId(String summaryId) {
            this.summaryId = summaryId;
        }

        public String getGROUP_PHOTO() {
            return GROUP_PHOTO;
        }

        public void setGROUP_PHOTO(String GROUP_PHOTO) {
            this.GROUP_PHOTO = GROUP_PHOTO;
        }

        public String getGUARANTEE_PHOTO() {
            return GUARANTEE_PHOTO;
        }

        public void setGUARANTEE_PHOTO(String GUARANTEE_PHOTO) {
            this.GUARANTEE_PHOTO = GUARANTEE_PHOTO;
        }

        public String getPERSONAL_PHOTO() {
            return PERSONAL_PHOTO;
        }

        public void setPERSONAL_PHOTO(String PERSONAL_PHOTO) {
            this.PERSONAL_PHOTO = PERSONAL_PHOTO;
        }

        public String getGuarantorAssetInfoPhoto() {
            return guarantorAssetInfoPhoto;
        }

        public void setGuarantorAssetInfoPhoto(String guarantorAssetInfoPhoto) {
            this.guarantorAssetInfoPhoto = guarantorAssetInfoPhoto;
        }

        public String getRowId() {
            return rowId;
        }

        public void setRowId(String rowId) {
            this.rowId = rowId;
        }

        public String getMarriageInfoId() {
            return marriageInfoId;
        }

        public void setMarriageInfoId(String marriageInfoId) {
            this.marriageInfoId = marriageInfoId;
        }

        public String getIdCardBack() {
            return IdCardBack;
        }

        /**
         * Like the other capitalised fields, the setter assigns without this. because the
         * parameter name differs in case.
         */
        public void setIdCardBack(String idCardBack) {
            IdCardBack = idCardBack;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String idCard) {
            IdCard = idCard;
        }

        public String getIdCardHandPhoto() {
            return IdCardHandPhoto;
        }

        public void setIdCardHandPhoto(String idCardHandPhoto) {
            IdCardHandPhoto = idCardHandPhoto;
        }

        public String getHeadPortrait() {
            return HeadPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            HeadPortrait = headPortrait;
        }

        public String getRegistedBook() {
            return RegistedBook;
        }

        public void setRegistedBook(String registedBook) {
            RegistedBook = registedBook;
        }

        public String getMarrigePhoto() {
            return MarrigePhoto;
        }

        public void setMarrigePhoto(String marrigePhoto) {
            MarrigePhoto = marrigePhoto;
        }

        /**
         * Accessor for ROW_ID, not for rowId; the getter names differ only in case and underscore.
         */
        public String getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(String ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getPersonInfoId() {
            return personInfoId;
        }

        public void setPersonInfoId(String personInfoId) {
            this.personInfoId = personInfoId;
        }
    }


    /**
     * A list of Photo together with the business type and the ids, guaBusinessId, familyInfoId and
     * marriageInfoId, that it belongs to.
     */
    public class PhotoList{
        private String businessType;
        private String guaBusinessId;
        private String familyInfoId;
        /**
         * Separate from Photo.marriageInfoId; nothing keeps the two equal.
         */
        private String marriageInfoId;

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getGuaBusinessId() {
            return guaBusinessId;
        }

        public void setGuaBusinessId(String guaBusinessId) {
            this.guaBusinessId = guaBusinessId;
        }

        public String getFamilyInfoId() {
            return familyInfoId;
        }

        public void setFamilyInfoId(String familyInfoId) {
            this.familyInfoId = familyInfoId;
        }

        /**
         * Returns null until setList is called. The list field is declared below its accessors,
         * which Java allows.
         */
        public ArrayList<Photo> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference, so later edits to that list show through getList.
         */
        public void setList(ArrayList<Photo> list) {
            this.list = list;
        }

        private ArrayList<Photo> list;

        public String getMarriageInfoId() {
            return marriageInfoId;
        }

        public void setMarriageInfoId(String marriageInfoId) {
            this.marriageInfoId = marriageInfoId;
        }

    }
}
