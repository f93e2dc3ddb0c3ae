/*
 * Name-value rows for incomes: each row shows the income type and its yearly amount with a unit.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.quavito.shopkeeper.entity.IncomeArrayNewEntity;

import java.util.ArrayList;

/**
 * One row per income: its type and yearly amount.
 */
public class IncomeAdapter extends NameValueAdapter<IncomeArrayNewEntity> {

    public IncomeAdapter(Context context, ArrayList<IncomeArrayNewEntity> data) {
        super(context, data);
    }

    @Override
    protected String getName(IncomeArrayNewEntity bean) {
        return bean.getIncomeType();
    }

    @Override
    protected String getValue(IncomeArrayNewEntity bean) {
        // A value of 5000 shows as "5000元/年"; a null or empty value shows "--".
        return TextUtils.isEmpty(bean.getYearIncome()) ? "--" : bean.getYearIncome() + "元/年";
    }
}
