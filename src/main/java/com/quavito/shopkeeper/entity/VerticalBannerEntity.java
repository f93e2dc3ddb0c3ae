/*
 * Pairs a title string with a value string in one public-field holder.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class VerticalBannerEntity implements Serializable {
    public String title;
    public String value;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs
     * both strings up front.
     */
    public VerticalBannerEntity(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
