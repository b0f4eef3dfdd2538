/*
 * Stand-in for RongCloud Push's PushNotificationMessage: the content of a push notification of the
 * in-process IM replacement (conversation type, title, text, data, sender name), Parcelable so that it
 * travels as the "message" extra of the notification's broadcast.
 */
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.RongPushClient;

public class PushNotificationMessage implements Parcelable {
    private RongPushClient.ConversationType conversationType;
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private String senderName;

    public static final Parcelable.Creator<PushNotificationMessage> CREATOR = new Parcelable.Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            PushNotificationMessage message = new PushNotificationMessage();
            String type = source.readString();
            message.conversationType = type != null ? RongPushClient.ConversationType.valueOf(type) : null;
            message.pushTitle = source.readString();
            message.pushContent = source.readString();
            message.pushData = source.readString();
            message.senderName = source.readString();
            return message;
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };

    public PushNotificationMessage() {
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these five fields are written and read back in this stub, unlike RongCloud Push,
        // whose PushNotificationMessage also carries values such as the sender and target ids.
        dest.writeString(conversationType != null ? conversationType.name() : null);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeString(pushData);
        dest.writeString(senderName);
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{conversationType=" + conversationType + ", pushTitle=" + pushTitle
                + ", pushContent=" + pushContent + ", pushData=" + pushData + ", senderName=" + senderName + "}";
    }
}
