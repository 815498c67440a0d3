/*
 * Creates and versions the local SQLite database that holds the game table, using the names from
 * DbContract. The framework calls onCreate the first time the database file is opened, and
 * onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.obnovan.guerrillajogging.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on the next open; for example, a file stored at
     * version 3 is rebuilt when opened at version 4.
     */
    private static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "guerrillaJoggingDB.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only datetime is declared integer; duration, points, total distance, speed and radius
        // are declared text, and every column besides _ID is not null.
        String SQL_CREATE_TABLE = "create table " + DbContract.GameEntry.TABLE_NAME + " (" +
                DbContract.GameEntry._ID + " integer primary key autoincrement," +
                DbContract.GameEntry.COLUMN_LOCATION + " text not null," +
                DbContract.GameEntry.COLUMN_DATETIME + " integer not null," +
                DbContract.GameEntry.COLUMN_DURATION + " text not null," +
                DbContract.GameEntry.COLUMN_POINTS + " text not null," +
                DbContract.GameEntry.COLUMN_TOTALDISTANCE + " text not null," +
                DbContract.GameEntry.COLUMN_SPEED + " text not null," +
                DbContract.GameEntry.COLUMN_RADIUS + " text not null" +
                ")";


        db.execSQL(SQL_CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table with all its rows and recreates it empty through onCreate,
        // whatever the old and new versions are.
        String SQL_DELETE_TABLE = "Drop table " + DbContract.GameEntry.TABLE_NAME;
        db.execSQL(SQL_DELETE_TABLE);
        onCreate(db);
    }

}
