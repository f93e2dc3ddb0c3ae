package com.quavito.shopkeeper.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.quavito.shopkeeper.db.DatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draft photos of a form, keyed by tableId + tableType, in the table of T.
 */
public class PictureDao<T> {

    private RuntimeExceptionDao<T, Integer> dao;

    protected PictureDao(Context context, Class<T> table) {
        dao = DatabaseHelper.getHelper(context).getRuntimeExceptionDao(table);
    }

    public void delete(T picture) {
        dao.delete(picture);
    }

    public void createOrUpdate(T picture) {
        dao.createOrUpdate(picture);
    }

    public List<T> queryList(String tableId, String tableType) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("tableId", tableId);
        values.put("tableType", tableType);
        // The Args variant binds the values as SQL parameters.
        return dao.queryForFieldValuesArgs(values);
    }
}
