/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The record log upload (/log/uploadLog, multipart field logFile) that RecordService
 * sends while the data config asks for it: each upload is kept in the store's files and listed per
 * member in the LogStore.
 */
package com.zentafen.wetalk.server;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHandler extends ApiHandler {

    private final LogStore logs = LogStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/log/uploadLog"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        Store.Member member = requireSession(call);
        Call.Upload upload = call.files.get("logFile");
        if (upload == null || upload.bytes.length == 0) {
            throw new Store.Refusal("No log file was uploaded");
        }
        String name = store.storeFile(upload.fileName, upload.bytes);
        logs.add(member.id, name);
        return ok("The log was uploaded").put("file_name", name);
    }
}
