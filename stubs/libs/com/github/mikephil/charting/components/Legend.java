// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting; not served by any
// registry here). The stand-in PieChart draws no legend, so turning it off changes nothing.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
