/*
 * Exposes the game table to other components through content URIs. A static UriMatcher sorts each
 * URI into the whole-table form (game) or the single-row form (game/<number>). query, getType,
 * insert, delete and update branch on that code and throw IllegalArgumentException for anything
 * else. Each data method first asks the DbHelper built in onCreate for a database, so onCreate
 * must run before any of them. Writes that reach the table call notifyChange on the given URI, and
 * query registers its cursor on that URI, so observers of that URI are told the data changed.
 */
package com.obnovan.guerrillajogging.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyContentProvider extends ContentProvider {
    /**
     * Reassigned at the start of every query, insert, delete and update, so it holds whichever
     * database handle the latest call fetched.
     */
    SQLiteDatabase mDatabase;
    private DbHelper mDbHelper;
    private static final int GAME = 1;
    private static final int GAME_ID = 2;
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        mUriMatcher.addURI(DbContract.AUTHORITY, DbContract.PATH_GAME, GAME);
        // The # wildcard matches only a numeric segment, so game/5 maps to GAME_ID while game/abc
        // matches nothing and is rejected.
        mUriMatcher.addURI(DbContract.AUTHORITY, DbContract.PATH_GAME + "/#", GAME_ID);
    }


    @Override
    public boolean onCreate() {
        mDbHelper = new DbHelper(getContext());
        // Only builds the helper; the database file is not opened until the first data call.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // The helper made in onCreate keeps one open database for every call.
        mDatabase = mDbHelper.getReadableDatabase();

        switch (mUriMatcher.match(uri)) {
            case GAME:


                // The caller's selection, selectionArgs and sortOrder pick and order the rows.
                cursor = mDatabase.query(
                        DbContract.GameEntry.TABLE_NAME,
                        new String[]{
                                DbContract.GameEntry._ID,
                                DbContract.GameEntry.COLUMN_LOCATION,
                                DbContract.GameEntry.COLUMN_DATETIME,
                                DbContract.GameEntry.COLUMN_DURATION,
                                DbContract.GameEntry.COLUMN_POINTS,
                                DbContract.GameEntry.COLUMN_TOTALDISTANCE,
                                DbContract.GameEntry.COLUMN_SPEED,
                                DbContract.GameEntry.COLUMN_RADIUS,
                        },
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);

                break;
            case GAME_ID:

                String lastpathS = uri.getLastPathSegment();
                // This projection leaves out _ID, and the caller's projection, selection and
                // sortOrder are not used here, so the cursor holds at most one row of the seven
                // data columns.
                cursor = mDatabase.query(
                        DbContract.GameEntry.TABLE_NAME,
                        new String[]{
                                DbContract.GameEntry.COLUMN_LOCATION,
                                DbContract.GameEntry.COLUMN_DATETIME,
                                DbContract.GameEntry.COLUMN_DURATION,
                                DbContract.GameEntry.COLUMN_POINTS,
                                DbContract.GameEntry.COLUMN_TOTALDISTANCE,
                                DbContract.GameEntry.COLUMN_SPEED,
                                DbContract.GameEntry.COLUMN_RADIUS,
                        },
                        DbContract.GameEntry._ID +" =?",
                        new String[]{lastpathS},
                        null,
                        null,
                        null);


                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Registering the cursor on the request URI lets a later notifyChange on that URI tell the
        // cursor's observers that the data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case GAME:
                return DbContract.GameEntry.CONTENT_TYPE;
            case GAME_ID:
                return DbContract.GameEntry.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        mDatabase = mDbHelper.getWritableDatabase();
        // Stays null when contentValues is null or the insert fails, so callers must check the
        // returned URI.
        Uri uriInsert = null;

        if (contentValues == null) {
            // nothing to insert, return null
        } else {
            switch (mUriMatcher.match(uri)) {
                case GAME:
                    // SQLiteDatabase.insert returns -1 on failure, and autoincrement ids start at
                    // 1, hence the id > 0 test; a new row with id 12 yields …/game/12.
                    long id = mDatabase.insert(DbContract.GameEntry.TABLE_NAME, null, contentValues);
                    if (id > 0) {
                        uriInsert = ContentUris.withAppendedId(uri, id);
                    }
                    // Observers are notified even when the insert produced no row.
                    getContext().getContentResolver().notifyChange(uri, null);

                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI "+uri);
            }
        }
        return uriInsert;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        mDatabase = mDbHelper.getWritableDatabase();
        int rowsDeleted;
        switch (mUriMatcher.match(uri)) {
                case GAME:
                    // A null selection deletes all rows, and SQLite still reports the number deleted.
                    rowsDeleted = mDatabase.delete(DbContract.GameEntry.TABLE_NAME, selection, selectionArgs);
                    break;
                case GAME_ID:
                    // The numeric id from game/<number> selects one row; any selection passed in
                    // is not used on this path.
                    String pathID = uri.getLastPathSegment();
                    rowsDeleted = mDatabase.delete(DbContract.GameEntry.TABLE_NAME, DbContract.GameEntry._ID + "=?", new String[]{pathID});
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI "+uri);
        }
        // Runs after every matched delete, including one that removed zero rows.
        getContext().getContentResolver().notifyChange(uri,null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        mDatabase = mDbHelper.getWritableDatabase();
        int rowsUpdated;
        switch (mUriMatcher.match(uri)) {
            // Only the single-row URI is accepted; an update through the bare game URI throws, and
            // the caller's selection and selectionArgs are not used.
            case GAME_ID:
                String pathID = uri.getLastPathSegment();
                rowsUpdated = mDatabase.update(DbContract.GameEntry.TABLE_NAME, contentValues, DbContract.GameEntry._ID +"=?", new String[]{pathID});
                getContext().getContentResolver().notifyChange(uri,null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
        return rowsUpdated;
    }


}
