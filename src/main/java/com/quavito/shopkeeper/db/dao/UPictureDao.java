package com.quavito.shopkeeper.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quavito.shopkeeper.db.DatabaseHelper;
import com.quavito.shopkeeper.db.model.UPicture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draft photos of a form, keyed by tableId + tableType.
 */
public class UPictureDao {

    private RuntimeExceptionDao<UPicture, Integer> dao;

    public UPictureDao(Context context) {
        dao = DatabaseHelper.getHelper(context).getRuntimeExceptionDao(UPicture.class);
    }

    public void delete(UPicture picture) {
        dao.delete(picture);
    }

    public void createOrUpdate(UPicture picture) {
        dao.createOrUpdate(picture);
    }

    public List<UPicture> queryList(String tableId, String tableType) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("tableId", tableId);
        values.put("tableType", tableType);
        // The Args variant binds the values as SQL parameters.
        return dao.queryForFieldValuesArgs(values);
    }
}
