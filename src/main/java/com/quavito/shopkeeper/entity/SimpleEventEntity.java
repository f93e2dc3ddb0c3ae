/*
 * Bundles three boolean flags whose setters return the object itself, so several flags can be set
 * in one chained call.
 */
package com.quavito.shopkeeper.entity;

public class SimpleEventEntity {
    /**
     * canSubmit and needReload start false and doGuaranteed starts true. For example, new
     * SimpleEventEntity().setCanSubmit(true) leaves doGuaranteed true. Only canSubmit has a
     * getter, so the other two are read through these public fields.
     */
    public boolean canSubmit = false;
    public boolean needReload = false;
    public boolean doGuaranteed = true;

    public boolean isCanSubmit() {
        return canSubmit;
    }

    public SimpleEventEntity setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
        return this;
    }

    public SimpleEventEntity setNeedReload(boolean needReload) {
        this.needReload = needReload;
        return this;
    }

    public SimpleEventEntity setDoGuaranteed(boolean doGuaranteed) {
        this.doGuaranteed = doGuaranteed;
        return this;
    }

}
