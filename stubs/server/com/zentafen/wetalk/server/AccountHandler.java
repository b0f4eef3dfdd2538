/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Accounts: register (one-key and phone), the SMS code, login, password reset and phone
 * binding, invitation code, profile update, head portrait upload and the wallet.
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHandler extends ApiHandler {

    @Override
    public String[] paths() {
        return new String[]{"/regist", "/partnerlogin", "/login", "/fixPWD", "/subinvitation", "/updUserInfo",
                "/uploadHeadPortrait", "/refreshMoney"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/regist":
                return register(call);
            case "/partnerlogin":
                return partnerLogin(call);
            case "/login":
                return login(call);
            case "/fixPWD":
                return fixPassword(call);
            case "/subinvitation":
                return submitInvitation(call);
            case "/updUserInfo":
                return updateUserInfo(call);
            case "/uploadHeadPortrait":
                return uploadHeadPortrait(call);
            default:
                return wallet(call);
        }
    }

    /** The reply of a login or registration: token, rctoken, regist_time, user and equipment. */
    private JSONObject sessionReply(Store.Member member, String msg) throws JSONException {
        JSONObject reply = ok(msg);
        reply.put("token", store.issueToken(member));
        reply.put("rctoken", member.rcToken);
        reply.put("regist_time", Store.format(member.registTime, "yyyy-MM-dd HH:mm:ss"));
        reply.put("user", userJson(member, member));
        reply.put("equipment", new JSONArray());
        return reply;
    }

    /** register_type 2: one-key (name, sex, birthday); 0: phone + SMS code + password (name optional). */
    private JSONObject register(Call call) throws JSONException {
        int type = call.intVal("register_type", -1);
        Store.Member member;
        if (type == 2) {
            member = store.register(null, null, call.text("user_name"), call.intVal("sex", 0), call.text("birthday"));
        } else if (type == 0) {
            String phone = call.text("phone_no");
            if (phone.isEmpty()) {
                throw new Store.Refusal("Please enter your phone number");
            }
            if (store.findByPhone(phone) != null) {
                throw new Store.Refusal("This phone number is already registered");
            }
            if (call.text("password").isEmpty()) {
                throw new Store.Refusal("Please enter a password");
            }
            store.checkCode(phone, call.text("code"));
            member = store.register(phone, call.text("password"), call.text("user_name"), call.intVal("sex", 0),
                    call.text("birthday"));
        } else {
            throw new Store.Refusal("Unknown registration type");
        }
        synchronized (store) {
            readPosition(member, call);
            member.imei = call.text("imei");
            member.channel = call.has("channel") ? call.text("channel") : call.text("fromchannel");
        }
        return sessionReply(member, "Sign up successful");
    }

    /** op_type 2 with phone_no: the app's "send me an SMS code" request. */
    private JSONObject partnerLogin(Call call) throws JSONException {
        if (call.intVal("op_type", -1) != 2) {
            throw new Store.Refusal("Unsupported operation");
        }
        store.sendCode(call.text("phone_no"));
        return ok("The verification code has been sent");
    }

    /** login_name is the user id or the phone number. */
    private JSONObject login(Call call) throws JSONException {
        String loginName = call.text("login_name");
        if (loginName.isEmpty() || call.text("password").isEmpty()) {
            throw new Store.Refusal("Please enter your account and password");
        }
        Store.Member member = store.login(loginName, call.str("password"));
        synchronized (store) {
            readPosition(member, call);
            if (!call.text("imei").isEmpty()) {
                member.imei = call.text("imei");
            }
        }
        return sessionReply(member, "Login successful");
    }

    /**
     * op_type 2 (logged in): binds phone_no after checking its code and sets the password.
     * Without op_type: resets the password of login_name (user id or phone) after checking the code
     * sent to that member's phone.
     */
    private JSONObject fixPassword(Call call) throws JSONException {
        if (call.intVal("op_type", -1) == 2) {
            Store.Member member = requireSession(call);
            String phone = call.text("phone_no");
            if (phone.isEmpty()) {
                throw new Store.Refusal("Please enter your phone number");
            }
            Store.Member owner = store.findByPhone(phone);
            if (owner != null && owner != member) {
                throw new Store.Refusal("This phone number is already bound to another account");
            }
            if (call.text("password").isEmpty()) {
                throw new Store.Refusal("Please enter a password");
            }
            store.checkCode(phone, call.text("code"));
            store.bindPhone(member, phone);
            store.setPassword(member, call.str("password"));
            return ok("Phone number bound");
        }
        Store.Member member = store.findByLoginName(call.text("login_name"));
        if (member == null || member.phone == null) {
            throw new Store.Refusal("This account has no bound phone number");
        }
        if (call.text("password").isEmpty()) {
            throw new Store.Refusal("Please enter a password");
        }
        store.checkCode(member.phone, call.text("code"));
        store.setPassword(member, call.str("password"));
        return ok("Password changed");
    }

    private JSONObject submitInvitation(Call call) throws JSONException {
        Store.Member member = requireSession(call);
        String code = call.text("invitation");
        if (code.isEmpty()) {
            throw new Store.Refusal("Please enter an invitation code");
        }
        store.submitInvitation(member, code);
        return ok("Invitation code accepted");
    }

    /** Sets the profile fields that are sent; the reply carries the updated user and the rctoken. */
    private JSONObject updateUserInfo(Call call) throws JSONException {
        Store.Member member = requireSession(call);
        synchronized (store) {
            if (call.has("user_name")) {
                if (call.text("user_name").isEmpty()) {
                    throw new Store.Refusal("Please enter a nickname");
                }
                member.name = call.text("user_name");
            }
            if (call.has("sex")) {
                member.sex = call.intVal("sex", member.sex);
            }
            if (call.has("birthday")) {
                member.birthday = call.text("birthday");
            }
            if (call.has("signature")) {
                member.signature = call.text("signature");
            }
            if (call.has("emotional_state")) {
                member.emotionalState = call.intVal("emotional_state", member.emotionalState);
            }
            if (call.has("temperament")) {
                member.temperament = call.intVal("temperament", member.temperament);
            }
            if (call.has("height")) {
                member.height = call.doubleVal("height");
            }
            if (call.has("weight")) {
                member.weight = call.doubleVal("weight");
            }
            if (call.has("job")) {
                member.job = call.text("job");
            }
            if (call.has("province")) {
                member.province = call.text("province");
            }
            if (call.has("city")) {
                member.city = call.text("city");
            }
            if (call.has("hobby")) {
                member.hobby = call.text("hobby");
            }
            if (call.has("date_address")) {
                member.dateAddress = call.text("date_address");
            }
        }
        JSONObject reply = ok("Profile saved");
        reply.put("token", call.str("token"));
        reply.put("rctoken", member.rcToken);
        reply.put("user", userJson(member, member));
        reply.put("equipment", new JSONArray());
        return reply;
    }

    /** Multipart: user_id, token and the image in myFile; the reply gives its URL on this server. */
    private JSONObject uploadHeadPortrait(Call call) throws JSONException {
        Store.Member member = requireSession(call);
        Call.Upload upload = call.files.get("myFile");
        if (upload == null || upload.bytes.length == 0) {
            throw new Store.Refusal("No image was received");
        }
        String url = fileUrl(store.storeFile(upload.fileName, upload.bytes));
        synchronized (store) {
            member.headUrl = url;
        }
        JSONObject reply = ok("Head portrait uploaded");
        reply.put("url", url);
        reply.put("rctoken", member.rcToken);
        return reply;
    }

    /** /refreshMoney: the member's balances. */
    private JSONObject wallet(Call call) throws JSONException {
        Store.Member member = requireSession(call);
        JSONObject reply = ok();
        reply.put("coin", member.coin);
        reply.put("fcoin", member.fcoin);
        reply.put("stamp", member.stamp);
        return reply;
    }
}
