/*
 * Provides DatabaseAccess with main_db_gtfc.db from the app assets via SQLiteAssetHelper, and its
 * forced upgrade replaces the local copy whenever the version rises.
 */
package com.lannomex.app.guessthefootballclub;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "main_db_gtfc.db";
    private static final int DATABASE_VERSION = 6;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade();
    }

}
