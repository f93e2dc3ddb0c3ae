package com.quavito.shopkeeper.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quavito.shopkeeper.db.DatabaseHelper;
import com.quavito.shopkeeper.db.model.SPicture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draft photos of a form, keyed by tableId + tableType.
 */
public class SPictureDao {

    private RuntimeExceptionDao<SPicture, Integer> dao;

    public SPictureDao(Context context) {
        dao = DatabaseHelper.getHelper(context).getRuntimeExceptionDao(SPicture.class);
    }

    public void delete(SPicture picture) {
        dao.delete(picture);
    }

    public void createOrUpdate(SPicture picture) {
        dao.createOrUpdate(picture);
    }

    public List<SPicture> queryList(String tableId, String tableType) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("tableId", tableId);
        values.put("tableType", tableType);
        // The Args variant binds the values as SQL parameters.
        return dao.queryForFieldValuesArgs(values);
    }
}
