// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting; not served by any
// registry here): one value of a chart. The x-index (its category) is not kept: the stand-in
// pie draws entries in list order.
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
