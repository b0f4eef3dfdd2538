/*
 * Edits a profile in the personal-details editor opened from the Mine tab, then checks the saved
 * values on the server and in a reopened editor. Text fields are filled after clicking their rows.
 * The birthday, location and size pickers are dialogs, reached through the latest shown dialog and
 * confirmed. For the avatar, a crop activity is registered with the package manager, and the album
 * pick and the crop are answered with files written by the test. The test then waits for the
 * upload to change the head URL. A click on the header bar saves, and the editor finishes only
 * when the name is not blank.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Mine: editing my profile with the pickers and a new avatar, saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileJobTest {

    /**
     * Settling after setup lets the editor load the profile before the test touches any field.
     */
    private static EditorPersonalDetailsActivity openEditor() throws Exception {
        MainActivityWetalk main = JobTestSupport.openMainScreen(4);
        main.findViewById(R.id.personal_details).performClick();
        EditorPersonalDetailsActivity editor = Robolectric.buildActivity(EditorPersonalDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        JobTestSupport.settle();
        return editor;
    }

    /**
     * Asserting that the dialog is showing makes a picker that failed to open fail here, not on a
     * null view later.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void profileEditsAndANewAvatarAreSavedAndShownAgain() throws Exception {
        User me = JobTestSupport.signIn("Eve", 1);
        EditorPersonalDetailsActivity editor = openEditor();

        // Each row click opens its input, and the test then sets the EditText's text directly.
        editor.findViewById(R.id.form_name_row).performClick();
        ((EditText) editor.findViewById(R.id.nickname_input)).setText("Evelyn");
        editor.findViewById(R.id.signature_field_row).performClick();
        ((EditText) editor.findViewById(R.id.signature_field_input)).setText("Tea and long walks");
        editor.findViewById(R.id.job_row).performClick();
        ((EditText) editor.findViewById(R.id.job_field_input)).setText("Designer");

        editor.findViewById(R.id.form_birthday_row).performClick();
        // The birthday and location pickers are confirmed without being turned, so they keep their
        // starting values.
        latestDialog().findViewById(R.id.confirm).performClick();
        editor.findViewById(R.id.form_location_row).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        editor.findViewById(R.id.form_height_weight_row).performClick();
        Dialog sizes = latestDialog();
        ((EditText) sizes.findViewById(R.id.name_input)).setText("168");
        ((EditText) sizes.findViewById(R.id.phone_input)).setText("55");
        sizes.findViewById(R.id.input_btn_ok).performClick();
        String location = ((TextView) editor.findViewById(R.id.birthplace_field_text)).getText().toString();
        // The location must begin with the province the server later stores, followed by a dash.
        assertTrue(location, location.startsWith("北京-"));

        // A new avatar: picked from the album, cropped by the device's crop app, then uploaded.
        ComponentName cropper = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        // The crop activity is registered for the crop action with file data of an image type, so
        // resolving the editor's crop intent finds an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataScheme("file");
        crop.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropper, crop);
        editor.findViewById(R.id.head_choose).performClick();
        latestDialog().findViewById(R.id.album_btn).performClick();
        // The album button starts PhotosSelectorActivity.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotosSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File picked = new File(editor.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        // The pick result carries the file's path under filePath, and the editor then starts the
        // crop intent.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", picked.getPath()));
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
        // The crop intent's output Uri names where the cropped file must be. The test writes that
        // file itself, making the parent directories first.
        File cropped = new File(((Uri) cropIntent.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 4, 5, 6});
        // The crop result comes back with an empty intent, and the avatar upload follows.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
        // The upload is done once the head URL points under /files/ and no longer names the
        // default head.
        JobTestSupport.waitFor("the new avatar", () -> BaseApplication.currentUser.getHeadUrl().contains("/files/") && !BaseApplication.currentUser.getHeadUrl().contains("default_head"));
        String head = BaseApplication.currentUser.getHeadUrl();

        // The header bar click saves the profile and, after success, finishes the editor.
        editor.findViewById(R.id.header_bar).performClick();
        JobTestSupport.waitFor("the saved profile", editor::isFinishing);
        assertEquals("Evelyn", BaseApplication.currentUser.getName());

        // Another look: the server's profile and the reopened editor show the edits.
        JSONObject home = JobTestSupport.call(RequestFactory.getPersonDetail(me.getUserId())).optJSONObject("user");
        assertEquals("Evelyn", home.optString("name"));
        assertEquals("Tea and long walks", home.optString("signature"));
        assertEquals("Designer", home.optString("job"));
        assertEquals(168, home.optDouble("height"), 0.01);
        // The server returns the same head URL the app received after the upload.
        assertEquals(head, home.optString("head_url"));
        assertEquals("北京", home.optString("province"));
        // The editor is reopened from the main screen, so it shows what was loaded back rather
        // than the old instance's fields.
        EditorPersonalDetailsActivity again = openEditor();
        assertEquals("Evelyn", ((TextView) again.findViewById(R.id.nickname_text)).getText().toString());
        assertEquals(location, ((TextView) again.findViewById(R.id.birthplace_field_text)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsNotSaved() throws Exception {
        User me = JobTestSupport.signIn("Zed", 0);
        EditorPersonalDetailsActivity editor = openEditor();
        editor.findViewById(R.id.form_name_row).performClick();
        ((EditText) editor.findViewById(R.id.nickname_input)).setText("  ");
        editor.findViewById(R.id.header_bar).performClick();
        JobTestSupport.settle();
        assertEquals(editor.getString(R.string.profile_need_name), ShadowToast.getTextOfLatestToast());
        // The server still has the old name, so nothing was saved.
        assertEquals("Zed", JobTestSupport.call(RequestFactory.getPersonDetail(me.getUserId())).optJSONObject("user").optString("name"));
        // The editor stays open after the refused save.
        assertNotEquals(true, editor.isFinishing());
    }
}
