/*
 * A single settable source-of-income string.
 */
package com.quavito.shopkeeper.entity;

/**
 * 收入来源
 */
public class IncomeEntity {
    private String sourceOfIncome;

    public String getSourceOfIncome() {
        return sourceOfIncome;
    }

    public void setSourceOfIncome(String sourceOfIncome) {
        this.sourceOfIncome = sourceOfIncome;
    }
}
