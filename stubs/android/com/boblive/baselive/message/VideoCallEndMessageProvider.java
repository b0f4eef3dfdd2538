package com.boblive.baselive.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boblive.host.utils.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Stand-in for the live module's chat template of VideoCallEndMessage (the module of the app's
 * maker is not here): shows the message's text in the conversation and as its summary.
 */
@ProviderTag(
        messageContent = VideoCallEndMessage.class,
        showReadState = false
)
public class VideoCallEndMessageProvider extends IContainerItemProvider.MessageProvider<VideoCallEndMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.live_video_call_end, null);
    }

    @Override
    public void bindView(View v, int position, VideoCallEndMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.live_call_end_text)).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(VideoCallEndMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, VideoCallEndMessage content, UIMessage message) {
    }
}
