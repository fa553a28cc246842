/*
 * Builds the game's launch screen. onCreate sizes a grid of 22 square tiles from the screen width,
 * paints eleven of them in three of five colors picked at random and puts randomly chosen emblem
 * images on the other eleven, then restores the sound and language settings from shared
 * preferences. The Play button plays a click and opens MainActivity after a short delay. The
 * extra-hints popup lets the player watch a rewarded ad and then open one of three boxes, which
 * adds 25, 50 or 75 rubies to the saved count. The handlers share the fields customViewAdditional,
 * current_ruby, sound_indicator and soundPool, so the reward callbacks write into whichever popup
 * onClickAdditional inflated last.
 */
package com.lannomex.app.guessthefootballclub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Locale;
import java.util.Random;

public class StartScreen extends AppCompatActivity {

    /**
     * Name of the preferences file that holds the ruby balance under the key "current_ruby"; sound
     * and language settings are kept in a separate file opened in onCreate.
     */
    private static final String MAIN_DATAS = "main_datas";
    /**
     * The 22 grid cells; onCreate resizes each one to one square and then gives it either a flat
     * color or an emblem image.
     */
    LinearLayout tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8, tile9, tile10, tile11, tile12, tile13, tile14,
            tile15, tile16, tile17, tile18, tile19, tile20, tile21, tile22;
    /**
     * Five hex color strings; per launch only three of them, chosen through the shuffled
     * colorsIndex, ever appear on the tiles.
     */
    String[] colors = new String[5];

    View customViewAdditional;
    PopupWindow additionalPopupWindow;
    LinearLayout startScreen;

    /**
     * 1 means sounds play and 0 means muted; it is loaded from preferences in onCreate and checked
     * before every soundPool.play call.
     */
    int sound_indicator = 1;
    /**
     * Uses 1 for Russian and 0 for any other language, matching what onCreate stores for the
     * device locale.
     */
    int language_indicator = 0;

    SharedPreferences sharedPreferences;
    /**
     * In-memory ruby balance, read once in onCreate and written back to MAIN_DATAS each time a
     * reward box is opened.
     */
    int current_ruby;

    /**
     * Replaced with a fresh, still-loading instance each time a shown ad is closed, so isLoaded is
     * false until that load completes.
     */
    private RewardedAd rewardedAd;

    /**
     * Built in onCreate and released both when the Play delay ends and on back press; main_sound
     * and chosen_box_sound are the ids that load returned.
     */
    SoundPool soundPool;
    int main_sound, chosen_box_sound;

    Typeface typeface_semibold, typeface_bold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window features are requested before setContentView, which Android requires for
        // requestWindowFeature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);


        /* Initialize the Mobile Ads SDK. */

        MobileAds.initialize(StartScreen.this, "ca-app-pub-0000000000000000~0000000000");

        // Starts loading the first rewarded ad at once; the load callback ignores both success and
        // failure, so readiness is only checked later through isLoaded.
        rewardedAd = new RewardedAd(this,
                "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);


        sharedPreferences = getSharedPreferences(MAIN_DATAS, MODE_PRIVATE);
        // A missing key yields 0, so a first launch starts with no rubies.
        current_ruby = sharedPreferences.getInt("current_ruby", 0);

        /*Sound Pool Settings*/
        soundPool = new SoundPool.Builder().setMaxStreams(16).build();
        // SoundPool loads asynchronously; load returns an id right away, and play later uses that
        // id.
        main_sound = soundPool.load(this, R.raw.click_main, 1);
        chosen_box_sound = soundPool.load(this, R.raw.chosen_card, 1);


        /* Card  Colored Brackground*/

        tile1 = findViewById(R.id.a1);
        tile2 = findViewById(R.id.a2);
        tile3 = findViewById(R.id.a3);
        tile4 = findViewById(R.id.a4);
        tile5 = findViewById(R.id.a5);
        tile6 = findViewById(R.id.a6);
        tile7 = findViewById(R.id.b1);
        tile8 = findViewById(R.id.b6);
        tile9 = findViewById(R.id.c3);
        tile10 = findViewById(R.id.c4);
        tile11 = findViewById(R.id.c5);
        tile12 = findViewById(R.id.c6);
        tile13 = findViewById(R.id.d1);
        tile14 = findViewById(R.id.e1);
        tile15 = findViewById(R.id.e2);
        tile16 = findViewById(R.id.e3);
        tile17 = findViewById(R.id.f1);
        tile18 = findViewById(R.id.f2);
        tile19 = findViewById(R.id.f3);
        tile20 = findViewById(R.id.f4);
        tile21 = findViewById(R.id.f5);
        tile22 = findViewById(R.id.f6);


        // Gathers the cells in order so the sizing loop can index them from 0 to 21.
        final LinearLayout[] tile = {tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8, tile9, tile10, tile11, tile12,
                tile13, tile14, tile15, tile16, tile17, tile18, tile19, tile20, tile21, tile22};


        /*Adaptation for different size screens*/

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);/*get display`s metrics*/


        // One square is an eighth of the screen width in pixels, rounded down by integer division;
        // on a 1080 px wide screen that is 135 px, so every tile becomes 135 by 135.
        int widthSquare1 = (displaymetrics.widthPixels / 8); /*get width of square*/

        // The bound 21 matches the 22 entries of tile, so adding a cell means changing both.
        for (int i = 0; i <= 21; i++) {/*set for each square it`s width and height*/
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSquare1, widthSquare1);
            tile[i].setLayoutParams(params);
        }


        /*set widths for empty items in padding*/
        findViewById(R.id.b2).setLayoutParams(new LinearLayout.LayoutParams(widthSquare1 * 4, widthSquare1));
        // These filler views, together with b2 just above, are sized in whole squares and are one
        // square tall: b2 is four squares wide (540 px at 135 px), c1 two, d2 five and e4 three.
        findViewById(R.id.c1).setLayoutParams(new LinearLayout.LayoutParams(widthSquare1 * 2, widthSquare1));
        findViewById(R.id.d2).setLayoutParams(new LinearLayout.LayoutParams(widthSquare1 * 5, widthSquare1));
        findViewById(R.id.e4).setLayoutParams(new LinearLayout.LayoutParams(widthSquare1 * 3, widthSquare1));



        /* Set squares background color randomly*/

        colors[0] = "#8fb0ed";
        colors[1] = "#f9f4b4";
        colors[2] = "#b1eb92";
        colors[3] = "#92d9eb";
        colors[4] = "#e06773";

        // colorsIndex starts as 0..4 and is then shuffled, so its entries are a random ordering of
        // the five color indices.
        int[] colorsIndex = new int[5];

        for (int i = 0; i < 5; i++) {
            colorsIndex[i] = i;
        }
        // Shuffle colorsIndex array.
        ShuffleArray(colorsIndex);

        // randomOneToThree returns 1, 2 or 3, so only colorsIndex[1], [2] and [3] are ever read,
        // and each tile here gets one of those three colors. If the shuffle yields {4,0,3,1,2},
        // for example, the tiles use colors[0], colors[3] and colors[1].
        tile1.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile3.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile5.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile8.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile9.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile11.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile14.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile16.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile18.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile20.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));
        tile22.setBackgroundColor(Color.parseColor(colors[colorsIndex[randomOneToThree()]]));


        /*Set emblems on map*/
        int[] emblemsNumber = new int[11];
        // Emblem numbers 1 to 11 are shuffled so the eleven image tiles below all show different
        // emblems.
        for (int i = 0; i < 11; i++) {
            emblemsNumber[i] = i + 1;
        }
        ShuffleArray(emblemsNumber);

        // The drawable name is "lg", the emblem number, an underscore and a color number from 1 to
        // 5 drawn from the same three colors as the flat tiles. For example, emblem 7 with
        // colorsIndex[2] equal to 4 gives "lg7_5". getIdentifier returns 0 when no drawable has
        // that name.
        int drawableResID2 = getResources().getIdentifier("lg" + emblemsNumber[0] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile2.setBackgroundResource(drawableResID2);
        int drawableResID4 = getResources().getIdentifier("lg" + emblemsNumber[1] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile4.setBackgroundResource(drawableResID4);
        int drawableResID6 = getResources().getIdentifier("lg" + emblemsNumber[2] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile6.setBackgroundResource(drawableResID6);
        int drawableResID7 = getResources().getIdentifier("lg" + emblemsNumber[3] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile7.setBackgroundResource(drawableResID7);
        int drawableResID10 = getResources().getIdentifier("lg" + emblemsNumber[4] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile10.setBackgroundResource(drawableResID10);
        int drawableResID12 = getResources().getIdentifier("lg" + emblemsNumber[5] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile12.setBackgroundResource(drawableResID12);
        int drawableResID13 = getResources().getIdentifier("lg" + emblemsNumber[6] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile13.setBackgroundResource(drawableResID13);
        int drawableResID15 = getResources().getIdentifier("lg" + emblemsNumber[7] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile15.setBackgroundResource(drawableResID15);
        int drawableResID17 = getResources().getIdentifier("lg" + emblemsNumber[8] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile17.setBackgroundResource(drawableResID17);
        int drawableResID19 = getResources().getIdentifier("lg" + emblemsNumber[9] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile19.setBackgroundResource(drawableResID19);
        int drawableResID21 = getResources().getIdentifier("lg" + emblemsNumber[10] + "_" + (colorsIndex[randomOneToThree()] + 1), "drawable", getPackageName());
        tile21.setBackgroundResource(drawableResID21);


        /* Адаптация к размерам экрана*/
        Button btnPlay = findViewById(R.id.btnPlay);
        // The Play button is six squares wide and one square tall, in step with the cell grid.
        btnPlay.setLayoutParams(new LinearLayout.LayoutParams(widthSquare1 * 6, widthSquare1));


        /*Toogle Sound on/off*/
        SharedPreferences sharedPref = getSharedPreferences("lol", MODE_PRIVATE);
        // Sound and language settings live in the "lol" preferences file, separate from
        // MAIN_DATAS; a missing key means sound on.
        sound_indicator = sharedPref.getInt("sound_indicator", 1);

        // Declared final so the sound click listener below can reuse it.
        final SharedPreferences.Editor editor = sharedPref.edit();

        int drawableSound;
        // Shows the icon and label that match the saved state before any click.
        if (sound_indicator == 1) {
            drawableSound = getResources().getIdentifier(
                    "sound_on2", "drawable", getPackageName());
            findViewById(R.id.sound).setBackgroundResource(drawableSound);
            ((TextView) findViewById(R.id.t_sound)).setText(R.string.sound_on);
        } else {
            drawableSound = getResources().getIdentifier(
                    "sound_off2", "drawable", getPackageName());
            findViewById(R.id.sound).setBackgroundResource(drawableSound);
            ((TextView) findViewById(R.id.t_sound)).setText(R.string.sound_off);
        }

        // Each tap flips sound_indicator between 1 and 0, saves it at once with apply and swaps
        // the icon and label; a click plays only when switching on, since switching off leaves
        // sound muted.
        findViewById(R.id.sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int drawableSound;
                if (sound_indicator == 0) {

                    editor.putInt("sound_indicator", 1);
                    editor.apply();
                    sound_indicator = 1;
                    drawableSound = getResources().getIdentifier(
                            "sound_on2", "drawable", getPackageName());
                    findViewById(R.id.sound).setBackgroundResource(drawableSound);
                    ((TextView) findViewById(R.id.t_sound)).setText(R.string.sound_on);

                    if (sound_indicator == 1) {
                        soundPool.play(main_sound, 1, 1, 1, 0, 1);
                    }
                } else if (sound_indicator == 1) {
                    editor.putInt("sound_indicator", 0);
                    editor.apply();
                    sound_indicator = 0;
                    drawableSound = getResources().getIdentifier(
                            "sound_off2", "drawable", getPackageName());
                    findViewById(R.id.sound).setBackgroundResource(drawableSound);
                    ((TextView) findViewById(R.id.t_sound)).setText(R.string.sound_off);

                }


            }
        });


        /*set tips names langiage*/
        if (Locale.getDefault().getLanguage().equals("ru")) {
            // Both branches read the previously saved value into language_indicator, using the
            // current locale's value as the default, and then overwrite the saved value with the
            // current locale's: 1 for Russian, 0 otherwise.
            language_indicator = sharedPref.getInt("language_indicator", 1);//ru - 1; eng-0
            editor.putInt("language_indicator", 1);
            editor.apply();
        } else {
            language_indicator = sharedPref.getInt("language_indicator", 0);
            editor.putInt("language_indicator", 0);
            editor.apply();
        }

        /*Set fonts*/
        typeface_semibold = ResourcesCompat.getFont(this, R.font.panton_semibold);
        typeface_bold = ResourcesCompat.getFont(this, R.font.panton_bold);
        ((TextView) findViewById(R.id.btnPlay)).setTypeface(typeface_bold);
        // startScreen is the anchor for the extra-hints popup, so it must be set before
        // onClickAdditional runs.
        startScreen = findViewById(R.id.startScreen);

    }


    /**
     * Fisher-Yates shuffle in place: walking from the last index down, each slot i is swapped with
     * a random slot in 0..i, so every ordering is equally likely. For example, {1,2,3,4} with
     * picks 1, 0, 0 for i=3, 2, 1 becomes {1,4,3,2}, then {3,4,1,2}, then {4,3,1,2}. Arrays of
     * length 0 or 1 skip the loop and stay unchanged.
     */
    private void ShuffleArray(int[] a) {
        Random mRandom = new Random();
        for (int i = a.length - 1; i > 0; i--) {
            int index = mRandom.nextInt(i + 1);
            // Simple swap
            int temp = a[index];
            a[index] = a[i];
            a[i] = temp;
        }
    }


    /**
     * Generate random number.
     *
     * @return random number from 1 to 3.
     */
    private int randomOneToThree() {
        // nextInt(3) gives 0..2, so adding 1 yields 1..3.
        Random mRandom = new Random();
        return mRandom.nextInt(3) + 1;
    }


    /*Play button Listener*/
    public void onClickStart(View view) {
        // Disabling the button first keeps repeated taps from scheduling several launches during
        // the delay.
        findViewById(R.id.btnPlay).setClickable(false);

        if (sound_indicator == 1)
            soundPool.play(main_sound, 1, 1, 1, 0, 1);

        // The 200 ms delay gives the click time to play before the pool is released. The pool is
        // then nulled and this activity finished, so the start screen is not left on the back
        // stack.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundPool.release();
                soundPool = null;

                Intent intent = new Intent(StartScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 200);

    }


    /**
     * Releases the sound pool before finishing so its loaded sounds are freed when the player
     * leaves from here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        soundPool.release();
        finish();
    }


 /* Extra Hints*/
 public void onClickAdditional(View view) {

     // Each call inflates a new popup and stores it in customViewAdditional and
     // additionalPopupWindow, so the reward callbacks later update whichever popup was opened
     // last.
     if (sound_indicator == 1)
         soundPool.play(main_sound, 1, 1, 1, 0, 1);

  LayoutInflater layoutInflater
          = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


     // Inflating with a null parent means the layout's root parameters are not applied; the
     // PopupWindow size below sets the dimensions instead.
     customViewAdditional = layoutInflater.inflate(R.layout.custom_layout_additional_hints, null);

     additionalPopupWindow = new PopupWindow(
             customViewAdditional,
             LinearLayout.LayoutParams.MATCH_PARENT,
             LinearLayout.LayoutParams.MATCH_PARENT);

     // The popup is shown centered over startScreen with MATCH_PARENT in both directions, so it
     // covers the screen.
     additionalPopupWindow.showAtLocation(startScreen, Gravity.CENTER, 0, 0);

     // The popup opens on the hints view; the box choice stays hidden until a reward is earned.
     customViewAdditional.findViewById(R.id.chooseReward).setVisibility(View.GONE);
     customViewAdditional.findViewById(R.id.hints_wrapper).setVisibility(View.VISIBLE);

     ((TextView) customViewAdditional.findViewById(R.id.t_reward)).setText(R.string.just_watch);
     ((TextView) customViewAdditional.findViewById(R.id.t_reward)).setTypeface(typeface_semibold);
     ((TextView) customViewAdditional.findViewById(R.id.t_get_more)).setTypeface(typeface_bold);


     // The close control only dismisses the popup; any ruby already granted has been saved by
     // then.
     LinearLayout ib_close = customViewAdditional.findViewById(R.id.ib_close);


     ib_close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             additionalPopupWindow.dismiss();
         }
     });
 }


    /**
     * Draws a prize of 25, 50 or 75 rubies and shows the ad if one is ready. The prize is granted
     * only after the player earns the reward and then taps one of three boxes; when no ad is
     * loaded, the tap only logs.
     */
    public void onClickExtraReward(View view) {
        Random mRandom = new Random();
        int win_ruby = 25;
        // random is 1, 2 or 3 with equal chance, and each case sets the prize, so win_ruby ends as
        // 25, 50 or 75.
        int random = mRandom.nextInt(3) + 1;
        switch (random) {
            case 1:
                win_ruby = 25;
                break;
            case 2:
                win_ruby = 50;
                break;
            case 3:
                win_ruby = 75;
                break;
        }

        /*Set boxes order*/

        final int[] imgC = {1, 2, 3, 4};
        // Four box images are shuffled but only the first three are shown, so each reward shows
        // three different boxes and leaves one out at random.
        ShuffleArray(imgC);


        if (sound_indicator == 1)
            soundPool.play(main_sound, 1, 1, 1, 0, 1);


        // setFillAfter keeps the faded boxes invisible after the animation ends, until the delayed
        // task hides them outright 800 ms later.
        final Animation anim_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        anim_fade_out.setFillAfter(true);

        if (rewardedAd.isLoaded()) {
            // Copied into a final local because the anonymous callbacks below can only capture
            // effectively final values, and win_ruby is reassigned above.
            final int winRuby = win_ruby;
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                }

                // Closing the shown ad loads a new one into the field, so the next reward tap
                // checks the fresh instance.
                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    rewardedAd = createAndLoadRewardedAd();
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // User earned reward.


                    int drawableResIDBox1 = getResources().getIdentifier("box" + imgC[0], "drawable", getPackageName());
                    // Box art comes from drawables named "box" plus the shuffled number, for
                    // example "box3".
                    customViewAdditional.findViewById(R.id.c1).setBackgroundResource(drawableResIDBox1);
                    int drawableResIDBox2 = getResources().getIdentifier("box" + imgC[1], "drawable", getPackageName());
                    customViewAdditional.findViewById(R.id.c2).setBackgroundResource(drawableResIDBox2);
                    int drawableResIDBox3 = getResources().getIdentifier("box" + imgC[2], "drawable", getPackageName());
                    customViewAdditional.findViewById(R.id.c3).setBackgroundResource(drawableResIDBox3);


                    ((TextView) customViewAdditional.findViewById(R.id.t_reward)).setText(R.string.box);


                    // Swaps the popup from the hints view to the three-box choice.
                    customViewAdditional.findViewById(R.id.chooseReward).setVisibility(View.VISIBLE);
                    customViewAdditional.findViewById(R.id.hints_wrapper).setVisibility(View.GONE);

                    ((TextView) customViewAdditional.findViewById(R.id.t_reward)).setTypeface(typeface_semibold);
                    // One ad pays once: after the first box is picked, taps on any box do nothing.
                    final boolean[] boxPicked = {false};
                    // The three box listeners share boxPicked and differ only in which box opens
                    // and which two fade and are hidden.
                    customViewAdditional.findViewById(R.id.c1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (boxPicked[0])
                                return;
                            boxPicked[0] = true;

                            // Adds the prize to the in-memory balance and writes it back at once;
                            // for example, 100 saved rubies plus a 50 prize stores 150.
                            current_ruby = current_ruby + winRuby;
                            customViewAdditional.findViewById(R.id.c1).setBackground(null);
                            customViewAdditional.findViewById(R.id.c1_inner).setVisibility(View.VISIBLE);
                            ((TextView) customViewAdditional.findViewById(R.id.t_c1)).setTypeface(typeface_bold);
                            ((TextView) customViewAdditional.findViewById(R.id.t_c1)).setText((String.valueOf(winRuby)));


                            /*Change current ruby*/
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("current_ruby", current_ruby);
                            editor.apply();


                            // The two other boxes fade out now and are removed from the layout
                            // when the delayed task runs.
                            customViewAdditional.findViewById(R.id.c3).setAnimation(anim_fade_out);
                            customViewAdditional.findViewById(R.id.c2).setAnimation(anim_fade_out);


                            if (sound_indicator == 1)
                                soundPool.play(chosen_box_sound, 1, 1, 1, 0, 1);

                            // After 800 ms the label changes, the OK button appears and the other
                            // two boxes are set to GONE.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextView) customViewAdditional.findViewById(R.id.t_reward)).setText(R.string.choose_one);

                                    customViewAdditional.findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
                                    customViewAdditional.findViewById(R.id.c3).setVisibility(View.GONE);
                                    customViewAdditional.findViewById(R.id.c2).setVisibility(View.GONE);


                                }
                            }, 800);


                        }
                    });
                    customViewAdditional.findViewById(R.id.c2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (boxPicked[0])
                                return;
                            boxPicked[0] = true;

                            current_ruby = current_ruby + winRuby;
                            customViewAdditional.findViewById(R.id.c2).setBackground(null);
                            customViewAdditional.findViewById(R.id.c2_inner).setVisibility(View.VISIBLE);
                            ((TextView) customViewAdditional.findViewById(R.id.t_c2)).setTypeface(typeface_bold);
                            ((TextView) customViewAdditional.findViewById(R.id.t_c2)).setText((String.valueOf(winRuby)));

                            /*Change current ruby*/
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("current_ruby", current_ruby);
                            editor.apply();


                            customViewAdditional.findViewById(R.id.c3).setAnimation(anim_fade_out);
                            customViewAdditional.findViewById(R.id.c1).setAnimation(anim_fade_out);


                            if (sound_indicator == 1)
                                soundPool.play(chosen_box_sound, 1, 1, 1, 0, 1);

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    ((TextView) customViewAdditional.findViewById(R.id.t_reward)).setText(R.string.choose_one);
                                    customViewAdditional.findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
                                    customViewAdditional.findViewById(R.id.c3).setVisibility(View.GONE);
                                    customViewAdditional.findViewById(R.id.c1).setVisibility(View.GONE);

                                }
                            }, 800);


                        }
                    });


                    customViewAdditional.findViewById(R.id.c3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (boxPicked[0])
                                return;
                            boxPicked[0] = true;

                            current_ruby = current_ruby + winRuby;
                            customViewAdditional.findViewById(R.id.c3).setBackground(null);
                            customViewAdditional.findViewById(R.id.c3_inner).setVisibility(View.VISIBLE);
                            ((TextView) customViewAdditional.findViewById(R.id.t_c3)).setTypeface(typeface_bold);
                            ((TextView) customViewAdditional.findViewById(R.id.t_c3)).setText((String.valueOf(winRuby)));
                            /*Change current ruby*/
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("current_ruby", current_ruby);
                            editor.apply();
                            customViewAdditional.findViewById(R.id.c2).setAnimation(anim_fade_out);
                            customViewAdditional.findViewById(R.id.c1).setAnimation(anim_fade_out);


                            if (sound_indicator == 1)
                                soundPool.play(chosen_box_sound, 1, 1, 1, 0, 1);

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextView) customViewAdditional.findViewById(R.id.t_reward)).setText(R.string.choose_one);
                                    customViewAdditional.findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
                                    customViewAdditional.findViewById(R.id.c2).setVisibility(View.GONE);
                                    customViewAdditional.findViewById(R.id.c1).setVisibility(View.GONE);

                                }
                            }, 800);


                        }
                    });


                    // OK plays the click and closes the popup; the prize was already saved when
                    // the box was opened.
                    customViewAdditional.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sound_indicator == 1)
                                soundPool.play(main_sound, 1, 1, 1, 0, 1);
                            additionalPopupWindow.dismiss();

                        }
                    });


                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display.
                }
            };

            // show runs the ad over this activity; the box choice is set up only in
            // onUserEarnedReward above.
            rewardedAd.show(StartScreen.this, adCallback);
        } else {
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
        }


    }


    /**
     * Returns a new ad object that has only started loading, so isLoaded stays false until the
     * load finishes; the load callback ignores both outcomes.
     */
    public RewardedAd createAndLoadRewardedAd() {
        RewardedAd  mRewardedAd = new RewardedAd(this,
                "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {

                // Ad failed to load.
            }
        };
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);


        return mRewardedAd;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Opens the system share chooser with the app name as subject and a store page address for
     * this package as text. Any exception while building or starting the intent is caught and
     * ignored, so a failed share does nothing.
     */
    public void onClickShare(View view) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The address is built from getPackageName, so it follows the installed package id.
            String sAux = "http://play.google.com/store/apps/details?id="+getPackageName()+" \n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, getResources().getString(R.string.share_text)));
        } catch(Exception e) {
        }
    }
}
