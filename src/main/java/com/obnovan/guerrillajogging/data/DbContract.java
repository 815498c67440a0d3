/*
 * Defines the names shared by the database helper and the content provider: the provider
 * authority, the content URIs, the MIME types, and the table and column names of the single game
 * table. The helper builds its table from these names, and the provider matches incoming URIs
 * against the authority and path.
 */
package com.obnovan.guerrillajogging.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class DbContract {
    public static final String AUTHORITY = "app.com.obnovan.guerrillaJogging.data";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String PATH_GAME = "game";




    public static final class GameEntry implements BaseColumns {
        public static final String TABLE_NAME = "game";
        public static final String COLUMN_LOCATION = "location";
        public static final String COLUMN_DATETIME = "datetime";
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_POINTS = "points";
        public static final String COLUMN_TOTALDISTANCE = "totaldistance";
        public static final String COLUMN_SPEED = "speed";
        public static final String COLUMN_RADIUS = "radius";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_GAME).build();
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/" + AUTHORITY + "/" + PATH_GAME;
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/" + AUTHORITY + "/" + PATH_GAME;

    }

}
