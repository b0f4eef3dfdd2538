/*
 * Stand-in for RongCloud IMKit's ConversationFragment: the in-process IM replacement's conversation
 * screen for the URI rong://<package>/conversation/<type>?targetId=..: the stored messages, oldest
 * first, in the adapter from onResolveAdapter, and an input bar (voice button, text box, send button,
 * and a button per plugin of the registered extension modules). It follows the store while resumed,
 * marks the conversation read when it shows unread messages, and keeps its notification off.
 * Default actions of the hooks: send the text, send the picked images, resend a failed message; a
 * press of the voice button records a clip into the app's cache with the device's MediaRecorder (the
 * file stays empty when the device can't record) and its release sends it with the seconds held.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Parses the conversation type and target from the URI on each resume or URI change, rebuilds the
 * plugin buttons, then replaces the whole list from the store; a reply that arrives after the
 * shown conversation has changed is dropped by comparing the captured type and target.
 */
public class ConversationFragment extends UriFragment {
    private MessageListAdapter adapter;
    private ListView listView;
    private EditText editText;
    private LinearLayout pluginBar;
    private IPluginModule activePlugin;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MediaRecorder recorder;
    private File recording;

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        listView = (ListView) view.findViewById(R.id.rc_list);
        editText = (EditText) view.findViewById(R.id.rc_edit_text);
        pluginBar = (LinearLayout) view.findViewById(R.id.rc_plugins);
        if (adapter == null) {
            adapter = onResolveAdapter(getActivity());
        }
        adapter.setOnResendListener(new MessageListAdapter.OnResendListener() {
            @Override
            public void onResend(Message message) {
                onResendItemClick(message);
            }
        });
        listView.setAdapter(adapter);
        view.findViewById(R.id.rc_send_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendToggleClick(v, editText.getText().toString());
            }
        });
        view.findViewById(R.id.rc_voice_toggle).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onVoiceInputToggleTouch(v, event);
                return false;
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        RongContext.getInstance().setShownConversation(null, null);
    }

    @Override
    protected void onUriChanged() {
        Uri uri = getUri();
        if (uri == null || !resumed) {
            return;
        }
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        RongContext.getInstance().setShownConversation(conversationType, targetId);
        showPlugins();
        load();
    }

    private void showPlugins() {
        pluginBar.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> plugins = module.getPluginModules(conversationType);
            if (plugins == null) {
                continue;
            }
            for (final IPluginModule plugin : plugins) {
                Button button = new Button(getActivity());
                button.setText(plugin.obtainTitle(getActivity()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activePlugin = plugin;
                        plugin.onClick(ConversationFragment.this);
                    }
                });
                pluginBar.addView(button);
            }
        }
    }

    private void load() {
        final Conversation.ConversationType type = conversationType;
        final String target = targetId;
        // The whole stored history comes back in one call with no paging, whereas IMKit's fragment
        // loads older messages a page at a time as the list is pulled down.
        RongIMClient.getInstance().getLatestMessages(type, target, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (adapter == null || type != conversationType || !TextUtils.equals(target, targetId)) {
                    return;
                }
                boolean unread = false;
                adapter.clear();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message message = messages.get(i);
                    unread |= message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead();
                    adapter.add(UIMessage.obtain(message));
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
                if (unread && resumed) {
                    RongIMClient.getInstance().clearMessagesUnreadStatus(type, target, null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onStoreChanged(Conversation.ConversationType type, String targetId) {
        if (type == conversationType && TextUtils.equals(targetId, this.targetId)) {
            load();
        }
    }

    /**
     * A user's info arrived: the rows redraw with it.
     */
    @Override
    public void run() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onSendToggleClick(View view, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        editText.setText("");
    }

    /**
     * isOriginal is ignored here, and each picked URI is sent as both thumbnail and image; in
     * IMKit the flag chooses whether the full-size picture is sent rather than a compressed copy.
     */
    public void onImageResult(LinkedHashMap<String, Integer> list, boolean isOriginal) {
        for (String key : list.keySet()) {
            Uri uri = Uri.parse(key);
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, ImageMessage.obtain(uri, uri)), null, null, null);
        }
    }

    public void onResendItemClick(Message message) {
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
        RongIM.getInstance().sendMessage(Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent()), null, null, null);
    }

    public void onVoiceInputToggleTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            recording = new File(getActivity().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            try {
                recording.createNewFile();
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(recording.getPath());
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                if (recorder != null) {
                    recorder.release();
                }
                recorder = null;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && recording != null) {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // too short a clip: the file keeps what was written
                }
                recorder.release();
                recorder = null;
            }
            int seconds = (int) Math.max(1, (motionEvent.getEventTime() - motionEvent.getDownTime()) / 1000);
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, VoiceMessage.obtain(Uri.fromFile(recording), seconds)), null, null, null);
            recording = null;
        }
    }

    /**
     * @return true when the fragment used the key itself (it never does: nothing to close)
     */
    public boolean onBackPressed() {
        // IMKit's version collapses an open extension panel and returns true in that case; this
        // one has no panel, so the activity always handles the key.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activePlugin != null) {
            activePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
