/*
 * Pairs two String values, monthlyExpenditure and expendUse, each stored unchanged by its setter,
 * null included; no arithmetic happens here.
 */
package com.quavito.shopkeeper.entity;

public class ExpendEntity {
private String monthlyExpenditure;
private String expendUse;
public String getExpendUse() {
	return expendUse;
}
public void setExpendUse(String expendUse) {
	this.expendUse = expendUse;
}
public String getMonthlyExpenditure() {
	return monthlyExpenditure;
}
public void setMonthlyExpenditure(String monthlyExpenditure) {
	this.monthlyExpenditure = monthlyExpenditure;
}
}
