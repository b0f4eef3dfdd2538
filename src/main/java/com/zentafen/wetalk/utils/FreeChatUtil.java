/*
 * Decides whether a message to one target user can go out under the free chat allowance, and if so
 * tags it and uses up one unit of that allowance. canFreeChat is the common gate, hasFreeQuota
 * reads the remaining allowance, and applyFreeChat reads the same data and also changes it. Usage
 * is kept as a map stored in ObjectCache under "freeChatCache" plus the user id, with one counter
 * per target. Two config counts bound it: the number of distinct targets in the map
 * (HandWriteFreeToChatNum) and the messages per target (HandWriteFreeToChatLimit).
 */
package com.zentafen.wetalk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.ChatRefresher;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.view.activity.ChatActivity;
import com.zentafen.wetalk.dialog.FreeLimitDialog;

import common.util.ObjectCache;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

import static com.zentafen.wetalk.BaseApplication.currentUser;
import static com.zentafen.wetalk.BaseApplication.getUserId;
import static com.zentafen.wetalk.BaseApplication.isVip;
import static com.zentafen.wetalk.BaseApplication.userDataConfig;

public class FreeChatUtil {

	/**
	 * 判断当前用户与目标用户之间是否适用免费私信
     */
	public static boolean canFreeChat(String targetId){
		// Returns false until both the config and the current user are loaded, so every quota
		// method below also returns false before then.
		if (userDataConfig != null && currentUser != null) {
            // Both counts must be positive, the user's sex value must be 1, the user must not be
            // VIP, and the target must not count as a system user; a zero in either count turns
            // free chat off.
            boolean freeChat = userDataConfig.getHandWriteFreeToChatNum() > 0
					&& userDataConfig.getHandWriteFreeToChatLimit() > 0
					&& currentUser.getSex() == 1
                    && !isVip() && !isSystemUser(targetId);
			return freeChat;
		}

		return false;
	}

	/**
	 * 判断与目标用户是否还有免费聊天额度
	 */
	public static boolean hasFreeQuota(String targetId){
		if(!canFreeChat(targetId)) return false;
		// A new ObjectCache instance is made on each call; it reads the entry that applyFreeChat
		// writes under the same per-user key, and a missing entry is treated as an empty map.
		ObjectCache<Map<String, Integer>> cache = new ObjectCache<>();
		Map<String, Integer> freeChatCache = cache.get("freeChatCache" + getUserId());
		if (freeChatCache == null) {
			freeChatCache = new HashMap<>();
		}
		// The key joins the user id and target id with no separator. Example with Num=3 and
		// Limit=5: a known target at count 4 passes (4<5) and one at 5 fails; an unknown target
		// passes only while fewer than 3 targets are stored (3-2=1>0).
		String freeChatManLimitKey = "freeChatManLimit_" + getUserId() + targetId;
		// 剩余次数&还有剩余免费额度
		return (freeChatCache.containsKey(freeChatManLimitKey)
				&& freeChatCache.get(freeChatManLimitKey) < userDataConfig.getHandWriteFreeToChatLimit())
				|| (!freeChatCache.containsKey(freeChatManLimitKey)
				&& userDataConfig.getHandWriteFreeToChatNum() - freeChatCache.size() > 0);
	}

	/**
	 * True for the one fixed id, false for any live user, otherwise true when the id parses to a
	 * number at most 10000 or does not parse as a long at all.
	 */
	public static boolean isSystemUser(String targetId) {
		if (TextUtils.equals(targetId, "KEFU149881665023342")) return true;
		if (liveBaseManager.getInstance().isLiveUser(targetId)) return false;
		try {
			return Long.parseLong(targetId) <= 10000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns the same message with its extra set and one unit used, or null when it must be sent
	 * normally: it already carries a relation extra, free chat does not apply, or no allowance is
	 * left.
	 */
	public static Message applyFreeChat(Message message) {
		if (!TextUtils.isEmpty(RelationMessageHelper.extractExtra(message))) return null;
		if (!canFreeChat(message.getTargetId())) return null;
		MessageContent messageContent = message.getContent();

		ObjectCache<Map<String, Integer>> cache = new ObjectCache<>();
		Map<String, Integer> freeChatCache = cache.get("freeChatCache" + getUserId());
		if (freeChatCache == null) {
			freeChatCache = new HashMap<>();
		}
		String freeChatManLimitKey = "freeChatManLimit_" + getUserId() + message.getTargetId();
		boolean freeChat = false;
		// Same rules as hasFreeQuota: a known target's count goes up by one while below the
		// per-target limit, and an unknown target is added with count 1 while the target cap has
		// room.
		if (freeChatCache.containsKey(freeChatManLimitKey) && freeChatCache.get(freeChatManLimitKey) < userDataConfig.getHandWriteFreeToChatLimit()) {
			freeChat = true;
			freeChatCache.put(freeChatManLimitKey, freeChatCache.get(freeChatManLimitKey) + 1);
		} else if (!freeChatCache.containsKey(freeChatManLimitKey) && userDataConfig.getHandWriteFreeToChatNum() - freeChatCache.size() > 0) {
			freeChat = true;
			freeChatCache.put(freeChatManLimitKey, 1);
		}
		if (freeChat) {
			// The updated map is written back under the per-user key so hasFreeQuota and the next
			// call see the new count; on the non-free path nothing is stored.
			ObjectCache.put("freeChatCache" + getUserId(), freeChatCache);
			// The value read from preferences is itself used as an ObjectCache key; its cached
			// entry is dropped, and the same key is passed to ChatRefresher when the limit is
			// reached.
			String cacheKey = Preferences.getString("jm_message_extra_cache_" + getUserId().longValue() + message.getTargetId());
			if (new ObjectCache<>().get(cacheKey) != null) {
				ObjectCache.remove(cacheKey);
			}
			// True when this message used the last unit for the target, e.g. with Limit=5 the
			// fifth message brings the count to 5; the open chat screen is then reset by message
			// type, while this message still goes out as free.
			if (freeChatCache.get(freeChatManLimitKey) >= userDataConfig.getHandWriteFreeToChatLimit()) {
				if (TextUtils.equals(CommonUtils.getTopActivityName(BaseApplication.getInstance()), ChatActivity.class.getCanonicalName())
						|| WetalkBaseActivity.curContext instanceof ChatActivity) {
					if (messageContent instanceof TextMessage) {
						hideSoftInput((Activity) WetalkBaseActivity.curContext);
						ChatRefresher.getInstance().refresh(cacheKey);
					} else if (messageContent instanceof VoiceMessage) {
						ChatRefresher.getInstance().refresh(cacheKey);
					} else if (messageContent instanceof ImageMessage) {
						((ChatActivity) WetalkBaseActivity.curContext).finish();
						// For images the chat activity has just been finished; the conversation
						// with the same target is reopened, titled with the value stored under
						// ChatFragmentTitle.
						String userName = Preferences.getString("ChatFragmentTitle");
						RongIM.getInstance().startPrivateChat(WetalkBaseActivity.curContext, message.getTargetId() + "", userName);
					}
				}
			}
		}else {
			return null;
		}
		// Only the three content types handled here get the extra; other content is returned
		// unchanged, although its unit of allowance is already used.
		String relationship = MessageExtraJson.buildExtraTypeJson("handwrite_relationship");
		if (messageContent instanceof TextMessage) {
			((TextMessage) messageContent).setExtra(relationship);
		} else if (messageContent instanceof VoiceMessage) {
			((VoiceMessage) messageContent).setExtra(relationship);
		} else if (messageContent instanceof ImageMessage) {
			((ImageMessage) messageContent).setExtra(relationship);
		}
		message.setContent(messageContent);
		return message;
	}

	/**
	 * Shows the dialog at most once per user: the flag is cleared before the count check, so when
	 * either count is 100 or more the flag is still used up and no dialog appears.
	 */
	public static void showFreeLimitPrompt(Activity context) {
			if (Preferences.getBoolean("showFreeLimitPromptDialog"+getUserId(),true)){
				Preferences.putBoolean("showFreeLimitPromptDialog"+getUserId(),false);
				if (userDataConfig.getHandWriteFreeToChatNum()<100
						&&userDataConfig.getHandWriteFreeToChatLimit()<100){
					FreeLimitDialog dialog = new FreeLimitDialog(context);
					dialog.setCounts(userDataConfig.getHandWriteFreeToChatNum(), userDataConfig.getHandWriteFreeToChatLimit());
					dialog.show();
				}
			}
	}

	/**
	 * peekDecorView does not create the decor view, so a window that has none yet is skipped and
	 * not forced to build one.
	 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getWindow().peekDecorView();
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view != null && inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
