/*
 * A Serializable marriage record. The spouse's name, id code, mobile, company and the isMarried
 * and isHasJob flags are settable strings. photos can only be read, and familId can only be
 * written, so those fields are filled by reflection or used only when the object is sent.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 婚姻信息
 */
public class MarriInfo implements Serializable {
    private String id;
    private String isMarried;
    private String name;
    private String idCode;
    private String mobile;
    private String companyName;
    private String isHasJob;
    private ArrayList<String> photos;
    private String familId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsMarried() {
        return isMarried;
    }

    public void setIsMarried(String isMarried) {
        this.isMarried = isMarried;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIsHasJob() {
        return isHasJob;
    }

    public void setIsHasJob(String isHasJob) {
        this.isHasJob = isHasJob;
    }

    /**
     * Returns the live list, not a copy; it is null until filled.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    /**
     * No getter exists, so this value is only seen when the object is serialized.
     */
    public void setFamilId(String familId) {
        this.familId = familId;
    }
}
