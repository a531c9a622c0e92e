/*
 * Checks where the launcher screen leads when no login is stored: to the welcome pages on a first
 * run, and to the login screen once the welcome flag is set in shared preferences. It needs no
 * server, so it uses its own next(). That helper lets delayed work run before it reads the next
 * started intent, and each following screen is built from that intent.
 */
package com.velroria.gtb.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velroria.gtb.R;
import com.velroria.gtb.session.ui.activity.LoadingActivity;
import com.velroria.gtb.session.ui.activity.LoginActivity;
import com.velroria.gtb.session.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's start: launcher, welcome pages on the first run, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Advances the main looper's clock by two seconds so delayed posts run before the started
     * intent is read. It returns null if nothing was started.
     */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesThroughWelcomeToLogin() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent welcome = next(loading);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        // The welcome screen is built from the very intent the launcher sent, so any extras on it
        // reach the screen.
        Activity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeActivity.findViewById(R.id.btn_welcome_login).performClick();
        Intent login = shadowOf(welcomeActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Lets anything the login screen posted during setup run before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(loginActivity.findViewById(R.id.btn_login));
        assertNotNull(loginActivity.findViewById(R.id.et_userName));
    }

    @Test
    public void laterStartWithoutLoginGoesStraightToLogin() {
        // Setting the flag that a finished first run leaves makes the launcher skip the welcome
        // pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit()
                .putBoolean("welcomeShown", true).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(loading).getComponent().getClassName());
    }
}
