/*
 * An OrmLite SQLite helper for shopkeeper.db. It creates the SPicture and UPicture tables when the
 * database is first made. getHelper hands out one cached instance bound to the application
 * context, and replaces it when a different application context arrives.
 */
package com.quavito.shopkeeper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavito.shopkeeper.db.model.SPicture;
import com.quavito.shopkeeper.db.model.UPicture;

import java.sql.SQLException;

/**
 * The local database of photos not yet uploaded (tables of SPicture and UPicture).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "shopkeeper.db";
    /**
     * SQLite compares this number with the stored version to decide whether onUpgrade runs.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper per application; a new application (as in each test) gets its own.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        // Keeping the application context, not an Activity, means the cached helper does not hold
        // on to a screen.
        Context app = context.getApplicationContext();
        // The check is by identity, so a new Application object, such as one per test, gets a
        // fresh helper instead of the previous one.
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // SQLite calls onCreate only when the database file does not exist yet, so these
            // tables are created once per install.
            TableUtils.createTable(connectionSource, SPicture.class);
            TableUtils.createTable(connectionSource, UPicture.class);
        } catch (SQLException e) {
            // onCreate cannot declare the checked SQLException, so it is wrapped, and opening the
            // database then fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
