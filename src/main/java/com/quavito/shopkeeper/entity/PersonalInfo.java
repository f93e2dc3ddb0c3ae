/*
 * A read-only Serializable personal profile whose fields are all strings set by reflection,
 * including the ones named IDAdress and hibit. idPhoto, idBackPhoto and personInfoHead are
 * strings, so any image behind them is resolved elsewhere.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 个人信息
 */
public class PersonalInfo implements Serializable {
    private String id;
    private String realName;
    private String idCode;
    private String phoneNumber;
    private String IDAdress;
    private String education;
    private String hibit;
    private String phoneZoneCode;
    private String idPhoto;
    private String idBackPhoto;
    private String personInfoHead;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getIDAdress() {
        return IDAdress;
    }

    public String getEducation() {
        return education;
    }

    public String getHibit() {
        return hibit;
    }

    public String getPhoneZoneCode() {
        return phoneZoneCode;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public String getIdBackPhoto() {
        return idBackPhoto;
    }

    public String getPersonInfoHead() {
        return personInfoHead;
    }
}
