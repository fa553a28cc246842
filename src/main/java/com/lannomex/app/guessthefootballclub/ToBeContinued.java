/*
 * A full-screen end screen with no title or action bar that only inflates the to_be_continued
 * layout.
 */
package com.lannomex.app.guessthefootballclub;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shown once the last level is solved: MainActivity starts it when current_id reaches 65.
 */
public class ToBeContinued extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_be_continued);
    }
}
