/*
 * Carries one int type code, fixed in the constructor and never changed, since there is no setter.
 */
package com.quavito.shopkeeper.entity;

public class EventBusEntity {
    private int type;
    public EventBusEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
