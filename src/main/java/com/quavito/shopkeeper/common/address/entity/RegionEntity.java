/*
 * An immutable pair of a region id and its display name. It is Serializable, so it can be put into
 * Intent extras.
 */
package com.quavito.shopkeeper.common.address.entity;

import java.io.Serializable;

/**
 * 一个行政区：id 为 12 位区划代码
 */
public class RegionEntity implements Serializable {
    private String id;
    private String name;

    public RegionEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "RegionEntity{id=" + id + ", name=" + name + "}";
    }
}
