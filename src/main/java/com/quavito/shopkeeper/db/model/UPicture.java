/*
 * Has the same column layout as SPicture, but ORMLite persists it as a separate class; it has no
 * toString, so printing one gives Object's default class-and-hash text.
 */
package com.quavito.shopkeeper.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class UPicture implements Serializable {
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
    @DatabaseField(generatedId = true)
    public int id;
}
