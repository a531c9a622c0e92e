/*
 * Robolectric tests drive identity verification from the user center tab, signed in through
 * MemberTestSupport. identityFromUserCenter brings both tests to the same point: the unverified
 * state, the terms refused until the box is ticked, and then the input form. The upload test
 * replaces the system gallery with the Gallery provider registered under the media authority, so
 * the pick result resolves to a small file in the cache directory. Gallery.path must be set before
 * the upload screen queries the picked URI. Where the app answers asynchronously, the tests poll
 * with waitUntil.
 */
package com.velroria.gtb.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.AuthentUpdateImageActivity;
import com.velroria.gtb.product.ui.activity.AuthentUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Identity verification from the user center: name and ID saved, an ID photo uploaded. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest extends MemberTestSupport {

    /** The gallery: every picture is the one file the test made. */
    public static class Gallery extends ContentProvider {
        /**
         * Absolute path that every query answers with. It is static because Robolectric creates
         * the provider instance itself, so the test sets it before the upload screen runs its
         * query.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI, projection and selection are ignored: any query gets one row in the single
            // DATA column, so every picked image id maps to the same cache file.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not supported: insert returns no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Activity identityFromUserCenter() {
        Activity home = userCenter();
        // The seeded user starts unverified (未认证), and clicking the entry opens the verification
        // screen.
        assertEquals("未认证", text(home, R.id.tv_authent_state));
        home.findViewById(R.id.rl_user_shiming_right_title).performClick();
        Activity identity = next(home);
        assertEquals(AuthentUserInfoActivity.class, identity.getClass());
        // The terms panel becomes visible some time after the activity starts, so the test waits
        // for it before clicking agree.
        waitUntil(() -> identity.findViewById(R.id.rl_authent_clouce).getVisibility() == View.VISIBLE);
        // Agreeing with the box unticked is refused with a toast. Ticking the box and clicking
        // again shows the save form.
        identity.findViewById(R.id.btn_agress).performClick();
        assertEquals("未选中条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) identity.findViewById(R.id.rb_check)).setChecked(true);
        identity.findViewById(R.id.btn_agress).performClick();
        assertEquals(View.VISIBLE, identity.findViewById(R.id.layout_save).getVisibility());
        return identity;
    }

    @Test
    public void nameAndIdSavedThenAnIdPhotoUploadedAndShownMasked() throws IOException {
        Activity identity = identityFromUserCenter();
        // The 18-character number with a trailing X passes the format check that fails for 12345
        // in the other test.
        type(identity, R.id.tv_realname, "张三丰");
        type(identity, R.id.tv_realcard, "11010119900307123X");
        identity.findViewById(R.id.btn_next).performClick();
        Activity upload = next(identity);
        assertEquals(AuthentUpdateImageActivity.class, upload.getClass());

        // A few bytes are written so that a real, non-empty file exists at the path the gallery
        // hands back.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        Gallery.path = photo.getAbsolutePath();
        // Registering the provider under the media authority makes MediaStore content URIs resolve
        // to Gallery inside this test.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // Storage and camera permissions are granted before the photo slot is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        upload.findViewById(R.id.rl_card_positive).performClick();
        // The click opens a choice dialog, and its positive button leads to the ACTION_PICK
        // request asserted below. Idling the main looper runs what that button posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick;
        // Requests started for result without an action are skipped. The first one that carries an
        // action must be the pick.
        do {
            pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        } while (pick.getAction() == null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with item 1 of the external images URI, and Gallery maps it to the
        // cache file whatever the id.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        // The upload finishes asynchronously, so the test polls for the success toast (上传成功).
        // After it, the front-side tag is hidden.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, upload.findViewById(R.id.rl_positive_tag).getVisibility());

        // Going back returns to the verification screen, which must switch to its verified layout.
        upload.onBackPressed();
        waitUntil(() -> identity.findViewById(R.id.ll_authented).getVisibility() == View.VISIBLE);
        // Masking keeps only the last character of the name: 张三丰 becomes **丰. The ID keeps its
        // first and last characters, 1 and X, with every character between them starred.
        assertEquals("**丰", text(identity, R.id.tv_name));
        assertEquals("1****************X", text(identity, R.id.tv_card));
        assertEquals("正面身份证已上传", text(identity, R.id.tv_un_update));
    }

    @Test
    public void missingFieldsAndABadIdNumberAreRefused() {
        Activity identity = identityFromUserCenter();
        // Each click checks one rule, in order: empty name, then empty ID number, then the format
        // of 12345.
        identity.findViewById(R.id.btn_next).performClick();
        assertEquals("未填写姓名", ShadowToast.getTextOfLatestToast());
        type(identity, R.id.tv_realname, "张三丰");
        identity.findViewById(R.id.btn_next).performClick();
        assertEquals("未填写身份证号", ShadowToast.getTextOfLatestToast());
        type(identity, R.id.tv_realcard, "12345");
        identity.findViewById(R.id.btn_next).performClick();
        // The format refusal is awaited rather than asserted at once. After it no activity has
        // been started, so the upload screen never opens.
        waitUntil(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(identity).getNextStartedActivity());
    }
}
