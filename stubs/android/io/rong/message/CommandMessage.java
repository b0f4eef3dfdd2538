/*
 * Stand-in for RongCloud IMLib's CommandMessage: a server command of the in-process IM replacement
 * (a name and a data string, JSON-encoded). It is not stored: it only reaches the receive listener,
 * which is how the app's server pushes arrive.
 */
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public static final Parcelable.Creator<CommandMessage> CREATOR = creator(CommandMessage.class);

    public CommandMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        this.name = json.optString("name", null);
        this.data = json.optString("data", null);
    }

    private CommandMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public static CommandMessage obtain(String name, String data) {
        return new CommandMessage(name, data);
    }

    @Override
    public byte[] encode() {
        return encodeJson("name", name, "data", data);
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommandMessage{name=" + name + ", data=" + data + "}";
    }
}
