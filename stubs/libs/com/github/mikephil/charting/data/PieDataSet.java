// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting; not served by any
// registry here): the slice values of a pie and their colours (colour i for entry i, repeated
// when there are fewer colours than entries). The label is not drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private List<Integer> colors = new ArrayList<Integer>();

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /** Space between slices; the stand-in draws slices edge to edge. */
    public void setSliceSpace(float space) {
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The stand-in pie draws no value labels. */
    public void setDrawValues(boolean enabled) {
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }
}
