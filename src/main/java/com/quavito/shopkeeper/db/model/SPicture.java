/*
 * Maps one picture row for ORMLite, which turns each @DatabaseField into a column; the class is
 * Serializable, so a row can be passed around as a single object. A row points back to its owning
 * record through tableType and tableId, and keeps both a thumbnail path and a source path.
 */
package com.quavito.shopkeeper.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SPicture implements Serializable {
    //所属表名
    @DatabaseField
    public String tableType;
    /*
    所属表id
     */
    @DatabaseField
    public String tableId;
    @DatabaseField
    public String thumbnailPath;
    @DatabaseField
    public String sourcePath;
    /*
    图片在表中的坐标
     */
    @DatabaseField
    public int vPosition;
    @DatabaseField
    public String f1;
    @DatabaseField
    public String f2;
    @DatabaseField
    public String f3;
    /**
     * ORMLite fills id from the database when the row is created, so new objects should leave it
     * unset.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @Override
    public String toString() {
        return "SPicture{" +
                "f3='" + f3 + '\'' +
                ", f2='" + f2 + '\'' +
                ", f1='" + f1 + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", sourcePath='" + sourcePath + '\'' +
                ", vPosition=" + vPosition +
                ", tableType='" + tableType + '\'' +
                ", tableId='" + tableId + '\'' +
                ", id=" + id +
                '}';
    }
}
