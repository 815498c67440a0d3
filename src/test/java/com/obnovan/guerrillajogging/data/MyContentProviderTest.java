/*
 * Robolectric tests for the game content provider, driven only through the application's
 * ContentResolver. Helpers build a full game row, insert it, and read back either one row's
 * location or the total row count. The tests check, in turn, insert results and notifications,
 * sorted and filtered queries, single-row reads, updates, deletes, MIME types, and opening a
 * database left at an older schema version. The expected counts rely on each test starting with no
 * stored games.
 */
package com.obnovan.guerrillajogging.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obnovan.guerrillajogging.data.DbContract.GameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Fills the location plus six fixed game columns. saveGame shows that removing one of them,
     * the radius, makes the insert return null.
     */
    private static ContentValues game(String location) {
        ContentValues values = new ContentValues();
        values.put(GameEntry.COLUMN_LOCATION, location);
        values.put(GameEntry.COLUMN_DATETIME, 1700000000000L);
        values.put(GameEntry.COLUMN_DURATION, "00:30");
        values.put(GameEntry.COLUMN_POINTS, "12");
        values.put(GameEntry.COLUMN_TOTALDISTANCE, "4.2");
        values.put(GameEntry.COLUMN_SPEED, "8.4");
        values.put(GameEntry.COLUMN_RADIUS, "500");
        return values;
    }

    private Uri save(String location) {
        return resolver.insert(GameEntry.CONTENT_URI, game(location));
    }

    /**
     * Expects the URI to match exactly one row, so it suits item URIs and fails on a collection
     * with several rows.
     */
    private String locationAt(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(GameEntry.COLUMN_LOCATION));
        }
    }

    private int count() {
        try (Cursor cursor = resolver.query(GameEntry.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void saveGame() {
        Uri uri = save("Park");
        // The returned URI must equal the collection URI with the new row id appended, for example
        // ".../5" for id 5.
        assertEquals(ContentUris.withAppendedId(GameEntry.CONTENT_URI, ContentUris.parseId(uri)), uri);
        // The first notification recorded by the shadow resolver must be for the collection URI,
        // not the item URI.
        assertEquals(GameEntry.CONTENT_URI, shadowOf(resolver).getNotifiedUris().get(0).uri);

        // Null values and a row missing the radius both yield null rather than an exception, while
        // inserting against an item URI throws.
        assertNull(resolver.insert(GameEntry.CONTENT_URI, null));
        ContentValues lacking = game("Lake");
        lacking.remove(GameEntry.COLUMN_RADIUS);
        assertNull(resolver.insert(GameEntry.CONTENT_URI, lacking));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri, game("Lake")));
    }

    @Test
    public void listGamesInSortOrder() {
        save("b");
        save("a");
        try (Cursor cursor = resolver.query(GameEntry.CONTENT_URI, null, null, null,
                GameEntry.COLUMN_LOCATION + " ASC")) {
            assertEquals(2, cursor.getCount());
            // Eight columns: the _ID column plus the seven columns that game() fills.
            assertEquals(8, cursor.getColumnCount());
            cursor.moveToFirst();
            assertEquals("a", cursor.getString(cursor.getColumnIndexOrThrow(GameEntry.COLUMN_LOCATION)));
            assertEquals("500", cursor.getString(cursor.getColumnIndexOrThrow(GameEntry.COLUMN_RADIUS)));
            // Only checks that the _ID column exists and can be read as a long.
            cursor.getLong(cursor.getColumnIndexOrThrow(GameEntry._ID));

            AtomicBoolean changed = new AtomicBoolean();
            // A ContentObserver built with a null handler calls onChange directly, so the flag is
            // already set when save("c") returns.
            cursor.registerContentObserver(new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    changed.set(true);
                }
            });
            save("c");
            assertTrue(changed.get());
        }
        // The "?" is bound to "a", so only one of the two rows matches.
        try (Cursor cursor = resolver.query(GameEntry.CONTENT_URI, null,
                GameEntry.COLUMN_LOCATION + "=?", new String[]{"a"}, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void readOneGame() {
        save("Park");
        // Saving "Park" first means a correct result depends on the lookup using the id in the URI
        // rather than just taking the first row.
        assertEquals("Lake", locationAt(save("Lake")));
    }

    @Test
    public void changeGame() {
        Uri uri = save("Park");
        ContentValues change = new ContentValues();
        change.put(GameEntry.COLUMN_LOCATION, "Lake");
        assertEquals(1, resolver.update(uri, change, null, null));
        assertEquals("Lake", locationAt(uri));
        // Updates need an item URI; the collection URI is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.update(GameEntry.CONTENT_URI, change, null, null));
    }

    @Test
    public void removeGames() {
        Uri uri = save("Park");
        save("Lake");
        save("Hill");
        // Deletes by id, then by selection, then with no selection on the collection, taking the
        // count from 3 to 2, 1 and 0.
        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals(2, count());
        assertEquals(1, resolver.delete(GameEntry.CONTENT_URI,
                GameEntry.COLUMN_LOCATION + "=?", new String[]{"Lake"}));
        assertEquals(1, count());
        assertEquals(1, resolver.delete(GameEntry.CONTENT_URI, null, null));
        assertEquals(0, count());
    }

    @Test
    public void contentTypes() {
        assertEquals(GameEntry.CONTENT_TYPE, resolver.getType(GameEntry.CONTENT_URI));
        assertEquals(GameEntry.CONTENT_ITEM_TYPE, resolver.getType(save("Park")));
        // A path the provider does not match, here "x" under the base URI, makes getType throw.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.getType(DbContract.BASE_CONTENT_URI.buildUpon().appendPath("x").build()));
    }

    @Test
    public void upgradeFromVersion3DropsAndRebuildsTheStore() {
        // Writes a version-3 file at the helper's path, with a two-column table and one row,
        // before the provider opens it. The first query then returns no rows, and a full insert
        // succeeds.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(DbHelper.DATABASE_NAME), null);
        old.execSQL("create table " + GameEntry.TABLE_NAME + " (_id integer primary key, location text)");
        old.execSQL("insert into " + GameEntry.TABLE_NAME + " (location) values (?)", new Object[]{"old"});
        old.setVersion(3);
        old.close();

        assertEquals(0, count());
        save("Park");
        assertEquals(1, count());
    }
}
