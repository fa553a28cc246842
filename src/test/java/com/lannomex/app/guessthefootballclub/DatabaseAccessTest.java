/*
 * Checks, under Robolectric, what DatabaseAccess returns. Before each test the singleton is
 * cleared by reflection, fetched again for the current application and opened, and after each test
 * it is closed. A level row is pinned as nine strings: club, eleven comma-separated country codes,
 * answer, split value, logo name, sixteen comma-separated keys, tactic number, hidden player and
 * his position. The last test walks all 65 levels in both languages and checks that each can be
 * drawn on screen and typed from its own keys.
 */
package com.lannomex.app.guessthefootballclub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {

    private DatabaseAccess db;

    /** DatabaseAccess keeps the context of its first caller; each test has a new application. */
    static void forgetInstance() {
        try {
            // Clearing the private static field means the next getInstance cannot hand back an
            // object bound to an earlier test's application.
            Field instance = DatabaseAccess.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field or blocked access fails the test at once instead of leaving a stale
            // singleton.
            throw new AssertionError(e);
        }
    }

    @Before
    public void open() {
        forgetInstance();
        db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void queryClubDataGivesALevelInEnglishAndRussian() {
        // Language 0 is English and 1 is Russian; the answer is the club name in lower case
        // without its space.
        String[] en = db.queryClubData(1, 0);
        assertEquals(9, en.length);
        assertEquals("Real Madrid", en[0]);
        assertEquals(11, en[1].split(",").length);
        assertEquals("realmadrid", en[2]);
        assertEquals("5", en[3]);
        assertEquals("logo_1", en[4]);
        assertEquals(16, en[5].split(",").length);
        assertEquals("2", en[6]);
        assertEquals("Cristiano Ronaldo", en[7]);
        assertEquals("10", en[8]);

        // The Russian row has its own answer and keys but the same split value and lineup.
        String[] ru = db.queryClubData(1, 1);
        assertEquals("реалмадрид", ru[2]);
        assertEquals("5", ru[3]);
        assertTrue(ru[5].startsWith("р,"));
        assertEquals(en[1], ru[1]);
    }

    @Test
    public void getNamesListsEveryLevelsClub() {
        List<String> names = db.getNames();
        assertEquals(65, names.size());
        assertEquals("Real Madrid", names.get(0));
    }

    @Test
    public void getCardFiltersByPositionVersionAndExcludedIds() {
        // The first argument is a comma list of ids to leave out, and null leaves none out;
        // lowering the last argument from 7 to 2 drops card 3.
        assertEquals(Arrays.asList("2", "3"), db.getCard(null, 2, 7));
        assertEquals(Arrays.asList("2"), db.getCard(null, 2, 2));
        // An excluded id that is not in the result, such as 5, changes nothing.
        assertEquals(Arrays.asList("3"), db.getCard("2,5", 2, 7));
        // Excluding every match gives an empty list, not null.
        assertEquals(new ArrayList<String>(), db.getCard("2,3", 2, 7));
    }

    @Test
    public void cardQueriesReadCardsTableAndFourOneTable() {
        assertArrayEquals(new String[] {"Sergio Ramos", "2", "35000000", "card_2"}, db.getQuizOnePlayer(2));
        // The first four fields follow the order of getQuizOnePlayer's four, and two more follow
        // them.
        assertArrayEquals(new String[] {"Lionel Messi", "4", "120000000", "card_6", "9", "2"},
                db.getPlayerCardData(6));
    }

    @Test
    public void clubAndLetterQueriesReadTheirTables() {
        assertEquals("Barcelona", db.getQuizOneClub(2));
        assertEquals(Arrays.asList("Real Madrid", "Los Blancos"), db.getClub(1));
        // The second string is the name in lower case with its space dropped, letter by letter
        // with commas.
        assertArrayEquals(new String[] {"Xavi Hernandez", "x,a,v,i,h,e,r,n,a,n,d,e,z"}, db.getQuizTwoLetters(4));
        assertArrayEquals(new int[] {1, 1, 4, 6, 3}, db.getQuizTwoClub(2));
    }

    @Test
    public void everyLevelCanBeShownAndSolvedInBothLanguages() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        for (int id = 1; id <= 65; id++) {
            for (int lang = 0; lang <= 1; lang++) {
                String[] row = db.queryClubData(id, lang);
                String level = "level " + id + " lang " + lang;
                String word = row[2];
                // This is a mutable copy, so each answer letter can be struck out once as it is
                // matched.
                List<String> letters = new ArrayList<>(Arrays.asList(row[5].split(",")));
                assertTrue(level, word.length() >= 2 && word.length() <= 16);
                assertEquals(level, 16, letters.size());
                // Key 0 must be the answer's first letter.
                assertEquals(level, word.substring(0, 1), letters.get(0));
                for (char c : word.toCharArray()) {
                    // remove strikes out one matching key per letter, so a repeated letter needs
                    // as many keys: realmadrid needs two each of r, a and d.
                    assertTrue(level + " lacks " + c, letters.remove(String.valueOf(c)));
                }
                int space = Integer.parseInt(row[3]);
                // The split value is 0, or from 2 up to the answer length.
                assertTrue(level, space == 0 || (space >= 2 && space <= word.length()));
                // getIdentifier returns 0 when no resource has that name.
                assertNotEquals(level, 0, context.getResources().getIdentifier("tactic_" + row[6], "layout", pkg));
                String[] players = row[1].split(",");
                assertEquals(level, 11, players.length);
                for (String country : players) {
                    assertNotEquals(level, 0, context.getResources().getIdentifier("ctr_" + country, "string", pkg));
                    assertNotEquals(level, 0, context.getResources().getIdentifier("k" + country, "drawable", pkg));
                }
                int position = Integer.parseInt(row[8]);
                // The position must point at one of the eleven lineup slots, counted from 1.
                assertTrue(level, position >= 1 && position <= 11 && !row[7].isEmpty());
            }
        }
    }
}
