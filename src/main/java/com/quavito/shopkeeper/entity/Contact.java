/*
 * Collects a picked contact: a name, one chosen number, and a growing set of numbers. The class
 * exposes no getters.
 */
package com.quavito.shopkeeper.entity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 从通讯录选出的联系人：名字、手机号及其所有匹配的号码
 */
public class Contact {
    private String name;
    private String phoneNumber;
    /**
     * LinkedHashSet drops duplicates and keeps insertion order; adding "1", "2", "1" leaves ["1",
     * "2"].
     */
    private Set<String> phoneSet = new LinkedHashSet<String>();

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void addSet(String phone) {
        phoneSet.add(phone);
    }
}
