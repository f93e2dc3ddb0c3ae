/*
 * A Serializable income item with settable id, source and yearly amount as a string. photos has a
 * getter only.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收入项：yearIncome 为年收入，photos 为照片路径
 */
public class IncomeArrayEntity implements Serializable {
    private String id;
    private String source;
    private String yearIncome;
    private ArrayList<String> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getYearIncome() {
        return yearIncome;
    }

    public void setYearIncome(String yearIncome) {
        this.yearIncome = yearIncome;
    }

    /**
     * Returns the list itself, not a copy, so changes by the caller alter this object. It is null
     * unless reflection filled it.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }
}
