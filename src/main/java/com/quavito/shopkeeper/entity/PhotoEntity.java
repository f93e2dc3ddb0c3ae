/*
 * Holds one photo record's row id, upload type, photo value, type and two more image values, all
 * Strings behind plain getters and setters with no checks.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class PhotoEntity implements Serializable {
    /**
     * The accessors keep the upper-case name as getROW_ID and setROW_ID.
     */
    private String ROW_ID;
    private String uploadType;
    private String photo;

    public String getMarrigePhoto() {
        return MarrigePhoto;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field without this.
     */
    public void setMarrigePhoto(String marrigePhoto) {
        MarrigePhoto = marrigePhoto;
    }

    public String getRegistedBook() {
        return RegistedBook;
    }

    public void setRegistedBook(String registedBook) {
        RegistedBook = registedBook;
    }

    private String MarrigePhoto;
    private String RegistedBook;

    public String getROW_ID() {
        return ROW_ID;
    }

    public void setROW_ID(String ROW_ID) {
        this.ROW_ID = ROW_ID;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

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

    private String type;
}
