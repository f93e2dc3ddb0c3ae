/*
 * Name-value rows for expenses: each row shows the expense type and its monthly amount with a
 * unit.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.quavito.shopkeeper.entity.ExpenseArrayNewEntity;

import java.util.ArrayList;

/**
 * One row per expense: its use and monthly amount.
 */
public class ExpenseAdapter extends NameValueAdapter<ExpenseArrayNewEntity> {

    public ExpenseAdapter(Context context, ArrayList<ExpenseArrayNewEntity> data) {
        super(context, data);
    }

    @Override
    protected String getName(ExpenseArrayNewEntity bean) {
        return bean.getExpenseType();
    }

    @Override
    protected String getValue(ExpenseArrayNewEntity bean) {
        // A value of 300 shows as "300元/月"; a null or empty value shows "--" with no unit.
        return TextUtils.isEmpty(bean.getMonthExpense()) ? "--" : bean.getMonthExpense() + "元/月";
    }
}
