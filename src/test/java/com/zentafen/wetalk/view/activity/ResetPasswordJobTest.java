/*
 * Tests ResetPassActivity with a matching SMS code and with a wrong one. openWithCode asks the
 * local API for a code through RequestFactory.unbindPhone and reads it back from LocalApiServer.
 * It writes the two preferences the screen reads and only then opens the screen. Each test submits
 * the same new password twice and judges the outcome by the toast and by logging in directly
 * through the API.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.server.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;

/**
 * Reset password: the screen takes the login name and the SMS code that the step before it (not
 * in the tree) keeps in the preferences "find_loginName" and "find_yzm", and sets the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {

    @Test
    public void newPasswordReplacesTheOldOne() {
        String phone = JobTestSupport.freshPhone();
        JobTestSupport.registerByPhone(phone, "oldpass1", "Devi", 0);
        ResetPassActivity reset = openWithCode(phone, true);

        // Both fields match, so the only thing that differs between the two tests is the stored
        // code.
        submit(reset, "newpass22", "newpass22");
        // Waits for the screen's request to finish before the toast is read.
        JobTestSupport.waitForProgress(reset);

        assertEquals(reset.getString(R.string.set_pswd_submit_tip), ShadowToast.getTextOfLatestToast());
        // Login answers ret 0 with the new password and ret 1 with the old one, which shows the
        // old password was replaced.
        assertEquals(0, JobTestSupport.call(RequestFactory.login(phone, "newpass22")).optInt("ret"));
        assertEquals(1, JobTestSupport.call(RequestFactory.login(phone, "oldpass1")).optInt("ret"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        String phone = JobTestSupport.freshPhone();
        JobTestSupport.registerByPhone(phone, "oldpass1", "Esha", 0);
        ResetPassActivity reset = openWithCode(phone, false);

        submit(reset, "newpass22", "newpass22");
        JobTestSupport.waitForProgress(reset);

        assertEquals("Incorrect verification code", ShadowToast.getTextOfLatestToast());
        // A failed reset leaves the screen open.
        assertFalse(reset.isFinishing());
        // The old password still logs in, so a wrong code changed nothing.
        assertEquals(0, JobTestSupport.call(RequestFactory.login(phone, "oldpass1")).optInt("ret"));
    }

    /** The missing step before the screen: the app's code request, and the two preferences it keeps. */
    private static ResetPassActivity openWithCode(String phone, boolean rightCode) {
        JobTestSupport.prepareHost();
        // This request makes the local server issue a code for the phone, which lastSmsCode then
        // reads back.
        JobTestSupport.call(RequestFactory.unbindPhone(phone));
        String code = LocalApiServer.lastSmsCode(phone);
        Preferences.put("find_loginName", phone);
        // A wrong code flips the first character between "0" and "1" and keeps the rest, e.g.
        // "4821" becomes "0821" and "0821" becomes "1821". It always has the same length and
        // always differs.
        Preferences.put("find_yzm", rightCode ? code : (code.startsWith("0") ? "1" : "0") + code.substring(1));
        // The preferences are written first because the screen takes its login name and code from
        // them.
        return JobTestSupport.open(ResetPassActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResetPassActivity.class));
    }

    private static void submit(ResetPassActivity reset, String password, String confirm) {
        ((EditText) reset.findViewById(R.id.reetpass_new)).setText(password);
        ((EditText) reset.findViewById(R.id.reetpass_confirm)).setText(confirm);
        reset.findViewById(R.id.reetpass_submit).performClick();
    }
}
