/*
 * Models a business record together with its property entries and photo entries. The outer bean
 * holds identifiers, the business nature as separate id, code and name strings, and two lists of
 * the inner classes BusinessInfos and BusinessBins. Every field is public as well as having
 * getters and setters, so direct field writes skip the setters, which only assign anyway. Both
 * inner classes are non-static, so each entry is tied to one outer instance, and serializing an
 * entry also writes that outer object.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance writes both lists and every entry in them; each entry type is
 * Serializable, and each entry's hidden outer reference points back into the same object graph.
 */
public class BusinessNewEntity implements Serializable {
    /**
     * The id, code and name of the business nature are three independent strings; setting one
     * never updates the other two, so callers must keep them in step.
     */
    public String businessPropId;// 业务性质(0个人、1企业)id
    public String businessPropCode;// 业务性质(0个人、1企业)code
    public String businessPropName;// 业务性质(0个人、1企业)
    public String businessType;// 业务类型id
    public String inspectId;// 担保申请/调查id
    public String guarantorApplyId; // 内关担保申请id
    /**
     * The inner BusinessInfos declares its own rowId and userId, so inside that class the bare
     * names refer to the entry's fields, not to these.
     */
    public String rowId;
    public String userId;


    /**
     * Both lists stay null until set, and each setter keeps the caller's list reference rather
     * than copying it.
     */
    public ArrayList<BusinessBins> businessBins;
    public ArrayList<BusinessInfos> businessInfos;

    public ArrayList<BusinessBins> getBusinessBins() {
        return businessBins;
    }

    public void setBusinessBins(ArrayList<BusinessBins> businessBins) {
        this.businessBins = businessBins;
    }

    public ArrayList<BusinessInfos> getBusinessInfos() {
        return businessInfos;
    }

    public void setBusinessInfos(ArrayList<BusinessInfos> businessInfos) {
        this.businessInfos = businessInfos;
    }

    public String getBusinessPropCode() {
        return businessPropCode;
    }

    public void setBusinessPropCode(String businessPropCode) {
        this.businessPropCode = businessPropCode;
    }

    public String getBusinessPropId() {
        return businessPropId;
    }

    public void setBusinessPropId(String businessPropId) {
        this.businessPropId = businessPropId;
    }

    public String getBusinessPropName() {
        return businessPropName;
    }

    public void setBusinessPropName(String businessPropName) {
        this.businessPropName = businessPropName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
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
     * Non-static inner class. Each instance holds a hidden reference to an enclosing
     * BusinessNewEntity and can only be created through one, e.g. entity.new BusinessInfos(). It
     * is declared Serializable itself.
     */
    public class BusinessInfos implements Serializable {
        public String businessId; // 关联业务基本信息id
        public String businessPropsId;
        public String businessPropsName; // 业务属性名称
        public String businessPropsValue;// 业务属性值
        /**
         * These fields shadow the outer entity's rowId and userId inside this class; the outer
         * values are reached as BusinessNewEntity.this.rowId and BusinessNewEntity.this.userId.
         */
        public String rowId;// ID
        public String userId;// 用户ID

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getBusinessPropsId() {
            return businessPropsId;
        }

        public void setBusinessPropsId(String businessPropsId) {
            this.businessPropsId = businessPropsId;
        }

        public String getBusinessPropsName() {
            return businessPropsName;
        }

        public void setBusinessPropsName(String businessPropsName) {
            this.businessPropsName = businessPropsName;
        }

        public String getBusinessPropsValue() {
            return businessPropsValue;
        }

        public void setBusinessPropsValue(String businessPropsValue) {
            this.businessPropsValue = businessPropsValue;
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
    }


    /**
     * Also non-static, so an instance must be created through an outer entity, for example
     * entity.new BusinessBins(), and it keeps a hidden reference to that entity. Serializing a
     * single BusinessBins therefore writes the whole outer object, including both of its lists.
     */
    public class BusinessBins implements Serializable {
        public String businessId; // 业务照片ID（关联业务基本信息id）
        /**
         * The type code is held as a String, so a check must compare with text such as "4" rather
         * than the number 4, and a code outside the listed set is stored without any check.
         */
        public String businessPhotoType; // （图片类型）客户头像(1)/身份证正面照(2)/身份证反面照(3)/营业执照照片(4)/其它照片(5)
        public String businessPhoto;// 业务照片
        public String rowId;// ID

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getBusinessPhoto() {
            return businessPhoto;
        }

        public void setBusinessPhoto(String businessPhoto) {
            this.businessPhoto = businessPhoto;
        }

        public String getBusinessPhotoType() {
            return businessPhotoType;
        }

        /**
         * Assigns the code as given; nothing here maps it to a photo kind or rejects an unknown
         * code.
         */
        public void setBusinessPhotoType(String businessPhotoType) {
            this.businessPhotoType = businessPhotoType;
        }

        public String getRowId() {
            return rowId;
        }

        public void setRowId(String rowId) {
            this.rowId = rowId;
        }
    }

}
