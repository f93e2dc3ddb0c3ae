/*
 * Pairs an incomeType with a yearIncome amount, both Strings stored unchanged. It implements
 * Serializable, while the otherwise similar expense pair class does not.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class IncomeArrayNewEntity implements Serializable {
    private String incomeType;
    private String yearIncome;

    public String getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }

    public String getYearIncome() {
        return yearIncome;
    }

    public void setYearIncome(String yearIncome) {
        this.yearIncome = yearIncome;
    }
}
