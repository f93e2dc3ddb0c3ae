/*
 * Holds one business record as a Serializable bean: a businessId, two has-flags kept as strings, a
 * list of PhotoEntity items and six name/value string pairs. Every accessor only stores or returns
 * its field, so the pairs are never checked for completeness and no field is derived from another.
 * The photo list is kept by reference rather than copied, so the entity and whoever filled it
 * share the same list object.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes the photos list, so every PhotoEntity in it must be
 * Serializable too, or writing fails with NotSerializableException.
 */
public class BusinessEntity implements Serializable {
    /**
     * Nothing links this flag to the photos list, so hasPhoto can disagree with whether photos is
     * null, empty or filled.
     */
    private String hasPhoto;// 是否有照片
    private String hasTradingCertificate;// 是否有营业执照
    /**
     * Value half of the product-name pair; it is set separately from propsNameProductName, so
     * either can be null while the other is filled.
     */
    private String propsValueProductName;// 主营商圈
    private String propsNameProductName;// 主营商圈

    private String propsNameFirst;// 业务地址
    private String propsValueFirst;
    private String propsNameSecond;// 可担保贷款类型
    private String propsValueSecond;
    private String propsNameThird;// 水电情况
    private String propsValueThird;
    private String propsNameExperienceTerm;// 经营年限
    private String propsValueExperienceTerm;
    /**
     * The period pair has no description here; like the other pairs, its name and value are set
     * independently.
     */
    private String propsNamePeriod;
    private String propsValuePeriod;
    /**
     * Null until setPhotos is called, so callers must check for null before iterating.
     */
    private ArrayList<PhotoEntity> photos;
    private String businessId;

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * entity.
     */
    public ArrayList<PhotoEntity> getPhotos() {
        return photos;
    }

    /**
     * Keeps the caller's list reference, so later changes made through that reference show up
     * here. The parameter type is ArrayList rather than List, so another List implementation must
     * first be copied into an ArrayList.
     */
    public void setPhotos(ArrayList<PhotoEntity> photos) {
        this.photos = photos;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getPropsValueProductName() {
        return propsValueProductName;
    }

    public void setPropsValueProductName(String propsValueProductName) {
        this.propsValueProductName = propsValueProductName;
    }

    public String getPropsNameProductName() {
        return propsNameProductName;
    }

    public void setPropsNameProductName(String propsNameProductName) {
        this.propsNameProductName = propsNameProductName;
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

    public void setPropsValueFirst(String propsValueFirst) {
        this.propsValueFirst = propsValueFirst;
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

    public String getPropsNameThird() {
        return propsNameThird;
    }

    public void setPropsNameThird(String propsNameThird) {
        this.propsNameThird = propsNameThird;
    }

    public String getPropsValueThird() {
        return propsValueThird;
    }

    public void setPropsValueThird(String propsValueThird) {
        this.propsValueThird = propsValueThird;
    }

    public String getPropsNameExperienceTerm() {
        return propsNameExperienceTerm;
    }

    public void setPropsNameExperienceTerm(String propsNameExperienceTerm) {
        this.propsNameExperienceTerm = propsNameExperienceTerm;
    }

    public String getPropsValueExperienceTerm() {
        return propsValueExperienceTerm;
    }

    public void setPropsValueExperienceTerm(String propsValueExperienceTerm) {
        this.propsValueExperienceTerm = propsValueExperienceTerm;
    }

    public String getPropsNamePeriod() {
        return propsNamePeriod;
    }

    public void setPropsNamePeriod(String propsNamePeriod) {
        this.propsNamePeriod = propsNamePeriod;
    }

    public String getPropsValuePeriod() {
        return propsValuePeriod;
    }

    public void setPropsValuePeriod(String propsValuePeriod) {
        this.propsValuePeriod = propsValuePeriod;
    }

    public String getHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(String hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public String getHasTradingCertificate() {
        return hasTradingCertificate;
    }

    public void setHasTradingCertificate(String hasTradingCertificate) {
        this.hasTradingCertificate = hasTradingCertificate;
    }
}
