// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting; not served by any
// registry here): the data set a PieChart draws, with one x-label per entry (the stand-in pie
// draws no labels).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
