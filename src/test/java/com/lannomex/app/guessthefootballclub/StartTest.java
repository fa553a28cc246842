/*
 * Checks that the package's launcher intent points at StartScreen, and that starting StartScreen
 * from that intent inflates a layout with the play button.
 */
package com.lannomex.app.guessthefootballclub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensStartScreenWithPlayButton() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lannomex.app.guessthefootballclub");
        assertEquals(StartScreen.class.getName(), launcher.getComponent().getClassName());
        // The activity is started from the launcher intent itself, just as a launch from the home
        // screen would.
        Activity activity = Robolectric.buildActivity(StartScreen.class, launcher).setup().get();
        assertNotNull(activity.findViewById(R.id.btnPlay));
    }
}
