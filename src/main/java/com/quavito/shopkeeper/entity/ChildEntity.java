/*
 * A Serializable child record with id, birthday and gender, all settable strings. The birthday
 * stays unparsed text.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 子女信息
 */
public class ChildEntity implements Serializable {
    private String id;
    private String birthday;
    private String gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
