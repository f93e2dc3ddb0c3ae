package com.quavito.shopkeeper.db.dao;

import android.content.Context;

import com.quavito.shopkeeper.db.model.SPicture;

/**
 * Draft photos of the credit forms.
 */
public class SPictureDao extends PictureDao<SPicture> {

    public SPictureDao(Context context) {
        super(context, SPicture.class);
    }
}
