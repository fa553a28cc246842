/*
 * Drives MainActivity end to end under Robolectric. Each test clears the DatabaseAccess singleton,
 * seeds the main_datas and lol preferences where it needs to, and builds the activity. It then
 * taps keys, slots and popup buttons and checks the screen, the stored rubies and progress, and
 * the next started activity. Choreographer frames are paused and the main looper is moved on by
 * hand, so delayed steps such as the well-done panel or a restart run only inside idle. The
 * helpers find views through the activity's package-visible fields.
 */
package com.lannomex.app.guessthefootballclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        DatabaseAccessTest.forgetInstance();
        app = RuntimeEnvironment.getApplication();
        // The hint lamp animates forever: frames may only come when a test moves the clock on.
        ShadowChoreographer.setPaused(true);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private MainActivity game() {
        // setup runs create, start and resume and makes the window visible, so the level is loaded
        // from whatever preferences were seeded before this call.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time and moves the clock on;
        // steps that MainActivity posts with a delay run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View popup() {
        // Gives the content of the popup window created last.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<View> keys(MainActivity game) {
        List<View> keys = new ArrayList<>();
        // arrForKeysPressed holds the ids of the sixteen key views.
        for (int id : game.arrForKeysPressed) {
            keys.add(game.findViewById(id));
        }
        return keys;
    }

    private static String slots(MainActivity game) {
        StringBuilder word = new StringBuilder();
        for (int id : game.arrForLettersInWord) {
            String letter = text(game.findViewById(id));
            // Empty slots are shown as _, so two typed letters in a ten-letter answer read
            // RE________.
            word.append(letter.isEmpty() ? "_" : letter);
        }
        return word.toString();
    }

    /** Taps, for each letter, a visible key that holds it. */
    private static void type(MainActivity game, String word) {
        for (char c : word.toCharArray()) {
            for (View key : keys(game)) {
                // A key matches on the text of its first child. The break gives one tap per
                // letter, and a tapped key turns invisible, so a repeated letter goes to the next
                // visible key that holds it.
                if (key.getVisibility() == View.VISIBLE && text(((ViewGroup) key).getChildAt(0)).equals(String.valueOf(c))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void firstRunShowsLevelOneWithItsLineupSlotsAndKeys() {
        MainActivity game = game();
        // A first run starts with 100 rubies.
        assertEquals("100", text(game.ruby));
        assertEquals("Level 1", text(game.t_current_level));
        String[] players = game.players_list;
        // Each lineup label shows the string named ctr_ plus the country code from the level row.
        for (int i = 0; i < 11; i++) {
            int name = app.getResources().getIdentifier("ctr_" + players[i], "string", app.getPackageName());
            assertEquals(app.getString(name), text(game.t_items[i]));
        }
        // The hidden player's slot, counted from 1 by position_id, gets this text colour and a
        // background.
        assertEquals(0xff051518, game.t_items[game.position_id - 1].getCurrentTextColor());
        assertNotNull(game.t_items[game.position_id - 1].getBackground());

        // Real Madrid's ten slots all sit in wrap_main_word. Slot 3, the last letter of REAL, gets
        // a wider right margin than slot 4, which marks the gap.
        assertEquals(10, game.wrap_main_word.getChildCount());
        assertEquals(0, game.wrap_main_word2.getChildCount());
        LinearLayout.LayoutParams lastOfFirstWord =
                (LinearLayout.LayoutParams) game.wrap_main_word.getChildAt(3).getLayoutParams();
        LinearLayout.LayoutParams next = (LinearLayout.LayoutParams) game.wrap_main_word.getChildAt(4).getLayoutParams();
        assertTrue(lastOfFirstWord.rightMargin > next.rightMargin);

        List<String> letters = new ArrayList<>();
        for (View key : keys(game)) {
            letters.add(text(((ViewGroup) key).getChildAt(0)));
        }
        letters.sort(null);
        // Both lists are sorted, so the keys must hold the letters of arrayLetters but may come in
        // any order.
        List<String> expected = new ArrayList<>(Arrays.asList(game.arrayLetters));
        expected.sort(null);
        assertEquals(expected, letters);
        assertEquals(16, letters.size());

        // After 200 ms the well-done panel is visible and shows level 1.
        idle(200);
        assertEquals(View.VISIBLE, game.findViewById(R.id.wrap_well_done).getVisibility());
        assertEquals("1", text(game.findViewById(R.id.t_level_id)));
    }

    @Test
    public void longAnswersSplitIntoTwoRowsAtTheSpace() {
        // Level 8 has a sixteen-letter answer: wrap_main_word2 gets ten slots and wrap_main_word
        // gets six.
        prefs("main_datas").edit().putInt("current_id", 8).commit();
        MainActivity game = game();
        assertEquals("manchesterunited", game.guess_word);
        assertEquals(10, game.wrap_main_word2.getChildCount());
        assertEquals(6, game.wrap_main_word.getChildCount());
    }

    @Test
    public void keysFillTheFirstEmptySlotAndTappingASlotBringsItsKeyBack() {
        MainActivity game = game();
        type(game, "RE");
        assertEquals("RE________", slots(game));
        // arrPressedKeys[i] is the id of the key that filled slot i. That key turns INVISIBLE, so
        // it keeps its place in the keyboard.
        View firstKey = game.findViewById(game.arrPressedKeys[0]);
        assertEquals(View.INVISIBLE, firstKey.getVisibility());

        // Slot ids start at 3000, so this is the first slot; tapping it empties the slot and shows
        // its key again.
        game.findViewById(3000).performClick();
        assertEquals("_E________", slots(game));
        assertEquals(View.VISIBLE, firstKey.getVisibility());
        // The next letter goes into the first empty slot, here slot 0, not after the last filled
        // one.
        type(game, "R");
        assertEquals("RE________", slots(game));
    }

    @Test
    public void theRightWordPaysThirtyRubiesAndOpensTheNextLevel() {
        // These flags are seeded so the test can see that solving the level resets them to 0.
        prefs("main_datas").edit().putInt("hint_2", 1).commit();
        prefs("lol").edit().putInt("ad_shown", 1).commit();
        MainActivity game = game();
        type(game, "REALMADRID");
        // 100 starting rubies plus 30 for the answer make 130, which is stored together with
        // current_id 2.
        assertEquals("130", text(game.ruby));
        SharedPreferences data = prefs("main_datas");
        assertEquals(2, data.getInt("current_id", 0));
        assertEquals(130, data.getInt("current_ruby", 0));
        assertEquals(0, data.getInt("hint_2", -1));
        assertEquals(0, prefs("lol").getInt("ad_shown", -1));
        // A finger tap on a filled slot before the restart neither clears it nor crashes.
        View slot = game.findViewById(3000);
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // On ACTION_UP a view posts its click instead of running it, so idle(0) is needed before
        // the slots are read.
        idle(0);
        assertEquals("REALMADRID", slots(game));

        // The restart is posted with a delay: after 700 ms MainActivity has been started again and
        // this instance is finishing.
        idle(700);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
        // A fresh activity reads current_id 2 from the preferences.
        assertEquals("Level 2", text(game().t_current_level));
    }

    @Test
    public void aWrongFullWordLocksTheKeysUntilASlotIsEmptied() {
        MainActivity game = game();
        // The reversed answer uses exactly the same keys, so all ten slots fill, but the word is
        // wrong and current_id stays 1.
        type(game, "DIRDAMLAER");
        assertEquals(1, prefs("main_datas").getInt("current_id", 1));
        for (View key : keys(game)) {
            assertFalse(key.isClickable());
        }
        // 3009 is the tenth and last slot; emptying it makes every key clickable again.
        game.findViewById(3009).performClick();
        for (View key : keys(game)) {
            assertTrue(key.isClickable());
        }
    }

    @Test
    public void wholeAnswerHintCostsOneHundredOnceAndIsDimmedBelowThat() {
        MainActivity game = game();
        game.onClickHint(null);
        View hints = popup();
        hints.findViewById(R.id.first_hint).performClick();
        // The whole answer is shown in upper case with its space, and it takes all 100 starting
        // rubies.
        assertEquals("REAL MADRID", text(hints.findViewById(R.id.answer_text)));
        assertEquals("0", text(game.ruby));
        assertEquals(1, prefs("main_datas").getInt("hint_1", 0));

        hints.findViewById(R.id.ib_close).performClick();
        // Choosing the hint again on the same level shows the answer without another charge,
        // because hint_1 is already 1.
        game.onClickHint(null);
        hints.findViewById(R.id.first_hint).performClick();
        assertEquals("REAL MADRID", text(hints.findViewById(R.id.answer_text)));
        assertEquals(0, game.current_ruby);

        // With hint_1 cleared and 99 rubies, one short of the price, the first hint is half
        // transparent and cannot be clicked.
        prefs("main_datas").edit().putInt("hint_1", 0).putInt("current_ruby", 99).commit();
        DatabaseAccessTest.forgetInstance();
        MainActivity poorer = game();
        poorer.onClickHint(null);
        View first = popup().findViewById(R.id.first_hint);
        assertEquals(0.5f, first.getAlpha(), 0.001f);
        assertFalse(first.isClickable());
    }

    @Test
    public void firstLetterHintCostsFifty() {
        MainActivity game = game();
        game.onClickHint(null);
        popup().findViewById(R.id.second_hint).performClick();
        // The second hint shows the first letter, R; 100 minus 50 leaves 50, and hint_2 is set.
        assertEquals("R", text(popup().findViewById(R.id.answer_text)));
        assertEquals(50, prefs("main_datas").getInt("current_ruby", 0));
        assertEquals(1, prefs("main_datas").getInt("hint_2", 0));
    }

    @Test
    public void revealingThePlayerCostsSeventyFiveAndLastsThroughARestart() {
        MainActivity game = game();
        TextView position = game.t_items[game.position_id - 1];
        ((View) position.getParent()).performClick();
        PopupWindow reveal = shadowOf(app).getLatestPopupWindow();
        assertTrue(reveal.isShowing());
        reveal.getContentView().findViewById(R.id.third_hint).performClick();
        // The hidden player's name replaces the country name. 100 minus 75 leaves 25, and hint_3
        // is stored, so after a restart the name is shown again.
        assertEquals("Cristiano Ronaldo", text(position));
        assertEquals(25, prefs("main_datas").getInt("current_ruby", 0));
        assertEquals(1, prefs("main_datas").getInt("hint_3", 0));

        DatabaseAccessTest.forgetInstance();
        MainActivity again = game();
        assertEquals("Cristiano Ronaldo", text(again.t_items[again.position_id - 1]));
    }

    @Test
    public void rewardedAdPaysOneHundredOncePerLevel() {
        MainActivity game = game();
        game.onClickHint(null);
        // With a network the reward button is visible. RewardedAd here loads at once and pays as
        // soon as it is shown, so one tap adds 100 rubies.
        View reward = popup().findViewById(R.id.getRewardBtn);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        assertEquals("200", text(game.ruby));
        assertEquals(200, prefs("main_datas").getInt("current_ruby", 0));
        // The button hides after the reward and stays hidden when the popup is opened again on the
        // same level.
        assertEquals(View.GONE, reward.getVisibility());

        popup().findViewById(R.id.ib_close).performClick();
        game.onClickHint(null);
        assertEquals(View.GONE, popup().findViewById(R.id.getRewardBtn).getVisibility());
    }

    @Test
    public void rewardedAdIsHiddenWithoutANetwork() {
        MainActivity game = game();
        // Removing the active network before the popup opens hides the reward button.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game.onClickHint(null);
        assertEquals(View.GONE, popup().findViewById(R.id.getRewardBtn).getVisibility());
    }

    @Test
    public void rateUsOpensTheStoreAndPaysFiftyOnce() {
        MainActivity game = game();
        game.onClickHint(null);
        View rateUs = popup().findViewById(R.id.rateUs);
        rateUs.performClick();
        // The store opens through a market URI. The 50-ruby reward makes 150, and rateus_indicator
        // 1 hides the button in later popups.
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.lannomex.app.guessthefootballclub", store.getDataString());
        assertEquals(150, prefs("main_datas").getInt("current_ruby", 0));
        assertEquals(1, prefs("lol").getInt("rateus_indicator", 0));

        DatabaseAccessTest.forgetInstance();
        game().onClickHint(null);
        assertEquals(View.GONE, popup().findViewById(R.id.rateUs).getVisibility());
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() {
        // With activity checks on, Robolectric's startActivity throws when no activity resolves
        // the intent. Only a browser for http is registered, so the market URI fails and the web
        // page is opened instead.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        MainActivity game = game();
        game.onClickHint(null);
        popup().findViewById(R.id.rateUs).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.lannomex.app.guessthefootballclub",
                shadowOf(game).getNextStartedActivity().getDataString());
        // The fallback still pays the 50 rubies.
        assertEquals(150, game.current_ruby);
    }

    @Test
    public void homeAndBackLeadToTheStartScreen() {
        MainActivity game = game();
        game.onClickHome(null);
        // Home disables its button at once and opens StartScreen only after 200 ms, while back
        // opens it without a delay.
        assertFalse(game.findViewById(R.id.btn_home).isClickable());
        idle(200);
        assertEquals(StartScreen.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        MainActivity other = game();
        other.onBackPressed();
        assertEquals(StartScreen.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void russianPlayersGetTheRussianAnswerAndKeys() {
        // language_indicator 1 selects the Russian row, with a lower-case answer and upper-case
        // Cyrillic keys.
        prefs("lol").edit().putInt("language_indicator", 1).commit();
        MainActivity game = game();
        assertEquals("реалмадрид", game.guess_word);
        assertEquals("Р", game.arrayLetters[0]);
        type(game, "РЕАЛМАДРИД");
        assertEquals(2, prefs("main_datas").getInt("current_id", 0));
    }

    @Test
    public void afterTheLastLevelTheGameHandsOverToToBeContinued() {
        // With current_id 65, creating the activity starts ToBeContinued at once and finishes.
        prefs("main_datas").edit().putInt("current_id", 65).commit();
        MainActivity game = game();
        assertEquals(ToBeContinued.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        ToBeContinued end = Robolectric.buildActivity(ToBeContinued.class).setup().get();
        ViewGroup content = end.findViewById(android.R.id.content);
        // The end text is read from the first child of the first view under android.R.id.content.
        assertEquals(app.getString(R.string.to_be_continued), text(((ViewGroup) content.getChildAt(0)).getChildAt(0)));
    }
}
