/*
 * A Serializable expense item with settable id, usage and monthly amount. The amount is a string
 * that callers must parse before doing arithmetic.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 支出项：monthExpense 为月支出
 */
public class ExpenseArrayEntity implements Serializable {
    private String id;
    private String usage;
    private String monthExpense;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getMonthExpense() {
        return monthExpense;
    }

    public void setMonthExpense(String monthExpense) {
        this.monthExpense = monthExpense;
    }
}
