/*
 * Name-value rows for business properties: each row shows a property's name and its value.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.quavito.shopkeeper.entity.BusinessNewEntity.BusinessInfos;

import java.util.ArrayList;

/**
 * One row per business property: its name and value.
 */
public class BusinessNewAdapter extends NameValueAdapter<BusinessInfos> {

    public BusinessNewAdapter(Context context, ArrayList<BusinessInfos> data) {
        super(context, data);
    }

    @Override
    protected String getName(BusinessInfos bean) {
        return bean.getBusinessPropsName();
    }

    @Override
    protected String getValue(BusinessInfos bean) {
        // A null or empty value shows "--" in its place.
        return TextUtils.isEmpty(bean.getBusinessPropsValue()) ? "--" : bean.getBusinessPropsValue();
    }
}
