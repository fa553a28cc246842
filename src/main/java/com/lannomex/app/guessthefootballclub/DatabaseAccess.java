/*
 * Serves the game's read queries from one SQLite database opened through DatabaseOpenHelper,
 * returning plain lists and arrays. One shared instance is built on the first getInstance call and
 * reused after that. Callers must call open before any query, because every query method reads the
 * database field, and close releases it. Each query puts the given id or filters straight into the
 * SQL text, moves the cursor to the first row, copies columns into a list or array in a fixed
 * order, and closes the cursor.
 */
package com.lannomex.app.guessthefootballclub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess {

    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Shared across the process; only the context passed on the first getInstance call is used to
     * build the helper.
     */
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Later calls return the existing object whatever context they pass.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null)
        {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        // Must run before any query method, since they all dereference this field.
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        // The null check lets close be called before open without throwing.
        if (database != null) {
            this.database.close();
        }
    }

    public List<String> getNames() {
        List<String> list = new ArrayList<>();
        // Reads every row of clubs in table order, one name per row.
        Cursor cursor = database.rawQuery("SELECT name FROM clubs", null);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    /**
     * excludedIds is a comma-separated id list placed inside NOT IN; null skips that filter. For
     * example, excludedIds "3,7", position 2 and version 40 give the ids of position-2 cards with
     * _id up to 40, except 3 and 7.
     */
    public List<String> getCard(String excludedIds, int position, int version) {

        List<String> list = new ArrayList<>();
        Cursor cursor;
        // Only the non-null branch adds the NOT IN clause; both branches keep the position match
        // and the upper bound on _id.
        if (excludedIds != null) {

            // exclude the ids already listed in excludedIds
            String query = "SELECT _id FROM cards_table WHERE position=" + position + " AND _id NOT IN (" + excludedIds + ") AND _id <= " + version;
                cursor = database.rawQuery(query, null);
        } else {
            String query = "SELECT _id FROM cards_table WHERE position=" + position + " AND _id <= " + version;
            cursor = database.rawQuery(query, null);
        }

        // Ids are returned as strings in the order the query yields them; no match gives an empty
        // list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    public String[] getQuizOnePlayer(int id) {
        String [] dataPlayer = null;
        Cursor cursor = database.rawQuery("SELECT * FROM cards_table WHERE _id = " + id, null);
        cursor.moveToFirst();
        // Columns are looked up by name, so the table's column order does not matter; the result
        // is always name, position, market value, image.
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String position = cursor.getString(cursor.getColumnIndex("position"));
        String marketValue = cursor.getString(cursor.getColumnIndex("market_value"));
        String image = cursor.getString(cursor.getColumnIndex("card"));

        getQuizTwoClub(id);

        dataPlayer = new String[] {
                name,
                position,
                marketValue,
                image
        };
        cursor.close();
        return  dataPlayer;
    }
    /**
     * Merges a cards_table row with the four_one_table row that has the same id into a six-element
     * array.
     */
    public String[] getPlayerCardData(int id) {

        String [] dataPlayer = null;
        Cursor cursor = database.rawQuery("SELECT * FROM cards_table WHERE _id = " + id, null);
        cursor.moveToFirst();

        // Element 0 is country_id and element 1 is club_id, following the order getQuizTwoClub
        // builds.
        int [] clube = getQuizTwoClub(id);

        String name = cursor.getString(cursor.getColumnIndex("name"));
        String position = cursor.getString(cursor.getColumnIndex("position"));
        String marketValue = cursor.getString(cursor.getColumnIndex("market_value"));
        String image = cursor.getString(cursor.getColumnIndex("card"));

        // Both ids are converted to decimal strings so they fit the String array, e.g. club_id 12
        // becomes "12".
        String country = String.valueOf(clube[0]);
        String club = String.valueOf(clube[1]);
        cursor.getString(cursor.getColumnIndex("card"));


        // Callers index this array as name, position, market value, image, country id, club id.
        dataPlayer = new String[] {
                name,
                position,
                marketValue,
                image,
                country,
                club
        };
        cursor.close();

        return  dataPlayer;
    }

    public String getQuizOneClub(int id) {
        String club = null;
        // Returns only the club_name column, read as the first column of the row.
        Cursor cursor = database.rawQuery("SELECT club_name FROM club_table WHERE _id = " + id, null);
        cursor.moveToFirst();
            club = cursor.getString(0);
        cursor.close();
        return club;
    }
    public String[] getQuizTwoLetters(int id) {
        String [] dataQuizTwo = null;
        Cursor cursor = database.rawQuery("SELECT * FROM four_one_table WHERE _id = " + id, null);
            cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String letters = cursor.getString(cursor.getColumnIndex("letters"));

                // Two elements in a fixed order: index 0 is name, index 1 is letters.
                dataQuizTwo = new String[] {
                        name,
                        letters
                };
        cursor.close();
        return  dataQuizTwo;
    }
    public int[] getQuizTwoClub(int id) {
        int [] dataQuizClub = null;
        Cursor cursor = database.rawQuery("SELECT * FROM four_one_table WHERE _id = " + id, null);
        cursor.moveToFirst();
        int country_id = cursor.getInt(cursor.getColumnIndex("country_id"));
        int club_id = cursor.getInt(cursor.getColumnIndex("club_id"));
        int shirt_number = cursor.getInt(cursor.getColumnIndex("shirt_number"));
        int space_letters = cursor.getInt(cursor.getColumnIndex("space_letters"));
        int position_id = cursor.getInt(cursor.getColumnIndex("position_id"));

        // Callers read by index: country, club, shirt number, space letters, position, in that
        // order.
        dataQuizClub = new int[] {
                country_id,
                club_id,
                shirt_number,
                space_letters,
                position_id
        };
        cursor.close();
        return  dataQuizClub;
    }

    /**
     * Returns a two-element list of club_name then team for the given club_table id.
     */
    public ArrayList<String> getClub(int id) {
        ArrayList<String> clubs = null;
        Cursor cursor = database.rawQuery("SELECT * FROM club_table WHERE _id = " + id, null);
        cursor.moveToFirst();
        String club_name = cursor.getString(cursor.getColumnIndex("club_name"));
        String team = cursor.getString(cursor.getColumnIndex("team"));
        cursor.close();
        clubs = new ArrayList<String>();
        clubs.add(club_name);
        clubs.add(team);
        return  clubs;
    }

    public String[] queryClubData(int id, int lang) {
        String[] data = null;
        Cursor cursor = database.rawQuery("SELECT * FROM clubs WHERE _id = " + id, null);
        cursor.moveToFirst();
        String club_word = "";
        String space = "";
        String club_letters = "";
        // lang 0 selects the base columns, and any other value selects the columns with the _ru
        // suffix; for example, lang 1 reads club_word_ru.
        if (lang == 0) {
            club_word = cursor.getString(cursor.getColumnIndex("club_word"));
            space = cursor.getString(cursor.getColumnIndex("space"));
            club_letters = cursor.getString(cursor.getColumnIndex("club_letters"));
        }
        else {
            club_word = cursor.getString(cursor.getColumnIndex("club_word_ru"));
            space = cursor.getString(cursor.getColumnIndex("space_ru"));
            club_letters = cursor.getString(cursor.getColumnIndex("club_letters_ru"));
        }
                // These six columns are read the same way for every lang value.
                String club = cursor.getString(cursor.getColumnIndex("club"));
                String players = cursor.getString(cursor.getColumnIndex("players"));
                String club_logo_id = cursor.getString(cursor.getColumnIndex("club_logo_id"));
                String tactic = cursor.getString(cursor.getColumnIndex("tactic"));
                String player = cursor.getString(cursor.getColumnIndex("player"));
                String position_id = cursor.getString(cursor.getColumnIndex("position_id"));

                // Nine elements; only indices 2, 3 and 5 (word, space, letters) change with lang.
                data = new String[] {
                        club,
                        players,
                        club_word,
                        space,
                        club_logo_id,
                        club_letters,
                        tactic,
                        player,
                        position_id
                };

        cursor.close();

        return data;
    }
}
