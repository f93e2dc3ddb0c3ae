package com.quavito.shopkeeper.db.dao;

import android.content.Context;

import com.quavito.shopkeeper.db.model.UPicture;

/**
 * Draft photos of the inspection forms.
 */
public class UPictureDao extends PictureDao<UPicture> {

    public UPictureDao(Context context) {
        super(context, UPicture.class);
    }
}
