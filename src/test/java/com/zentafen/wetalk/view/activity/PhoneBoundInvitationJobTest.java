/*
 * Drives a phone-bound registration end to end against the local API server, with a test fixture
 * standing in for the user. First an existing member is registered, whose user ID later serves as
 * the invitation code. PhoneBoundActivity is then opened with a new profile, gets the SMS code the
 * server sent, and submits. The test waits until BaseApplication holds the saved profile, follows
 * the started intent to WriteInvitationCodeActivity and checks that the code is stored before the
 * main screen starts. A second test starts the invitation screen directly and takes its skip path.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A woman's registration through the phone binding screen: the register screen hands its user
 * ("editUser") to PhoneBoundActivity, which registers the phone with its SMS code and password,
 * saves the profile, and asks for the invitation code (an existing member's ID) before the main
 * screen. No setting of the server's switches leads the register screen there,
 * so the test opens it with the intent the register screen builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBoundInvitationJobTest {

    @Test
    public void bindPhoneThenInvitationCodeOpensTheMainScreen() {
        // The inviter must exist on the server first, because the later check expects their
        // numeric user_id to come back as the invitation code.
        long inviter = JobTestSupport.registerByPhone(JobTestSupport.freshPhone(), "pass123", "Gita", 0)
                .optJSONObject("user").optLong("user_id");
        // The profile travels as the "editUser" extra. The same sex value 0 is asserted unchanged
        // at the end.
        User editUser = new User();
        editUser.setName("Farah");
        editUser.setSex(0);
        editUser.setBirthday("2000-05-06");
        JobTestSupport.prepareHost();
        PhoneBoundActivity bound = JobTestSupport.open(PhoneBoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneBoundActivity.class).putExtra("editUser", editUser));

        String phone = JobTestSupport.freshPhone();
        fill(bound.findViewById(R.id.phone_bound_edit), phone);
        bound.findViewById(R.id.btn_get_verify_code).performClick();
        // The SMS code is read back from the local server only after it arrives, because the code
        // request is asynchronous.
        JobTestSupport.waitFor("the SMS", () -> LocalApiServer.lastSmsCode(phone) != null);
        fill(bound.findViewById(R.id.verify_code_edit), LocalApiServer.lastSmsCode(phone));
        // The field named et_invite_code gets "pass456" here. The inviter's ID is typed only on
        // the next screen.
        fill(bound.findViewById(R.id.et_invite_code), "pass456");
        bound.findViewById(R.id.btn_submit_bound).performClick();
        // Both conditions are needed: pendingUser being cleared and currentUser carrying the new
        // name together show that the save finished.
        JobTestSupport.waitFor("the profile saved", () -> BaseApplication.pendingUser == null && "Farah".equals(BaseApplication.currentUser.getName()));

        // The intent PhoneBoundActivity started is what builds the invitation screen, so the
        // screen is reached the way the app reaches it.
        WriteInvitationCodeActivity invitation = JobTestSupport.open(WriteInvitationCodeActivity.class, JobTestSupport.nextStarted(bound));
        fill(invitation.findViewById(R.id.et_code), String.valueOf(inviter));
        invitation.findViewById(R.id.bt_submit).performClick();
        JobTestSupport.waitForProgress(invitation);

        // For example, an inviter with user_id 42 must leave "42" as the current user's invitation
        // code.
        assertEquals(String.valueOf(inviter), BaseApplication.currentUser.getInvitationCode());
        assertEquals(Integer.valueOf(0), BaseApplication.currentUser.getSex());
        assertEquals(MainActivityWetalk.class.getName(), JobTestSupport.nextStarted(invitation).getComponent().getClassName());
    }

    @Test
    public void aWomanSentToTheInvitationCodeCanSkipIt() {
        JobTestSupport.prepareHost();
        // The isFromGirlRegist flag set to true is what this test relies on to offer the skip
        // control.
        WriteInvitationCodeActivity invitation = JobTestSupport.open(WriteInvitationCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteInvitationCodeActivity.class).putExtra("isFromGirlRegist", true));
        invitation.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivityWetalk.class.getName(), JobTestSupport.nextStarted(invitation).getComponent().getClassName());
    }

    /**
     * Only sets the text; nothing waits or focuses, so callers click afterwards.
     */
    private static void fill(EditText field, String text) {
        field.setText(text);
    }
}
