package com.zentafen.wetalk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zentafen.wetalk.AccountSteps;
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
        AccountSteps.prepareHost();
        String phone = AccountSteps.freshPhone();
        JSONObject registration = AccountSteps.registerByPhone(phone, "pass123", "Isha", 0);
        User registered = ApiJsonParser.parseUser(registration);
        assertFalse(registration.optString("token").isEmpty());

        JSONObject byId = AccountSteps.call(RequestFactory.login(String.valueOf(registered.getUserId()), "pass123")).getJson();
        User loggedIn = ApiJsonParser.parseUser(byId);
        assertEquals(0, byId.optInt("ret"));
        assertEquals(registered.getUserId(), loggedIn.getUserId());
        assertEquals("Isha", loggedIn.getName());
        assertEquals(Integer.valueOf(0), loggedIn.getSex());
        assertEquals("1998-03-04", loggedIn.getBirthday());
        assertEquals(registration.optString("rctoken"), byId.optString("rctoken"));

        User byPhone = ApiJsonParser.parseUser(AccountSteps.call(RequestFactory.login(phone, "pass123")).getJson());
        assertEquals(registered.getUserId(), byPhone.getUserId());
    }

    @Test
    public void wrongPasswordAndTakenPhoneAreRefused() {
        AccountSteps.prepareHost();
        String phone = AccountSteps.freshPhone();
        AccountSteps.registerByPhone(phone, "pass123", "Jaya", 0);

        JSONObject login = AccountSteps.call(RequestFactory.login(phone, "pass124")).getJson();
        assertEquals(1, login.optInt("ret"));
        assertEquals("Wrong account or password", login.optString("msg"));
        assertNull(ApiJsonParser.parseUser(login));

        AccountSteps.call(RequestFactory.unbindPhone(phone));
        JSONObject again = AccountSteps.call(RequestFactory.phoneRegister(phone, "pass999", LocalApiServer.lastSmsCode(phone),
                "Jaya", 0, "1998-03-04")).getJson();
        assertEquals(1, again.optInt("ret"));
        assertEquals("This phone number is already registered", again.optString("msg"));
    }
}
