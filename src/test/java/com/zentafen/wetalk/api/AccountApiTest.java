/*
 * Drives the local server's account endpoints end to end. Each test prepares the host and takes a
 * fresh phone number so that runs do not collide on the shared server. It registers through
 * JobTestSupport.registerByPhone and sends requests synchronously with JobTestSupport.call. The
 * answers are read with ApiJsonParser, where ret 0 means accepted and ret 1 means refused with a
 * msg.
 */
package com.zentafen.wetalk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.LocalApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local server's account endpoints through the app's own RequestFactory and ApiJsonParser:
 * an account registered with phone and SMS code logs in by ID and by phone; a wrong password and
 * a phone number already taken are refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Test
    public void registerThenLogInWithTheSameAccount() {
        JobTestSupport.prepareHost();
        String phone = JobTestSupport.freshPhone();
        JSONObject registration = JobTestSupport.registerByPhone(phone, "pass123", "Isha", 0);
        User registered = ApiJsonParser.parseUser(registration);
        assertFalse(registration.optString("token").isEmpty());

        // The user ID is turned into a string, because login takes the same login-name argument
        // whether it is given an ID or a phone number.
        JSONObject byId = JobTestSupport.call(RequestFactory.login(String.valueOf(registered.getUserId()), "pass123"));
        User loggedIn = ApiJsonParser.parseUser(byId);
        assertEquals(0, byId.optInt("ret"));
        assertEquals(registered.getUserId(), loggedIn.getUserId());
        assertEquals("Isha", loggedIn.getName());
        assertEquals(Integer.valueOf(0), loggedIn.getSex());
        // No birthday is passed to registerByPhone here, so the expected date is the one that
        // helper sends itself.
        assertEquals("1998-03-04", loggedIn.getBirthday());
        // Registering and logging in return the same rctoken, so that token follows the account
        // rather than each session.
        assertEquals(registration.optString("rctoken"), byId.optString("rctoken"));

        User byPhone = ApiJsonParser.parseUser(JobTestSupport.call(RequestFactory.login(phone, "pass123")));
        assertEquals(registered.getUserId(), byPhone.getUserId());
    }

    @Test
    public void wrongPasswordAndTakenPhoneAreRefused() {
        JobTestSupport.prepareHost();
        String phone = JobTestSupport.freshPhone();
        JobTestSupport.registerByPhone(phone, "pass123", "Jaya", 0);

        JSONObject login = JobTestSupport.call(RequestFactory.login(phone, "pass124"));
        assertEquals(1, login.optInt("ret"));
        assertEquals("Wrong account or password", login.optString("msg"));
        // A refused answer parses to no user at all rather than an empty one.
        assertNull(ApiJsonParser.parseUser(login));

        // The answer to unbindPhone is not checked. The registration that follows uses the
        // server's latest SMS code for this phone, so its refusal can only come from the number
        // being taken.
        JobTestSupport.call(RequestFactory.unbindPhone(phone));
        JSONObject again = JobTestSupport.call(RequestFactory.phoneRegister(phone, "pass999", LocalApiServer.lastSmsCode(phone),
                "Jaya", 0, "1998-03-04"));
        assertEquals(1, again.optInt("ret"));
        assertEquals("This phone number is already registered", again.optString("msg"));
    }
}
