/*
 * Checks StartScreen under Robolectric. It covers the tile map sized from the screen width, and
 * the sound and device-language flags kept in the lol preferences. It also covers the play
 * button's delayed hand-over to MainActivity, the extra-rubies popup with its three reward boxes,
 * sharing, and the back key. Delayed steps are run by moving the main looper's clock with idle.
 */
package com.lannomex.app.guessthefootballclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * A plain tile may have any of these colours; the test checks membership only, so which colour
     * a given tile gets is left open.
     */
    private static final List<Integer> TILE_COLORS = Arrays.asList(0xff8fb0ed, 0xfff9f4b4, 0xffb1eb92, 0xff92d9eb, 0xffe06773);

    private StartScreen start() {
        return Robolectric.buildActivity(StartScreen.class).setup().get();
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void mapHasTwentyTwoSquareTilesColoursEmblemsAndAPlayButtonSixSquaresWide() {
        StartScreen activity = start();
        // Tiles are one eighth of the screen width: a 480 px wide screen gives 60 px squares and a
        // 360 px play button.
        int square = activity.getResources().getDisplayMetrics().widthPixels / 8;
        // Twenty-two tiles in two lists, checked pair by pair: plain tiles need a colour from
        // TILE_COLORS, emblem tiles any background.
        int[] plain = {R.id.a1, R.id.a3, R.id.a5, R.id.b6, R.id.c3, R.id.c5, R.id.e1, R.id.e3, R.id.f2, R.id.f4, R.id.f6};
        int[] emblem = {R.id.a2, R.id.a4, R.id.a6, R.id.b1, R.id.c4, R.id.c6, R.id.d1, R.id.e2, R.id.f1, R.id.f3, R.id.f5};
        for (int i = 0; i < 11; i++) {
            View tile = activity.findViewById(plain[i]);
            assertEquals(square, tile.getLayoutParams().width);
            assertEquals(square, tile.getLayoutParams().height);
            assertTrue(TILE_COLORS.contains(((ColorDrawable) tile.getBackground()).getColor()));
            View emblemTile = activity.findViewById(emblem[i]);
            assertEquals(square, emblemTile.getLayoutParams().width);
            assertNotNull(emblemTile.getBackground());
        }
        assertEquals(square * 6, activity.findViewById(R.id.btnPlay).getLayoutParams().width);
    }

    @Test
    public void soundToggleSwitchesIconAndTextAndIsRestoredOnRestart() {
        StartScreen activity = start();
        View sound = activity.findViewById(R.id.sound);
        TextView label = activity.findViewById(R.id.t_sound);
        assertEquals(activity.getString(R.string.sound_on), label.getText().toString());
        // getCreatedFromResId gives the drawable resource a background came from, so the icons can
        // be compared without naming them.
        int onIcon = shadowOf(sound.getBackground()).getCreatedFromResId();

        sound.performClick();
        assertEquals(activity.getString(R.string.sound_off), label.getText().toString());
        // sound_indicator is 0 when sound is off and 1 when it is on, and a new StartScreen reads
        // it back.
        assertEquals(0, prefs("lol").getInt("sound_indicator", -1));
        assertNotEquals(onIcon, shadowOf(sound.getBackground()).getCreatedFromResId());

        StartScreen restarted = start();
        assertEquals(activity.getString(R.string.sound_off),
                ((TextView) restarted.findViewById(R.id.t_sound)).getText().toString());
        restarted.findViewById(R.id.sound).performClick();
        assertEquals(1, prefs("lol").getInt("sound_indicator", -1));
        assertEquals(onIcon, shadowOf(restarted.findViewById(R.id.sound).getBackground()).getCreatedFromResId());
    }

    @Test
    public void languageIndicatorFollowsTheDeviceLanguage() {
        // Locale.setDefault changes the whole JVM, so the old default is restored in finally for
        // later tests.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            start();
            // Each start writes language_indicator again from the current locale: Russian gives 1
            // and English gives 0.
            assertEquals(1, prefs("lol").getInt("language_indicator", -1));
            Locale.setDefault(Locale.UK);
            start();
            assertEquals(0, prefs("lol").getInt("language_indicator", -1));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void playDisablesTheButtonAndOpensTheGameAfter200Ms() {
        StartScreen activity = start();
        View play = activity.findViewById(R.id.btnPlay);
        play.performClick();
        // The button is disabled at once, and no activity starts until the clock has moved 200 ms.
        assertFalse(play.isClickable());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        idle(200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extraRubiesPopupOpensAndCloses() {
        StartScreen activity = start();
        // Called with a null view; chooseReward stays hidden until an ad has been watched.
        activity.onClickAdditional(null);
        assertTrue(activity.additionalPopupWindow.isShowing());
        assertEquals(View.GONE, activity.customViewAdditional.findViewById(R.id.chooseReward).getVisibility());

        activity.customViewAdditional.findViewById(R.id.ib_close).performClick();
        assertFalse(activity.additionalPopupWindow.isShowing());
    }

    @Test
    public void watchingTheAdShowsThreeBoxesAndThePickedOneAddsItsRubies() {
        // 40 starting rubies, so the prize can be read off the total.
        prefs("main_datas").edit().putInt("current_ruby", 40).commit();
        StartScreen activity = start();
        activity.onClickAdditional(null);
        View popup = activity.customViewAdditional;
        ((ViewGroup) popup.findViewById(R.id.hints_wrapper)).getChildAt(0).performClick();

        assertEquals(View.VISIBLE, popup.findViewById(R.id.chooseReward).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.hints_wrapper).getVisibility());
        for (int box : new int[] {R.id.c1, R.id.c2, R.id.c3}) {
            assertNotNull(popup.findViewById(box).getBackground());
        }

        popup.findViewById(R.id.c2).performClick();
        // The picked box shows 25, 50 or 75; a prize of 50 would make the total 90.
        int won = Integer.parseInt(((TextView) popup.findViewById(R.id.t_c2)).getText().toString());
        assertTrue(Arrays.asList(25, 50, 75).contains(won));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.c2_inner).getVisibility());
        assertEquals(40 + won, prefs("main_datas").getInt("current_ruby", 0));
        // Tapping the picked box again, or another box, pays nothing more, and c1 stays closed.
        popup.findViewById(R.id.c2).performClick();
        popup.findViewById(R.id.c1).performClick();
        assertEquals(40 + won, prefs("main_datas").getInt("current_ruby", 0));
        assertEquals(View.GONE, popup.findViewById(R.id.c1_inner).getVisibility());

        // After 800 ms the boxes that were not picked are hidden, and OK closes the popup.
        idle(800);
        assertEquals(View.GONE, popup.findViewById(R.id.c1).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.c3).getVisibility());
        popup.findViewById(R.id.ok_btn).performClick();
        assertFalse(activity.additionalPopupWindow.isShowing());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        StartScreen activity = start();
        activity.onClickShare(null);
        // Sharing wraps a send intent in a chooser, and its text carries the store address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=com.lannomex.app.guessthefootballclub"));
    }

    @Test
    public void backFinishesTheScreen() {
        // The controller keeps hold of the activity, so isFinishing can be read after back.
        ActivityController<StartScreen> controller = Robolectric.buildActivity(StartScreen.class).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
