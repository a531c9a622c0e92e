/*
 * Robolectric tests check that the settings and about screens show the installed version 1.0. They
 * also check that the home page offers an update when the server, set up through ServerHooks,
 * announces a version. The offer helper signs in, builds the home page and waits for its dialog,
 * and each update test announces its version before calling it. The forced case follows the
 * download through to the installer intent. The optional case cancels, checks what the cancel
 * records, and then checks that an equal version brings no dialog.
 */
package com.velroria.gtb.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.AboutActivity;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.SettingActivity;
import com.velroria.gtb.stub.ServerHooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Settings and about show the version; a newer version on the server offers the update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest extends MemberTestSupport {

    @Test
    public void settingsAndAboutShowTheInstalledVersion() {
        Activity home = userCenter();
        home.findViewById(R.id.rl_user_about).performClick();
        Activity setting = next(home);
        assertEquals(SettingActivity.class, setting.getClass());
        // Settings puts a V before the version, while about shows it after the 当前版本号 label.
        assertEquals("V1.0", text(setting, R.id.tv_setting_version));
        setting.findViewById(R.id.rl_setting_about).performClick();
        Activity about = next(setting);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("当前版本号：1.0", text(about, R.id.tv_about_version));
    }

    private static AlertDialog offer() {
        signIn();
        // Setting up the home page is enough to produce the offer; no tab is clicked before the
        // wait for the dialog.
        Robolectric.buildActivity(HomePageActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aForcedUpdateDownloadsTheServersFileAndOpensTheInstaller() {
        ServerHooks.announceVersion(server, 2, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        AlertDialog dialog = offer();
        // With this announcement the dialog cannot be dismissed and shows no cancel button, so the
        // download is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The one-element array lets the lambda keep the intent it finds. Started intents with
        // other actions are consumed while the test polls.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is written to myapp/gtb.apk under external storage, and checking its byte
        // count shows the whole response was written.
        assertEquals(22, new File(Environment.getExternalStorageDirectory(), "myapp/gtb.apk").length());
    }

    @Test
    public void anOptionalUpdateCountsCancelsAndTheSameVersionOffersNothing() {
        ServerHooks.announceVersion(server, 2, 2);
        AlertDialog dialog = offer();
        assertTrue(shadowOf(dialog).isCancelable());
        // Cancelling and then idling the main looper, so posted work runs, stores a notice count
        // of 1 under TAG_VersionNoticeTime and sets the static isUpdateApp.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", PreferencesUtils.getStringByKey(RuntimeEnvironment.getApplication(), "TAG_VersionNoticeTime"));
        assertTrue(GTBApplication.isUpdateApp);

        // The latest-dialog record and the static flag outlive the first half, so both are reset
        // before a second home page is built.
        ShadowAlertDialog.reset();
        GTBApplication.isUpdateApp = false;
        ServerHooks.announceVersion(server, 1, 1);
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.main_tab_usercenter).performClick();
        // Waiting for the user center name gives the home page's startup requests time to finish
        // before the test asserts that no dialog appeared.
        waitUntil(() -> text(home, R.id.tv_userCenter_name).length() > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
