/*
 * Pairs an expenseType with a monthExpense amount kept as a String; nothing here parses the amount
 * or limits the type to a fixed set of values.
 */
package com.quavito.shopkeeper.entity;

public class ExpenseArrayNewEntity {
    private String expenseType;
    private String monthExpense;

    public String getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public String getMonthExpense() {
        return monthExpense;
    }

    public void setMonthExpense(String monthExpense) {
        this.monthExpense = monthExpense;
    }
}
