/*
 * Handles messages posted to a given looper for a chat activity, reading and writing that
 * activity's fields directly rather than returning results. Messages 3 and 11 choose the chat
 * input state from the per-target relation map returned by RelationMessageHelper, sometimes saving
 * new relation state and requesting contact first. Message 10 sends a chosen question option as
 * text. Message 12 sets up the gift panel for a selected item against the current user's coin or
 * fcoin balance. Because each branch overwrites activity fields such as contactInfo and
 * messageExtra, later activity code sees whatever the last message left there.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import com.zentafen.wetalk.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.MessageExtra;
import com.zentafen.wetalk.bean.QuestionOption;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.FreeChatUtil;
import com.zentafen.wetalk.utils.RelationMessageHelper;

import common.util.Logger;
import common.util.ObjectCache;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

class ChatHandler extends Handler {
    final ChatActivity activity;
    ChatHandler(ChatActivity activity, Looper looper) {
        // handleMessage runs on this looper's thread, so the view calls in message 12 need it to
        // be the thread that owns those views.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch(what) {
            // Codes 1 and 2 are accepted and ignored, the same as any code not listed.
            case 1:
            case 2:
                break;
            case 3:
                // placeVipPending is cleared first and set again only when a contact request is
                // sent below; while set, this message makes no state switch.
                this.activity.placeVipPending = false;
                // getRelationMap can yield null for a target with no stored relation; the empty
                // map that replaces it makes contact_state read as null instead of failing.
                this.activity.contactInfo = RelationMessageHelper.getRelationMap(this.activity.targetUserId);
                if(this.activity.contactInfo == null) {
                    this.activity.contactInfo = new ConcurrentHashMap<>();
                }
                String type = (String)this.activity.contactInfo.get("contact_state");
                // Stores the extra's theme id with a true flag for the target; messageExtra has to
                // be set by an earlier message 11, since getThemeId is called on it unchecked.
                RelationMessageHelper.saveThemeResponse(this.activity.targetUserId, null, this.activity.messageExtra.getThemeId() + "", Boolean.valueOf(true));
                // Any contact_state other than "1" or "2", null included, saves "1", marks the
                // request pending and asks for contact, leaving the state switch to that request.
                if(!TextUtils.equals(type, "1") && !TextUtils.equals(type, "2")) {
                    RelationMessageHelper.saveThemeResponse(this.activity.targetUserId, "1", null, null);
                    this.activity.placeVipPending = true;
                    this.activity.requestContact(1, 200, null, true);
                }

                if(!this.activity.placeVipPending) {
                    // Inside this block the state is "1" or "2": "2" reaches auto, "1" reaches
                    // auto only for a VIP user, and a non-VIP user at "1" gets the place VIP
                    // prompt.
                    if(!BaseApplication.isVipUser() || !TextUtils.equals(type, "1")) {
                        if(!TextUtils.equals(type, "2")) {
                            this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getPlaceVipText());
                            break;
                        }
                    }

                    this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                }
                break;
            case 10:
                // msg.obj has to be a QuestionOption; its content is sent with the reply extra and
                // the literal 1 as the last argument.
                QuestionOption option = (QuestionOption)msg.obj;
                this.activity.sendTextMessage(option.getOptionContent(), this.activity.messageExtra.getReplayExtra(), 1);
                RelationMessageHelper.markRelationSeen(this.activity.targetUserId);
                // Only when getIsrbt is 1 is the answer also reported to the server, with callback
                // code 102 and tag reportSayHelloAnswer, and an analytics event logged.
                if(this.activity.messageExtra.getIsrbt() == 1) {
                    RequestFactory.reportSayHelloAnswer(this.activity.targetUserId, option.getOptionId(), this.activity.messageExtra.getStrategyType()).execute(this.activity.getThis(), 102, "reportSayHelloAnswer");
                    MyMobclickAgent.onEventQAMailAnswer();
                }
                break;
            case 11:
                // Picks the chat input state from the cached contact info and the received message extra
                Logger.debug("xxx", "handler  start");
                Logger.debug("xxx", "目标ID    " + this.activity.targetUserId);
                // msg.obj is the raw extra string; it is kept on the activity and used as the key
                // into messageExtraParser below.
                this.activity.giftExtraJson = (String)msg.obj;
                Logger.debug("targetID   " + this.activity.targetUserId + "   11   key", this.activity.giftExtraJson + "");
                this.activity.contactInfo = RelationMessageHelper.getRelationMap(this.activity.targetUserId);
                if(this.activity.contactInfo == null) {
                    this.activity.contactInfo = new ConcurrentHashMap<>();
                }

                // Each of these four values may be null; the checks below use TextUtils.equals or
                // null tests, so a missing key falls into the fallback branches.
                String contactState = (String)this.activity.contactInfo.get("contact_state");
                Boolean cacheType = (Boolean)this.activity.contactInfo.get("is_active");
                String sayHelloNextSteps = (String)this.activity.contactInfo.get("next_step");
                String otherOnline = (String)this.activity.contactInfo.get("other_user_online");
                Logger.debug("xxx", "状态们    contactState   " + contactState + "   isActive   " + cacheType + "    nextStep   " + sayHelloNextSteps + "   online   " + otherOnline);
                // contactOnline is derived by the activity from contact_state and feeds the first
                // shortcut to auto below.
                this.activity.contactOnline = this.activity.isContactConnected(contactState);
                // The parse cache is created on the first message 11 that finds it null.
                if(this.activity.messageExtraParser == null) {
                    this.activity.messageExtraParser = new ObjectCache<>();
                }

                Logger.debug("xxx", "handler    key=  " + this.activity.giftExtraJson);
                // When this lookup gives no extra, control goes to the relation-state branch;
                // otherwise the extra type picks the branch.
                this.activity.messageExtra = (MessageExtra)this.activity.messageExtraParser.get(this.activity.giftExtraJson);
                String extraType = null;
                if(this.activity.messageExtra != null) {
                    extraType = this.activity.messageExtra.getExtraType();
                }

                // If the contact is connected or the target still has free quota, and the activity
                // allows this extra and type, the state goes to auto and the break skips every
                // save and request below.
                if(this.activity.contactOnline || FreeChatUtil.hasFreeQuota(this.activity.targetUserId)) {
                    if(this.activity.isAllowedType(this.activity.messageExtra, extraType)) {
                        this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                        break;
                    }
                }

                // With no extra, is_active true picks among the say-hello steps; otherwise state
                // "2", or "1" for a VIP user, gives auto and anything else the hello VIP prompt.
                if(this.activity.messageExtra == null) {
                    if(cacheType != null && cacheType) {
                        if(TextUtils.equals(contactState, "1")) {
                            // At state "1", next_step "2" shows the hello gift prompt and "0"
                            // gives auto to VIP users and the VIP prompt to others; any other
                            // next_step, null included, leaves the state as it was.
                            if(TextUtils.equals(sayHelloNextSteps, "2")) {
                                this.activity.switchState(this.activity.STATE_HELLO_GIFT, BaseApplication.userDataConfig.getHelloGiftText());
                            } else if(TextUtils.equals(sayHelloNextSteps, "0")) {
                                if(BaseApplication.isVipUser()) {
                                    this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                                } else {
                                    this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                                }
                            }
                        } else if(!TextUtils.isEmpty(otherOnline) && TextUtils.equals(otherOnline, "1")) {
                            // Reached when is_active is true, the state is not "1" and
                            // other_user_online is "1".
                            Logger.debug("xxx", "no    default");
                            this.activity.switchState(this.activity.STATE_HELLO_GIFT, BaseApplication.userDataConfig.getHelloGiftText());
                        } else {
                            Logger.debug("xxx", "default");
                            if(BaseApplication.isVipUser() || TextUtils.equals(contactState, "2")) {
                                this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                            } else {
                                this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                            }
                        }
                    } else if(TextUtils.equals(contactState, "2") || BaseApplication.isVipUser() && TextUtils.equals(contactState, "1")) {
                        this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                    } else {
                        this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                    }
                    break;
                } else if(TextUtils.equals(extraType, "sayhello")) {
                    // next_step starts as "0" and is replaced only by a non-empty next_step in the
                    // reply extra JSON; unparsable JSON is printed and also leaves "0". For
                    // example {"next_step":"2"} gives "2".
                    String shellNextStep = "0";
                    JSONObject strategyType2gXAnswer = null;

                    try {
                        strategyType2gXAnswer = new JSONObject(this.activity.messageExtra.getReplayExtra());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(strategyType2gXAnswer != null && !TextUtils.isEmpty(strategyType2gXAnswer.optString("next_step"))) {
                        shellNextStep = strategyType2gXAnswer.optString("next_step");
                    }

                    // Saves that step with a false flag for the target, passing null for every
                    // other field.
                    RelationMessageHelper.saveRelationState(this.activity.targetUserId, null, shellNextStep, Boolean.valueOf(false), null, null, null, null, null);
                    // A present reply content switches to the literal state 5; otherwise VIP users
                    // get auto, and others get normal input while waitReply is true, or else the
                    // hello VIP prompt.
                    if(this.activity.messageExtra.getReplayContent() != null) {
                        Logger.debug("xxx", "notice   sayhello");
                        this.activity.switchState(5, (String)null);
                    } else if(BaseApplication.isVipUser()) {
                        this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                    } else {
                        Boolean waitReply = (Boolean)this.activity.contactInfo.get("waitReply");
                        if(waitReply != null && waitReply.booleanValue()) {
                            this.activity.switchState(this.activity.STATE_NORMAL, (String)null);
                        } else {
                            this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                        }
                    }
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "replayhello")) {
                    Logger.debug("xxx", "notice   replayhello");
                    Logger.debug("xxx", "打印    " + this.activity.messageExtra.getReplayExtra());
                    String nextStep = "0";
                    // nextStep stays "0" unless both the reply extra and getNextStep are non-null;
                    // the step becomes text by concatenation, so 2 gives "2".
                    if(this.activity.messageExtra.getReplayExtra() != null && this.activity.messageExtra.getNextStep() != null) {
                        nextStep = this.activity.messageExtra.getNextStep() + "";
                    }

                    // VIP users save state "1" with the step and go to auto; a non-VIP user at
                    // step "2" only updates the reply view and saves nothing; any other step
                    // saves, requests contact and shows the VIP prompt.
                    if(BaseApplication.isVipUser()) {
                        RelationMessageHelper.saveRelationState(this.activity.targetUserId, "1", nextStep, Boolean.valueOf(true), null, null, null, null, null);
                        this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                    } else if(TextUtils.equals(nextStep, "2")) {
                        Logger.debug("xxx", "replayhello   nextStep==2");
                        // nextStep equals "2" on this path, so parseInt passes 2.
                        this.activity.setReplyViewState(Integer.parseInt(nextStep));
                    } else {
                        RelationMessageHelper.saveRelationState(this.activity.targetUserId, "1", nextStep, Boolean.valueOf(true), null, null, null, null, null);
                        this.activity.requestContact(1, 200, null, true);
                        this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                    }
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "hello_gift")) {
                    Logger.debug("xxx", "hello_gift");
                    // The state decision for a hello gift is left to the activity's gift expiry
                    // request.
                    this.activity.requestGiftExpiry();
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "agreereply")) {
                    // Unless already at "2", agreement saves state "1" and requests contact; the
                    // switch below still tests the contactState read before that save.
                    if(!TextUtils.equals(contactState, "2")) {
                        RelationMessageHelper.saveRelationState(this.activity.targetUserId, "1", null, Boolean.valueOf(true), null);
                        this.activity.requestContact(1, 200, null, true);
                    }

                    if(TextUtils.equals(contactState, "2") || BaseApplication.isVipUser()) {
                        this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                    } else {
                        this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getDateVipText());
                    }
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "addreply")) {
                    // agree_statu is checked first, and reply_statu only matters when it is not
                    // true: a reply not yet agreed (reply_statu true, as stored when the reply
                    // arrived) shows the agree button, otherwise auto or the VIP prompt.
                    Boolean replyStatusType3gXFAns = (Boolean)this.activity.contactInfo.get("agree_statu");
                    Boolean replyStatus = (Boolean)this.activity.contactInfo.get("reply_statu");
                    if(replyStatusType3gXFAns != null && replyStatusType3gXFAns.booleanValue()) {
                        // && binds before ||, so this means a VIP user at state "1", or any user
                        // at state "2".
                        if(BaseApplication.isVipUser() && TextUtils.equals(contactState, "1") || TextUtils.equals(contactState, "2")) {
                            this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                        } else {
                            this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getDateVipText());
                        }
                    } else if(replyStatus == null || !replyStatus.booleanValue()) {
                        // BaseApplication.isVip is a third condition, checked apart from
                        // isVipUser.
                        if(TextUtils.equals(contactState, "2") || BaseApplication.isVipUser() && TextUtils.equals(contactState, "1") || BaseApplication.isVip()) {
                            this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                        } else {
                            this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getHelloVipText());
                        }
                    } else if(replyStatus != null && replyStatus.booleanValue()) {
                        this.activity.switchState(this.activity.STATE_AGREE, BaseApplication.userDataConfig.getAgreeDateText());
                    }
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "add_gift_reply_date")) {
                    // this type leaves the state unchanged
                    ;
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "invitedate")) {
                    Boolean replyStatus = (Boolean)this.activity.contactInfo.get("reply_statu");
                    String dateId = (String)this.activity.contactInfo.get("date_id");
                    String extraDateId = null;
                    // A date id of 0 is left as null, so it matches only a stored date_id that is
                    // also null.
                    if(this.activity.messageExtra.getDateId() != 0L) {
                        extraDateId = this.activity.messageExtra.getDateId() + "";
                    }

                    // For the stored date, a true reply_statu gives auto or the date VIP prompt
                    // and anything else the reply prompt; a new date saves its id with both flags
                    // false and shows the reply prompt.
                    if(TextUtils.equals(dateId, extraDateId)) {
                        if(replyStatus != null && replyStatus.booleanValue()) {
                            if(BaseApplication.isVipUser() && TextUtils.equals(contactState, "1") || TextUtils.equals(contactState, "2") || BaseApplication.isVip()) {
                                this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                            } else {
                                this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getDateVipText());
                            }
                        } else {
                            this.activity.switchState(this.activity.STATE_REPLY, BaseApplication.userDataConfig.getReplyDateText());
                        }
                    } else {
                        RelationMessageHelper.saveRelationState(this.activity.targetUserId, null, Boolean.valueOf(false), Boolean.valueOf(false), extraDateId);
                        this.activity.switchState(this.activity.STATE_REPLY, BaseApplication.userDataConfig.getReplyDateText());
                    }
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "invitetheme")) {
                    Boolean responseTheme = (Boolean)this.activity.contactInfo.get("response_theme");
                    String id = (String)this.activity.contactInfo.get("theme_id");
                    // The extra's theme id is compared as text with the stored theme_id; on a
                    // match response_theme chooses between auto or the place VIP prompt and the
                    // want-to-go prompt.
                    if(TextUtils.equals(id, this.activity.messageExtra.getThemeId() + "")) {
                        if(responseTheme.booleanValue()) {
                            if(BaseApplication.isVipUser() && TextUtils.equals(contactState, "1") || TextUtils.equals(contactState, "2")) {
                                this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                            } else {
                                this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getPlaceVipText());
                            }
                        } else {
                            this.activity.switchState(this.activity.STATE_INVITE_THEME, BaseApplication.userDataConfig.getWantToGotext());
                        }
                    } else {
                        // A new theme is saved with state "1" and a false response flag before the
                        // want-to-go prompt is shown.
                        RelationMessageHelper.saveThemeResponse(this.activity.targetUserId, "1", this.activity.messageExtra.getThemeId() + "", Boolean.valueOf(false));
                        this.activity.switchState(this.activity.STATE_INVITE_THEME, BaseApplication.userDataConfig.getWantToGotext());
                    }
                } else if(this.activity.messageExtra != null && TextUtils.equals(extraType, "response_invitetheme")) {
                    // As with agreereply, the switch below tests the contactState read before any
                    // save made here.
                    if(!TextUtils.equals(contactState, "1") && !TextUtils.equals(contactState, "2")) {
                        RelationMessageHelper.saveRelationState(this.activity.targetUserId, "1", null, null, null);
                        this.activity.requestContact(1, 200, null, true);
                    }

                    if(BaseApplication.isVipUser() && TextUtils.equals(contactState, "1") || TextUtils.equals(contactState, "2")) {
                        this.activity.switchState(this.activity.STATE_AUTO, (String)null);
                    } else {
                        this.activity.switchState(this.activity.STATE_VIP, BaseApplication.userDataConfig.getPlaceVipText());
                    }
                }

                Logger.debug("xxx", "handler  end");
                break;
            case 12:
                // msg.obj has to be a Goods; it replaces currentGift on the activity.
                this.activity.currentGift = (Goods)msg.obj;
                // hasStamp decides from the two prices whether this gift is paid in coins or
                // fcoins; each branch sets the same widgets for its currency.
                if(this.activity.hasStamp(this.activity.currentGift.getPriceCoin(), this.activity.currentGift.getPriceFcoin())) {
                    this.activity.payType = this.activity.getString(R.string.unit_coins);
                    // A null balance counts as 0.0 both in this label and in the comparison below.
                    String tCoin = CommonUtils.formatDecimal(BaseApplication.currentUser.getCoin() != null?BaseApplication.currentUser.getCoin().doubleValue():0.0D) + this.activity.getString(R.string.unit_coins);
                    // A positive compare means the price exceeds the balance: the title shows, the
                    // button is tagged charge with recharge text and nothing counts as selected.
                    // For example price 50 with balance 30 gives charge, while 30 against 30
                    // compares 0 and gives give.
                    if(Double.compare(this.activity.currentGift.getPriceCoin(), BaseApplication.currentUser.getCoin() != null?BaseApplication.currentUser.getCoin().doubleValue():0.0D) > 0) {
                        this.activity.giftTitleView.setVisibility(View.VISIBLE);
                        this.activity.sendGiftButton.setTag("charge");
                        this.activity.sendGiftButton.setText(R.string.chat_gift_recharge);
                        this.activity.hasGiftSelected = false;
                    } else {
                        this.activity.giftTitleView.setVisibility(View.GONE);
                        this.activity.sendGiftButton.setTag("give");
                        this.activity.sendGiftButton.setText(R.string.chat_gift_give);
                        this.activity.hasGiftSelected = true;
                    }

                    // The label shows the balance after the prefix, not the gift price.
                    this.activity.giftPriceLabel.setText(this.activity.getString(R.string.balance_prefix) + tCoin);
                } else {
                    // Same layout as the coin branch, using the fcoin price and balance.
                    this.activity.payType = this.activity.getString(R.string.unit_fcoins);
                    String tFoin = CommonUtils.formatDecimal(BaseApplication.currentUser.getFcoin() != null?BaseApplication.currentUser.getFcoin().doubleValue():0.0D) + this.activity.getString(R.string.unit_fcoins);
                    if(Double.compare(this.activity.currentGift.getPriceFcoin(), BaseApplication.currentUser.getFcoin() != null?BaseApplication.currentUser.getFcoin().doubleValue():0.0D) > 0) {
                        this.activity.giftTitleView.setVisibility(View.VISIBLE);
                        this.activity.hasGiftSelected = false;
                        this.activity.sendGiftButton.setText(this.activity.getString(R.string.chat_gift_recharge));
                        this.activity.sendGiftButton.setTag("charge");
                    } else {
                        this.activity.giftTitleView.setVisibility(View.GONE);
                        this.activity.sendGiftButton.setTag("give");
                        this.activity.sendGiftButton.setText(this.activity.getString(R.string.chat_gift_give));
                        this.activity.hasGiftSelected = true;
                    }

                    this.activity.giftPriceLabel.setText(this.activity.getString(R.string.balance_prefix) + tFoin);
                }
        }

    }
}
