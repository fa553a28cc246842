/*
 * Runs one level of a word-guessing game. It loads the saved level's data from the database, draws
 * an eleven-position team sheet with one highlighted position, and builds a row of empty answer
 * slots plus a 16-key keyboard of shuffled letters. A key tap writes its letter into the first
 * empty slot and hides that key. A slot tap clears the slot and shows its key again, so
 * count_letters, arrPressedKeys and the slot texts must always change together. A full, correct
 * answer adds 30 rubies, advances current_id in shared preferences and restarts this activity for
 * the next level, while hints spend rubies and ads or a store rating add them.
 */
package com.lannomex.app.guessthefootballclub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Random;
import java.util.Stack;

/**
 * Each win starts a fresh instance, so no field survives between levels; every value here is
 * rebuilt in onCreate from preferences and the level query.
 */
public class MainActivity extends AppCompatActivity {

    LinearLayout wrapper_main_word;
    LinearLayout wrap_main_word;
    LinearLayout wrap_main_word2;
    LinearLayout wrap_keyboard;
    LinearLayout wrap_keyboard_rows;
    String[] arrayLetters;

    /**
     * Sounds play only when this is 1. It is read from the "lol" preferences, which default it to
     * 1.
     */
    int sound_indicator = 0;
    /**
     * Created in onResume and released and set to null in onPause, so every play call depends on
     * the activity being resumed.
     */
    SoundPool sp;
    int main_sound;
    int win_sound;
    int erase_sound;
    int key_sound;
    /**
     * Number of answer slots, equal to guess_word.length(). check_if_word_full compares the size
     * of count_letters against it.
     */
    int letter_count_in_word;
    /**
     * Gap position taken from the level data. 0 means no gap; otherwise the gap falls before the
     * letter at 1-based index space, so space 5 puts it between the 4th and 5th letters.
     */
    int space;
    /**
     * File name for progress preferences: level, rubies and the three hint flags. Settings, the
     * rating flag and the reward-ad flag live in the separate "lol" file instead.
     */
    private static final String MAIN_DATAS = "main_datas";
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPref;

    String[] players_list;
    String player;
    /**
     * 1-based index, 1 to 11, of the team-sheet position that is highlighted and can reveal player
     * through the third hint.
     */
    int position_id;
    String club_logo_id;
    String club_name;
    int tactic;

    /**
     * View ids of the answer slot text views in left-to-right order. Slot i gets i + 1000.
     */
    int [] arrForLettersInWord;
    /**
     * View ids of the keyboard keys in creation order, indexed 0 to number_of_keys - 1.
     */
    int [] arrForKeysPressed;
    int [] arrIntegersToShuffle;
    String [] arrLetters;
    String [] arrKeyboardLetters;
    /**
     * For each answer slot, the view id of the key that filled it, or -1 when the slot is empty.
     * updatePressedKeys uses it to show that key again when the slot is cleared.
     */
    int [] arrPressedKeys;
    /**
     * Two rows of eight keys. createKeyboard reads this many entries from the level letters, so
     * each level's letter list needs at least 16 entries.
     */
    int number_of_keys = 16;
    String [] arrMainWord;
    String guess_word;
    String str;
    int current_id;
    int background_id = 1;

    /**
     * Holds one entry per filled slot. Its values are always 0 and are never read; only its size
     * is used, as the filled-slot count.
     */
    Stack<Integer> count_letters = new Stack<>();

    Typeface typeface_extra_bold;
    Typeface typeface_bold;
    Typeface typeface_semibold;
    Typeface typeface_regular;
    float px_word_letter_width;
    float px_word_letter_height;
    float px_margins;
    float px_margins1;
    float px_margins2;
    float px_width;
    float px_word_letter_width_short;

    TextView ruby;
    TextView t_current_level;
    TextView t_level_id;


    /**
     * Ruby balance, 100 on a first run. Hints spend it and wins, rewarded ads and rating add to
     * it, and each change is written to MAIN_DATAS.
     */
    int current_ruby;

    /**
     * Text and image views for the eleven team-sheet positions, taken from the inflated tactic
     * layout.
     */
    TextView[] t_items = new TextView[11];
    ImageView[] imgs = new ImageView[11];

    FrameLayout hintLamp;
    LinearLayout getRewardBtn;
    LinearLayout rateUs;

    Animation anim1;
    Animation anim2;
    Animation anim3;
    Animation anim4;
    ImageView lamp_hint1;
    ImageView lamp_hint2;
    /**
     * Per-level purchase flags, where 1 means bought. hint_1 reveals the whole answer, hint_2 the
     * first letter entry and hint_3 the highlighted player. A win resets all three to 0.
     */
    int hint_1;
    int hint_2;
    int hint_3;


    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private AdView mAdView;

    /**
     * Passed to the database query to choose the level data. It comes from the "lol" preferences
     * and defaults to 0.
     */
    int language_indicator = 0;

    // popup windows variables
    private Context mContext;
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mButton;
    private View customView;
    private View customViewReveal;

    /**
     * Set to 1 once a rewarded ad has paid out on this level, which keeps the reward button
     * hidden. A win writes it back to 0.
     */
    int ad_shown;
    SharedPreferences.Editor editorAd;

    // rateus_indicator
    int rateus_indicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        // The full-screen flag is also set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //Ads
        // ---- INTERSTITIAL ----
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial starts loading at once. It is shown later only on even levels, by the
        // delayed runnable near the end of onCreate.
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // ---- Rewarded video ADS
        rewardedAd = new RewardedAd(this,
                getString(R.string.ad_reward_id));

        // Both load callbacks are empty. onClickHint checks readiness later with isLoaded().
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

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        // Progress store holding the level, the rubies and the hint flags.
        sharedPreferences = this.getSharedPreferences(
                MAIN_DATAS, MODE_PRIVATE);
        wrapper_main_word = findViewById(R.id.wrapper_main_word);

        ruby = findViewById(R.id.ruby);
        typeface_extra_bold = ResourcesCompat.getFont(this, R.font.panton_bold);

        t_current_level = findViewById(R.id.t_current_level);
        t_level_id = findViewById(R.id.t_level_id);

        // Settings store holding sound, language, rating and reward-ad flags.
        sharedPref = this.getSharedPreferences("lol", MODE_PRIVATE);
        sound_indicator = sharedPref.getInt("sound_indicator", 1);
        language_indicator = sharedPref.getInt("language_indicator", 0);
        rateus_indicator = sharedPref.getInt("rateus_indicator", 0);
        // First-run defaults are level 1 and 100 rubies.
        current_id = sharedPreferences.getInt("current_id", 1);
        current_ruby = sharedPreferences.getInt("current_ruby", 100);
        hint_1 = sharedPreferences.getInt("hint_1", 0);
        hint_2 = sharedPreferences.getInt("hint_2", 0);
        hint_3 = sharedPreferences.getInt("hint_3", 0);

        ruby.setText(String.valueOf(current_ruby));
        t_current_level.setText(getString(R.string.level) + current_id);

        t_level_id.setText(String.valueOf(current_id));

        // Reaching current_id 65 hands over to ToBeContinued. A win is the only place that raises
        // current_id, so levels 1 to 64 are played in this activity.
        if(current_id == 65) {
           startActivity(new Intent(MainActivity.this, ToBeContinued.class));
           finish();
        }

        // Upper answer row, used only by long words that have a gap. It is added to
        // wrapper_main_word first, so it sits above wrap_main_word.
        wrap_main_word2 = new LinearLayout(this);
        wrap_main_word2.setOrientation(LinearLayout.HORIZONTAL);
        wrap_main_word2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wrap_main_word2.setGravity(Gravity.CENTER);
        wrapper_main_word.addView(wrap_main_word2);

        // Main answer row. It holds every slot for words under 13 letters, and the after-gap slots
        // for longer words.
        wrap_main_word = new LinearLayout(this);
        wrap_main_word.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrap_main_word.setLayoutParams(params1);
        // params1 is the object already attached to the view, so this 20-pixel top margin still
        // applies at layout. The value is in raw pixels, not dp.
        params1.setMargins(0, 20, 0, 0);
        wrap_main_word.setGravity(Gravity.CENTER);
        wrapper_main_word.addView(wrap_main_word);

        wrap_keyboard = findViewById(R.id.wrap_keyboard);
        wrap_keyboard_rows = findViewById(R.id.wrap_keyboard_rows);

        // Setting pixels
        Resources r = getResources();
        // Slot sizes are converted from dp to pixels once for this screen: 28 dp or 20 dp slot
        // width, 35 dp height, and 2 dp and 20 dp margins. On a 3x density screen, 28 dp becomes
        // 84 px.
        px_word_letter_width  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                28, r.getDisplayMetrics());
        px_word_letter_height  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                35, r.getDisplayMetrics());
        px_margins  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, r.getDisplayMetrics());
        px_margins1  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, r.getDisplayMetrics());
        px_margins2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, r.getDisplayMetrics());
        px_word_letter_width_short  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, r.getDisplayMetrics());

        // Each Panton weight is loaded once here and reused for every view built later, including
        // the dynamic slots and keys.
        typeface_semibold = ResourcesCompat.getFont(this, R.font.panton_semibold);
        typeface_regular = ResourcesCompat.getFont(this, R.font.panton_regular);
        typeface_bold = ResourcesCompat.getFont(this, R.font.panton_bold);


        // ====================  Populate Data    =====================

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // The level comes back as a string array. Index 0 goes to club_name, 1 is the comma list
        // of players, 2 the answer, 3 the gap, 4 club_logo_id, 5 the comma list of keyboard
        // letters, 6 the tactic, 7 player and 8 position_id.
        String[] data = databaseAccess.queryClubData(current_id, language_indicator);
        // Letters are upper-cased here, and the answer is compared upper-cased in
        // check_if_word_full, so typed words can match.
        arrayLetters = data[5].toUpperCase().split(",");

        guess_word = data[2];
        // Integer.valueOf throws NumberFormatException if this column is not a plain integer, and
        // the same holds for the tactic and position columns.
        space = Integer.valueOf(data[3]);


        // Set Players List/Tactic Layout

        players_list = data[1].toUpperCase().split(",");
        club_logo_id = data[4];
        club_name = data[0];
        tactic = Integer.valueOf(data[6]);
        player = data[7];
        position_id = Integer.valueOf(data[8]);

        LinearLayout layout = findViewById(R.id.oi);

        LayoutInflater inflater;
        inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout named "tactic_" + tactic into R.id.oi, so tactic 3 loads tactic_3.
        // That layout must supply t_i1..t_i11 and i1_img..i11_img, or the lookups below return
        // null.
        inflater.inflate(getResources().getIdentifier("tactic_" + tactic, "layout", getPackageName()), layout, true);

        t_items[0]  = findViewById(R.id.t_i1);
        t_items[1]  = findViewById(R.id.t_i2);
        t_items[2]  = findViewById(R.id.t_i3);
        t_items[3]  = findViewById(R.id.t_i4);
        t_items[4]  = findViewById(R.id.t_i5);
        t_items[5]  = findViewById(R.id.t_i6);
        t_items[6]  = findViewById(R.id.t_i7);
        t_items[7]  = findViewById(R.id.t_i8);
        t_items[8]  = findViewById(R.id.t_i9);
        t_items[9]  = findViewById(R.id.t_i10);
        t_items[10]  = findViewById(R.id.t_i11);

        imgs[0]  = findViewById(R.id.i1_img);
        imgs[1]  = findViewById(R.id.i2_img);
        imgs[2]  = findViewById(R.id.i3_img);
        imgs[3]  = findViewById(R.id.i4_img);
        imgs[4]  = findViewById(R.id.i5_img);
        imgs[5]  = findViewById(R.id.i6_img);
        imgs[6]  = findViewById(R.id.i7_img);
        imgs[7]  = findViewById(R.id.i8_img);
        imgs[8]  = findViewById(R.id.i9_img);
        imgs[9]  = findViewById(R.id.i10_img);
        imgs[10]  = findViewById(R.id.i11_img);

        for(int n = 0; n < 11; n++){
            t_items[n].setTypeface(typeface_bold);
        }

        int hintBackground = getResources().getIdentifier("rounded_country_name_hint", "drawable", getPackageName());
        // position_id is 1-based, so position 1 highlights t_items[0]. The dark text and the hint
        // background mark it as the tappable one.
        t_items[position_id - 1].setTextColor(Color.parseColor("#051518"));
        t_items[position_id - 1].setBackgroundResource(hintBackground);


        // Each player entry names two resources: drawable "k" + entry and string "ctr_" + entry. A
        // missing string resolves to id 0, and getString then throws Resources.NotFoundException.
        for(int i = 0; i < 11; i++){
            int resourceId = getResources().getIdentifier("k" + players_list[i], "drawable", getPackageName());
            imgs[i].setBackgroundResource(resourceId);
            int resourceIdText = getResources().getIdentifier("ctr_" + players_list[i], "string", getPackageName());
            t_items[i].setText(getString(resourceIdText));
        }
        // The database is closed here because every level value has already been copied into
        // fields.
        databaseAccess.close();

        // ====================  Set Next Level Page    =====================


        nextLevel();


        // ====================  Set Hint Lamp Animation    =====================

        lamp_hint1 = findViewById(R.id.hint_lamp_btn1);
        lamp_hint2 = findViewById(R.id.hint_lamp_btn2);

        hintLamp = findViewById(R.id.hint_lamp);

        anim1 = AnimationUtils.loadAnimation(this, R.anim.hint_lamp_animation);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.hint_lamp_animation2);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.hint_lamp_animation3);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.hint_lamp_animation4);
        // Starts the lamp loops only after all four animations have been loaded.
        makeAnimLamp();


        t_current_level.setTypeface(typeface_bold);


        // ---- HINTS FOR GETTING PLAYER'S NAME
        // Popup hints

        mContext = getApplicationContext();
        mActivity = MainActivity.this;
        // Get the widgets reference from XML layout
        mRelativeLayout = findViewById(R.id.rl);
        // Initialize a new instance of LayoutInflater service

        LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the custom layout/view
        customView = inflater2.inflate(R.layout.custom_layout_hints,null);
        // Both popup layouts are inflated once and reused. onClickHint wraps customView in a new
        // PopupWindow on every tap.
        customViewReveal = inflater2.inflate(R.layout.custom_layout_reveal_name,null);

        // Full-screen popup for the third hint, opened by tapping the highlighted position.
        final PopupWindow revealPopupWindow = new PopupWindow(customViewReveal, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        final LinearLayout thirdHint = customViewReveal.findViewById(R.id.third_hint);

        // The highlighted text view's parent is cast to FrameLayout, so the tactic layout must
        // wrap each position text in one.
        FrameLayout parentElm = (FrameLayout) t_items[position_id - 1].getParent();

        parentElm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click sound needs sp, which exists only while the activity is resumed.
                if(sound_indicator == 1) {
                    sp.play(main_sound, 1, 1, 1, 0, 1f);
                }

                revealPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER,0,0);

                // The third hint is dimmed when its 75-ruby price cannot be paid. Its click
                // handler checks the balance again, so dimming is only visual.
                if(current_ruby < 75) {
                    thirdHint.setAlpha(0.5f);
                } else {
                    thirdHint.setAlpha(1f);
                }

                TextView name = customViewReveal.findViewById(R.id.t_reveal_name);
                name.setTypeface(typeface_semibold);

                // Find the popup close button
                LinearLayout closeButton = customViewReveal.findViewById(R.id.ib_close);

                // Set a click listener for the popup window close button
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss the popup window
                        revealPopupWindow.dismiss();

                    }
                });
            }
        });


        thirdHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Buys the third hint once. It spends 75 rubies, persists both the balance and the
                // flag, writes player into the highlighted slot, and locks both the hint and the
                // slot. For example, 120 rubies become 45.
                if(current_ruby >= 75 && hint_3 == 0) {

                    if(sound_indicator == 1) {
                        sp.play(main_sound, 1, 1, 1, 0, 1f);
                    }

                    current_ruby = current_ruby - 75;
                    ruby.setText(String.valueOf(current_ruby));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("current_ruby", current_ruby);
                    editor.putInt("hint_3", 1);
                    editor.apply();
                    // Only the view text changes. The flag saved above is what restores this after
                    // a restart.
                    t_items[position_id - 1].setText(player);
                    revealPopupWindow.dismiss();
                    hint_3 = 1;
                    thirdHint.setAlpha(0.5f);

                    thirdHint.setClickable(false);
                    parentElm.setClickable(false);

                } else if(hint_3 == 1) {

                    // When the hint is already bought, a tap only keeps it dimmed and locked.
                    thirdHint.setAlpha(0.5f);

                    thirdHint.setClickable(false);
                    parentElm.setClickable(false);
                }


            }
        });

        // Restores a bought third hint on start, because hint_3 is persisted while the revealed
        // text is not.
        if(hint_3 == 1) {
            t_items[position_id-1].setText(player);
            t_items[position_id-1].setClickable(false);
            parentElm.setClickable(false);
        }


        LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View otherItem = inflater1.inflate(R.layout.custom_rate_us, null);
        // A full-screen popup built from the rate-us layout.
        PopupWindow otherPopupWindow = new PopupWindow(otherItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        TextView showAnswer = customView.findViewById(R.id.t_show_answer);
        showAnswer.setTypeface(typeface_semibold);

        TextView firstHintCost = customView.findViewById(R.id.t_first_hint_cost);
        firstHintCost.setTypeface(typeface_bold);
        TextView firstLetter = customView.findViewById(R.id.t_first_letter);
        firstLetter.setTypeface(typeface_semibold);
        TextView firstLetterCost = customView.findViewById(R.id.t_first_letter_cost);
        firstLetterCost.setTypeface(typeface_bold);
        TextView getMore = customView.findViewById(R.id.t_get_more);
        getMore.setTypeface(typeface_bold);

        TextView answerTextTitle = customView.findViewById(R.id.answer_text_title);
        answerTextTitle.setTypeface(typeface_semibold);
        TextView answerText = customView.findViewById(R.id.answer_text);
        answerText.setTypeface(typeface_bold);


        // On even levels only, the interstitial shows 3 s after start, and only if it has finished
        // loading by then. Level 4 shows it; level 5 does not.
        if((current_id % 2) == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            }, 3000);
        }

        // ---- BANNER ----
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Editor kept for the "lol" file, used both when a reward pays out and when a win resets
        // ad_shown.
        editorAd = sharedPref.edit();
        ad_shown = sharedPref.getInt("ad_shown", 0);

    }

    /**
     * Builds the answer slots and keyboard for guess_word, then plays the well-done intro. It
     * empties the three containers first, so repeated calls don't stack views.
     */
    private void nextLevel() {

        // ====================   Create engine  =====================

        wrap_main_word.removeAllViews();
        wrap_main_word2.removeAllViews();

        wrap_keyboard_rows.removeAllViews();

        // ====================   Create Array for the word keys  =====================

        arrForLettersInWord = new int[guess_word.length()];

        // ====================   Create Array for the engine letters  =====================

        arrPressedKeys = new int[guess_word.length()];


        letter_count_in_word = guess_word.length();

        // -1 marks an empty slot. updatePressedKeys fills the first -1 entry it finds.
        for(int j = 0; j < letter_count_in_word; j++) {
            arrPressedKeys[j] = -1;
        }

        // str holds the answer with a space inserted before position space. For example, "ABCDEF"
        // with space 4 gives "ABC DEF".
        if(space > 0) {
            str = guess_word;
            str = str.substring(0, space-1) + " " + str.substring(space-1,str.length());
        } else {
            str = guess_word;
        }
        arrMainWord = new String[letter_count_in_word];

        for(int i = 0; i < letter_count_in_word; i++) {

            arrMainWord[i] = "";

            // Words shorter than 13 letters fit on a single row
            if(letter_count_in_word < 13) {

                // Up to 9 letters use the 28 dp slot. Words of 10 to 12 letters use 20 dp so the
                // single row still fits.
                if(letter_count_in_word < 10) {
                    px_width = px_word_letter_width;
                } else {
                    px_width = px_word_letter_width_short;
                }

                LinearLayout lRowContent = new LinearLayout(this);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) px_width, (int) px_word_letter_height);
                params.setMargins((int) px_margins, 0, (int) px_margins, 0);
                lRowContent.setOrientation(LinearLayout.HORIZONTAL);

                 // The slot at index space - 2, just before the gap, gets a 20 dp right margin to
                 // show the break. With space 5 that is slot 3, after the 4th letter.
                 if(!(space == 0)) {
                     if(space == (i+2)) {
                         params.setMargins((int)px_margins2, (int)px_margins2, (int)px_margins1, (int)px_margins2);
                     }
                 }

                lRowContent.setLayoutParams(params);

                int res = getResources().getIdentifier("rect_word", "drawable", getPackageName());

                lRowContent.setBackgroundResource(res);

                lRowContent.setGravity(Gravity.CENTER);

                wrap_main_word.addView(lRowContent);

                final TextView textV = new TextView(this);

                textV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                textV.setGravity(Gravity.CENTER);

                // Slot i's text gets id i + 1000 and its box i + 3000. check_if_word_full reads
                // the texts through arrForLettersInWord and locks the boxes by t + 3000.
                textV.setId(i + 1000);

                arrForLettersInWord[i] = textV.getId();

                lRowContent.setId(i + 3000);

                textV.setTextColor(Color.parseColor("#95E6E9"));

                textV.setTypeface(typeface_extra_bold);
                textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                lRowContent.addView(textV);

                final int forOrderL = i;


                // Tapping a filled slot returns its key. updatePressedKeys runs first, while this
                // index still holds the key's view id, so that key reappears and the count drops;
                // only then is the text cleared.
                lRowContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(textV.getText() != "") {
                            updatePressedKeys(0, false, forOrderL);
                            textV.setText("");
                            if(sound_indicator == 1) {
                                sp.play(erase_sound, 0.5f, 0.5f, 1, 0, 1f);
                            }
                        }

                    }
                });

            }  else {

                // For 13 or more letters, a gap at position 12 or later, or no gap at all, keeps
                // the narrow 20 dp slots on one row. An earlier gap splits the word over two rows,
                // so the wide 28 dp slots fit.
                if((space > 11) || (space == 0)) {
                    px_width = px_word_letter_width_short;
                } else {
                    px_width = px_word_letter_width;
                }

                int res = getResources().getIdentifier("rect_word", "drawable", getPackageName());
                final TextView textV = new TextView(this);
                textV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textV.setGravity(Gravity.CENTER);
                textV.setId(i + 1000);
                arrForLettersInWord[i] = textV.getId();
                textV.setTextColor(Color.parseColor("#97f1f4"));
                textV.setTypeface(typeface_extra_bold);
                textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                // Slots before the gap (i <= space - 2) go in the upper row and the rest in the
                // lower row. For 14 letters with space 7, slots 0..5 go up and 6..13 go down. With
                // space 0 no slot qualifies, so all stay in one row.
                if(space >= (i+2)) {

                    LinearLayout lRowContent2 = new LinearLayout(this);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) px_width, (int) px_word_letter_height);

                    params2.setMargins((int) px_margins, 0, (int) px_margins, 0);
                    lRowContent2.setOrientation(LinearLayout.HORIZONTAL);
                    lRowContent2.setLayoutParams(params2);
                    lRowContent2.setBackgroundResource(res);
                    lRowContent2.setGravity(Gravity.CENTER);
                    wrap_main_word2.addView(lRowContent2);
                    lRowContent2.setId(i + 3000);
                    lRowContent2.addView(textV);
                    final int forOrderL = i;
                    lRowContent2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(textV.getText() != "") {
                                updatePressedKeys(0, false, forOrderL);
                                textV.setText("");
                                if(sound_indicator == 1) {
                                    sp.play(erase_sound, 0.5f, 0.5f, 1, 0, 1f);
                                }
                            }
                        }
                    });

                } else {

                    LinearLayout lRowContent = new LinearLayout(this);
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) px_width, (int) px_word_letter_height);
                    params.setMargins((int) px_margins, 0, (int) px_margins, 0);
                    lRowContent.setOrientation(LinearLayout.HORIZONTAL);
                    lRowContent.setLayoutParams(params);
                    lRowContent.setBackgroundResource(res);
                    lRowContent.setGravity(Gravity.CENTER);
                    wrap_main_word.addView(lRowContent);
                    lRowContent.setId(i + 3000);
                    lRowContent.addView(textV);
                    final int forOrderL = i;
                    lRowContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(textV.getText() != "") {
                                updatePressedKeys(0, false, forOrderL);
                                textV.setText("");
                                if(sound_indicator == 1) {
                                    sp.play(erase_sound, 0.5f, 0.5f, 1, 0, 1f);
                                }
                            }

                        }
                    });

                }
            }
        }


        // ====================   Create keyboard  =====================

        createKeyboard(2);

        TextView level_id_t1 = findViewById(R.id.t_level);
        level_id_t1.setTypeface(typeface_bold);
        level_id_t1 = findViewById(R.id.t_level_id);
        level_id_t1.setTypeface(typeface_bold);

        // setFillAfter keeps each animation's final state on screen after it ends.
        final Animation anim_squeeze = AnimationUtils.loadAnimation(MainActivity.this, R.anim.animation_pop_up_levels);
        anim_squeeze.setFillAfter(true);
        final Animation anim_fade_out = AnimationUtils.loadAnimation(MainActivity.this, R.anim.animation_fade_out);
        anim_fade_out.setFillAfter(true);

        Animation anim_fade_in = AnimationUtils.loadAnimation(MainActivity.this, R.anim.animation_fade_in);
        anim_fade_in.setFillAfter(true);
        Animation anim_fade_in_2 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.animation_fade_in2);
        anim_fade_in_2.setFillAfter(true);

        findViewById(R.id.container_well_done).startAnimation(anim_fade_in);
        findViewById(R.id.container_well_done).setVisibility(View.VISIBLE);
        findViewById(R.id.wrap_well_done).startAnimation(anim_fade_in_2);

        // wrap_well_done becomes visible only when its fade-in actually starts.
        anim_fade_in_2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.wrap_well_done).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // After 400 ms the next-level circle pops in while the well-done container fades out. When
        // the pop ends, both overlays are set to GONE so they stop covering the board.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                findViewById(R.id.wrap_next_level_circle).setVisibility(View.VISIBLE);
                findViewById(R.id.wrap_next_level_circle).startAnimation(anim_squeeze);
                findViewById(R.id.container_well_done).startAnimation(anim_fade_out);

                anim_squeeze.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.wrap_next_level_circle).setVisibility(View.GONE);
                        findViewById(R.id.wrap_well_done).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });

            }
        }, 400);


    }

    /**
     * Keeps arrPressedKeys, key visibility and count_letters in step. With addVal true, i is the
     * tapped key's view id; it is stored in the first empty slot entry, the key is hidden and a
     * count is pushed. With addVal false, key is a slot index; that slot's key is shown and a
     * count is popped.
     */
    private void updatePressedKeys(int i, boolean addVal, int key) {

        if(addVal) {

            // Takes the leftmost -1 entry, which is the slot orderLettersInMainWord just wrote to,
            // because slots are filled and cleared in pairs.
            for(int m = 0; m < guess_word.length(); m++) {
                if(arrPressedKeys[m] == -1) {

                    arrPressedKeys[m] = i;

                    findViewById(arrPressedKeys[m]).setVisibility(View.INVISIBLE);

                    count_letters.push(0);

                    check_if_word_full(number_of_keys);

                    // Returning here makes one tap fill exactly one slot.
                    return;
                }
            }

        } else if(!addVal) {
            // Must run before arrPressedKeys[key] is reset to -1 below, or the stored key id would
            // be lost.
            findViewById(arrPressedKeys[key]).setVisibility(View.VISIBLE);

            count_letters.pop();

            // After the pop the count is below the word length, so this call re-enables every key.
            check_if_word_full(number_of_keys);

            arrPressedKeys[key] = -1;
        }
    }

    /**
     * Builds `rows` rows of eight keys from a shuffled copy of the level letters. Each key writes
     * its letter into the answer and hides itself.
     */
    private void createKeyboard(int rows) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;


        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Each cell is a tenth of the screen width, with a 4.16% margin on every side. A 1080 px
        // screen gives 108 px cells, 4 px margins and 928 px per row of eight.
        int cell_width = screenWidth/10;

        populateKeyboard(arrayLetters);

        arrForKeysPressed = new int[number_of_keys];

        arrIntegersToShuffle = new int[number_of_keys];

        // Builds the identity permutation 0..15 and shuffles it. The keyboard then shows the first
        // 16 level letters in random order.
        for(int i = 0; i < number_of_keys; i++) {
            arrIntegersToShuffle[i] = i;
        }

        ShuffleArray(arrIntegersToShuffle);

        arrKeyboardLetters = new String[number_of_keys];

        for(int f = 0; f < arrKeyboardLetters.length; f++) {
            arrKeyboardLetters[f] = arrLetters[arrIntegersToShuffle[f]];
        }

        // This local counter shadows the field. It indexes keys across both rows and reaches 16
        // after two rows of eight, while the field keeps 16 for check_if_word_full.
        int number_of_keys = 0;

        for(int i = 0; i < rows; i++) {

            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(params);

            wrap_keyboard_rows.addView(layout);

            for(int f = 0; f < 8; f++) {

                final LinearLayout lRowContent = new LinearLayout(this);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(cell_width, cell_width);
                lRowContent.setGravity(Gravity.CENTER);
                lRowContent.setBackgroundResource(getResources().getIdentifier("button_custom", "drawable", getPackageName()));

                int margin = (int) (cell_width * 0.0416);
                params1.setMargins(margin, margin, margin , margin);
                lRowContent.setClickable(true);

                lRowContent.setLayoutParams(params1);

                layout.addView(lRowContent);

                final TextView textV = new TextView(this);
                textV.setTypeface(typeface_extra_bold);
                textV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textV.setGravity(Gravity.CENTER);

                textV.setText(arrKeyboardLetters[number_of_keys].toUpperCase() + "");

                if(background_id == 1) {
                    textV.setTextColor(Color.parseColor("#264856"));
                } else {
                    textV.setTextColor(Color.parseColor("#264856"));
                }

                textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                lRowContent.addView(textV);
                // Key ids come from generateViewId and are stored for check_if_word_full and
                // updatePressedKeys.
                lRowContent.setId(View.generateViewId());
                arrForKeysPressed[number_of_keys] = lRowContent.getId();

                final int keyId = arrForKeysPressed[number_of_keys];

                lRowContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(sound_indicator == 1) {
                            sp.play(key_sound, 0.3f, 0.3f, 1, 0, 1f);
                        }

                        // The letter is placed first and the key recorded second. The first empty
                        // slot and the first -1 entry are the same slot, so both land together.
                        orderLettersInMainWord(textV.getText() + "", keyId);
                        updatePressedKeys(lRowContent.getId(), true, 0);
                    }
                });

                number_of_keys++;
            }

        }

    }

    private void populateKeyboard(String[] strings) {
        arrLetters = strings;
    }

    /**
     * Fisher–Yates shuffle in place. From the last index down, each element is swapped with a
     * random index at or below it, so every permutation is equally likely. For length 3, i = 2
     * picks from 0..2, then i = 1 picks from 0..1.
     */
    private void ShuffleArray(int[] ar)
    {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            int temp = ar[index];
            ar[index] = ar[i];
            ar[i] = temp;
        }
    }




    /**
     * Scans the slots left to right and writes the letter into the first one whose text it finds
     * empty. If none qualifies, nothing is written.
     */
    private void orderLettersInMainWord(String letter, int keyId) {

        for(int m = 0; m < guess_word.length(); m++) {
            TextView textViewId = findViewById(arrForLettersInWord[m]);

            if(textViewId.getText() == "") {
                textViewId.setText(letter);
                return;
            }
        }

    }

    /**
     * Runs after every add or remove. When every slot is filled, it locks all keys and compares
     * the slot letters, joined left to right, with the upper-cased answer. Otherwise it unlocks
     * all keys. A full but wrong answer leaves the keys locked until a slot is tapped.
     */
    private void check_if_word_full(int number_of_keys) {
        if(count_letters.size() == letter_count_in_word) {
            for(int d = 0; d < number_of_keys; d++) {
                findViewById(arrForKeysPressed[d]).setClickable(false);
            }
            StringBuilder stringBuilder = new StringBuilder();

            // The stack size equals letter_count_in_word here, so exactly one letter is read per
            // slot.
            for(int t = 0; t < count_letters.size(); t++) {
                stringBuilder.append(((TextView) findViewById(arrForLettersInWord[t])).getText().toString());
            }

            if(stringBuilder.toString().equals(guess_word.toUpperCase())) {

                if(sound_indicator == 1) {
                    sp.play(win_sound, 0.5f, 0.5f, 1, 0, 1f);
                }

                // Empties the counter so no filled state carries over to the restarted level, and
                // locks the slots like the keys, as a tap on one would pop the emptied counter.
                int filledSlots = count_letters.size();
                for(int t = 0; t < filledSlots; t++) {
                    count_letters.pop();
                    findViewById(t + 3000).setClickable(false);
                }
                // Win reward and level advance. For example, 45 rubies on level 12 become 75
                // rubies on level 13.
                current_ruby = current_ruby + 30;

                current_id = current_id + 1;

                hint_1 = 0;
                hint_2 = 0;
                hint_3 = 0;

                // Clears the per-level reward flag so the next level can offer the rewarded ad
                // again.
                editorAd.putInt("ad_shown", 0);
                editorAd.apply();

                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putInt("current_ruby", current_ruby);
                editor.putInt("current_id", current_id);
                editor.putInt("hint_1", 0);
                editor.putInt("hint_2", 0);
                editor.putInt("hint_3", 0);
                editor.apply();

                ruby.setText(String.valueOf(current_ruby));


                // The 700 ms delay lets the win sound play before a fresh instance replaces this
                // one and loads the new current_id.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 700);

            }
        } else {
            for(int d = 0; d < number_of_keys; d++) {
                findViewById(arrForKeysPressed[d]).setClickable(true);
            }
        }
    }

    /**
     * Two lamp images loop by chaining animation pairs. lamp_hint2 alternates anim1 and anim2,
     * lamp_hint1 alternates anim3 and anim4, and each end starts the partner animation.
     */
    private void makeAnimLamp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                lamp_hint2.startAnimation(anim1);
                lamp_hint1.startAnimation(anim3);

                // Listeners are attached right after the start calls in the same UI-thread step,
                // before any animation frame can end.
                anim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lamp_hint2.startAnimation(anim2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                anim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lamp_hint2.startAnimation(anim1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                anim3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lamp_hint1.startAnimation(anim4);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                anim4.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lamp_hint1.startAnimation(anim3);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

    }


    /**
     * Refreshes the two hint buttons in customView and plays the click sound when sounds are on. A
     * bought hint stays clickable with its price badge hidden. An unbought one is clickable only
     * if the balance covers it, otherwise it is dimmed. For example, 70 rubies enables the 50-ruby
     * hint and dims the 100-ruby one.
     */
    private void checkHints() {


        if(sound_indicator == 1) {
            sp.play(main_sound, 1, 1, 1, 0, 1f);
        }

        if(hint_2 == 0) {
            if(current_ruby >= 50) {
                customView.findViewById(R.id.second_hint).setAlpha(1f);
                customView.findViewById(R.id.second_hint).setClickable(true);
                customView.findViewById(R.id.round_points_2).setVisibility(View.VISIBLE);
            } else {
                customView.findViewById(R.id.second_hint).setAlpha(0.5f);
                customView.findViewById(R.id.second_hint).setClickable(false);
                customView.findViewById(R.id.round_points_2).setVisibility(View.VISIBLE);
            }
        } else if(hint_2 == 1) {
            customView.findViewById(R.id.second_hint).setAlpha(1f);
            customView.findViewById(R.id.second_hint).setClickable(true);
            customView.findViewById(R.id.round_points_2).setVisibility(View.GONE);
        }

        if(hint_1 == 0) {
            if(current_ruby >= 100) {
                customView.findViewById(R.id.first_hint).setAlpha(1f);
                customView.findViewById(R.id.first_hint).setClickable(true);
                customView.findViewById(R.id.round_points_1).setVisibility(View.VISIBLE);
            } else {
                customView.findViewById(R.id.first_hint).setAlpha(0.5f);
                customView.findViewById(R.id.first_hint).setClickable(false);
                customView.findViewById(R.id.round_points_1).setVisibility(View.VISIBLE);
            }
        } else if(hint_1 == 1) {
            customView.findViewById(R.id.first_hint).setAlpha(1f);
            customView.findViewById(R.id.first_hint).setClickable(true);
            customView.findViewById(R.id.round_points_1).setVisibility(View.GONE);
        }
    }



    /**
     * Opens the hint popup. It wraps the shared customView in a new PopupWindow, wires the close,
     * hint, reward and rating buttons, and shows the popup centred over mRelativeLayout.
     */
    public void onClickHint(View v) {

        mPopupWindow = new PopupWindow(customView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // PopupWindow.setElevation exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT>=21){
            mPopupWindow.setElevation(5.0f);
        }

        LinearLayout closeButton = customView.findViewById(R.id.ib_close);

        // Set a click listener for the popup window close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing also resets the popup to the hint list, so the next open does not start
                // on the answer view.
                mPopupWindow.dismiss();

                customView.findViewById(R.id.hints_wrapper).setVisibility(View.VISIBLE);
                customView.findViewById(R.id.answer_wrapper).setVisibility(View.GONE);
            }
        });

        LinearLayout first_hint = customView.findViewById(R.id.first_hint);
        LinearLayout second_hint = customView.findViewById(R.id.second_hint);
        getRewardBtn = customView.findViewById(R.id.getRewardBtn);
        rateUs = customView.findViewById(R.id.rateUs);

        // The rating button disappears for good once used; its flag lives in the "lol"
        // preferences.
        if(rateus_indicator == 1) {
            rateUs.setVisibility(View.GONE);
        }

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        // Get rewarded ad

        if(rewardedAd.isLoaded() && isConnected && ad_shown == 0) {
            // The reward button shows only when an ad is loaded, a network is up and no reward has
            // been taken on this level.
            getRewardBtn.setVisibility(View.VISIBLE);
        } else {
            getRewardBtn.setVisibility(View.GONE);
        }

        first_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first hint costs 100 rubies and reveals the full answer with its gap. For
                // example, "ABCDEFGH" with space 3 shows "AB CDEFGH". Once bought, later taps show
                // it again for free.
                if(current_ruby >= 100 && hint_1 == 0) {

                    current_ruby = current_ruby - 100;
                    ruby.setText(String.valueOf(current_ruby));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("current_ruby", current_ruby);
                    editor.putInt("hint_1", 1);
                    editor.apply();
                    customView.findViewById(R.id.hints_wrapper).setVisibility(View.INVISIBLE);
                    customView.findViewById(R.id.answer_wrapper).setVisibility(View.VISIBLE);
                    TextView answer_text_title = customView.findViewById(R.id.answer_text_title);
                    answer_text_title.setText(R.string.right_answer);
                    if(space > 0) {
                        str = guess_word;
                        str = str.substring(0, space-1) + " " + str.substring(space-1,str.length());
                    } else {
                        str = guess_word;
                    }
                    TextView correct_guess = customView.findViewById(R.id.answer_text);
                    correct_guess.setText(str.toUpperCase());

                    hint_1 = 1;

                } else if (hint_1 == 1) {
                    customView.findViewById(R.id.round_points_1).setVisibility(View.GONE);
                    customView.findViewById(R.id.hints_wrapper).setVisibility(View.INVISIBLE);
                    customView.findViewById(R.id.answer_wrapper).setVisibility(View.VISIBLE);
                    TextView answer_text_title = customView.findViewById(R.id.answer_text_title);
                    answer_text_title.setText(R.string.right_answer);
                    if(space > 0) {
                        str = guess_word;
                        str = str.substring(0, space-1) + " " + str.substring(space-1,str.length());
                    } else {
                        str = guess_word;
                    }
                    TextView correct_guess = customView.findViewById(R.id.answer_text);
                    correct_guess.setText(str.toUpperCase());
                }
                checkHints();
            }
        });

        second_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second hint costs 50 rubies and shows the first entry of the level letter
                // list under the first-letter title. Repeat taps are free once it is bought.
                if(current_ruby >= 50 && hint_2 == 0) {
                    current_ruby = current_ruby - 50;
                    ruby.setText(String.valueOf(current_ruby));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("current_ruby", current_ruby);
                    editor.putInt("hint_2", 1);
                    editor.apply();
                    customView.findViewById(R.id.hints_wrapper).setVisibility(View.INVISIBLE);
                    customView.findViewById(R.id.answer_wrapper).setVisibility(View.VISIBLE);
                    TextView answer_text_title = customView.findViewById(R.id.answer_text_title);
                    answer_text_title.setText(R.string.first_letter);
                    TextView correct_guess = customView.findViewById(R.id.answer_text);
                    correct_guess.setText(arrayLetters[0].toUpperCase());

                    hint_2 = 1;
                } else if (hint_2 == 1) {
                    customView.findViewById(R.id.round_points_2).setVisibility(View.GONE);
                    customView.findViewById(R.id.hints_wrapper).setVisibility(View.INVISIBLE);
                    customView.findViewById(R.id.answer_wrapper).setVisibility(View.VISIBLE);
                    TextView answer_text_title = customView.findViewById(R.id.answer_text_title);
                    answer_text_title.setText(R.string.first_letter);
                    TextView correct_guess = customView.findViewById(R.id.answer_text);
                    correct_guess.setText(arrayLetters[0].toUpperCase());
                }
                checkHints();
            }
        });

        // Get Gold Call Back


        getRewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no ad is ready, only a log line is written; the checkHints call at the end
                // still refreshes the buttons.
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {

                            // A RewardedAd object cannot be shown twice, so a new one is created
                            // and loaded when this one closes.
                            rewardedAd = createAndLoadRewardedAd();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {

                            // The reward adds 100 rubies. The popup's button is hidden and dimmed,
                            // and ad_shown = 1 is persisted so the button stays hidden until the
                            // level is won.
                            getRewardBtn.setVisibility(View.GONE);

                            // The new balance is saved and displayed before the field is updated,
                            // so the field is incremented exactly once.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("current_ruby", current_ruby  + 100);
                            editor.apply();
                            ruby.setText(String.valueOf(current_ruby + 100));

                            current_ruby = current_ruby + 100;

                            checkHints();

                            editorAd.putInt("ad_shown", 1);
                            editorAd.apply();

                            ad_shown = 1;

                            getRewardBtn.setAlpha(0.3f);
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {

                            Log.d("FLD:", "" + errorCode);
                            // Ad failed to display.
                        }
                    };
                    // The reward callbacks above run only once show succeeds, and
                    // onUserEarnedReward only if the user completes the ad.
                    rewardedAd.show(MainActivity.this, adCallback);
                }
                else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                }
                checkHints();
            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app first. If no app handles the market URI,
                // ActivityNotFoundException sends the user to the store's web page instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store in a separate new task and keep it out of the
                // history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                // Grants 50 rubies once the store has been launched. It then sets rateus_indicator
                // so the button stays hidden in later popups.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("current_ruby", current_ruby  + 50);
                editor.apply();
                ruby.setText(String.valueOf(current_ruby + 50));

                current_ruby = current_ruby + 50;

                checkHints();
                rateUs.setVisibility(View.GONE);

                SharedPreferences.Editor editor2 = sharedPref.edit();
                editor2.putInt("rateus_indicator", 1);
                editor2.apply();

            }
        });

        // After the listeners, since setOnClickListener makes a dimmed hint clickable again.
        checkHints();

        mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER,0,0);


    }

    /**
     * Disabling the button first blocks repeat taps during the 200 ms delay before StartScreen
     * opens.
     */
    public void onClickHome(View v) {

        findViewById(R.id.btn_home).setClickable(false);

        if(sound_indicator == 1) {
            sp.play(main_sound, 1, 1, 1, 0, 1f);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, StartScreen.class);
                startActivity(intent);
                finish();
            }
        }, 200);
    }

    /**
     * super finishes this activity; StartScreen is then started, so back always leads to the start
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(MainActivity.this, StartScreen.class));
        finish();
    }

    /**
     * Builds a new rewarded ad with the same unit id and starts loading it. The load callback is
     * empty; readiness is checked later with isLoaded().
     */
    public RewardedAd createAndLoadRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(this,
                getString(R.string.ad_reward_id));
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
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        return rewardedAd;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new pool is made on each resume, with up to 25 simultaneous streams. Sound ids belong
        // to the pool that loaded them, so all four are loaded again.
        sp = new SoundPool.Builder().setMaxStreams(25).build();

        // SoundPool loads asynchronously, so a play call made right after resume may be silent.
        main_sound = sp.load(this, R.raw.click_main, 1);
        win_sound = sp.load(this, R.raw.win, 1);
        erase_sound = sp.load(this, R.raw.erase3, 1);
        key_sound = sp.load(this, R.raw.click_low, 1);

    }

    /**
     * Releasing frees the pool's native resources while the activity is off screen. The null then
     * marks that no pool exists until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sp.release();
        sp = null;
    }
}
