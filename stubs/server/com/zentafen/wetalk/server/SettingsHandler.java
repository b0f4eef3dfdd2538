/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Settings and the remaining screens: feedback (kept in the SettingsStore), the module
 * notices (the feedback page's notice, asked for through /dokypay/getInfo with module and type) and
 * the search for users by id or nickname.
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SettingsHandler extends ApiHandler {
    static final int SEARCH_PAGE_SIZE = 20;

    private final SettingsStore settings = SettingsStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/system/feedback", "/dokypay/getInfo", "/search"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/system/feedback": {
                Store.Member member = requireSession(call);
                settings.addFeedback(member.id, call.text("content"));
                return ok("Thank you for your feedback");
            }
            case "/dokypay/getInfo":
                return notice(call);
            default:
                return search(call);
        }
    }

    /** data{module, type, name, content}: the notice kept for module and type, else the module's general one. */
    private JSONObject notice(Call call) throws JSONException {
        optionalSession(call);
        int module = call.intVal("module", 0);
        int type = call.intVal("type", 0);
        String[] notice = settings.notice(module, type);
        JSONObject reply = ok();
        JSONObject data = new JSONObject().put("module", module).put("type", type);
        if (notice != null) {
            data.put("name", notice[0]).put("content", notice[1]);
        }
        reply.put("data", data);
        return reply;
    }

    /**
     * key_word matches a user id exactly or is contained in a nickname (ignoring case); last_id is the
     * id of the last user of the previous page.
     */
    private JSONObject search(Call call) throws JSONException {
        Store.Member viewer = requireSession(call);
        String keyWord = call.text("key_word");
        if (keyWord.isEmpty()) {
            throw new Store.Refusal("Please enter an ID or nickname");
        }
        long lastId = call.longVal("last_id", 0);
        List<Store.Member> found = settings.search(store.others(viewer), keyWord, lastId);
        JSONArray persons = new JSONArray();
        for (int i = 0; i < found.size() && i < SEARCH_PAGE_SIZE; i++) {
            persons.put(personJson(found.get(i), viewer));
        }
        JSONObject reply = ok();
        reply.put("persons", persons);
        reply.put("has_next", found.size() > SEARCH_PAGE_SIZE);
        reply.put("last_id", persons.length() == 0 ? "" : String.valueOf(persons.getJSONObject(persons.length() - 1).getLong("user_id")));
        return reply;
    }
}
