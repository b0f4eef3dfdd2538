/*
 * Turns the server's JSON answers into the app's bean objects: users, posts, dates, themes, goods,
 * VIP and stamp offers, chat message extras and app configuration. Every public method is a
 * static, self-contained translation from one JSONObject to a fresh bean or collection, built
 * almost entirely with org.json's opt* readers, so a missing key usually becomes 0, false, NaN, an
 * empty string or a null array instead of an exception. Paged results follow two patterns: the
 * next page number is the answer's page plus one, or a cursor (last id or time mark) is copied
 * into the PageList. Most methods touch no shared state. The exceptions are parseUserInfo and
 * applyConfig, which write BaseApplication.currentUser and BaseApplication.userDataConfig and
 * persist them, and parseUpdateInfo, which stores a value in Preferences.
 */
package com.zentafen.wetalk.api;

import android.net.Uri;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.Ad;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.AppNotice;
import com.zentafen.wetalk.bean.AppointmentMessage;
import com.zentafen.wetalk.bean.Brand;
import com.zentafen.wetalk.bean.Comments;
import com.zentafen.wetalk.bean.DateTheme;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.Extrapay;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.Greet;
import com.zentafen.wetalk.bean.Home;
import com.zentafen.wetalk.bean.HomeDynamicList;
import com.zentafen.wetalk.bean.HotPlace;
import com.zentafen.wetalk.bean.LongContentSection;
import com.zentafen.wetalk.bean.MessageExtra;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.bean.Notice;
import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.bean.PersonalHome;
import com.zentafen.wetalk.bean.PhoneBillName;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.bean.Present;
import com.zentafen.wetalk.bean.Privileges;
import com.zentafen.wetalk.bean.QuestionOption;
import com.zentafen.wetalk.bean.ReplyData;
import com.zentafen.wetalk.bean.Sign;
import com.zentafen.wetalk.bean.SignLog;
import com.zentafen.wetalk.bean.SingleTheme;
import com.zentafen.wetalk.bean.Special;
import com.zentafen.wetalk.bean.Stamp;
import com.zentafen.wetalk.bean.Topic;
import com.zentafen.wetalk.bean.TopicList;
import com.zentafen.wetalk.bean.Topics;
import com.zentafen.wetalk.bean.UpdateInfo;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.bean.UserCashCoupon;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.bean.Vip;
import com.zentafen.wetalk.bean.VipTag;
import com.zentafen.wetalk.bean.WantGo;

import common.util.Preferences;
import common.util.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import others.base.bean.PageList;

public class ApiJsonParser {
    /**
     * Copies the greeting step fields straight across with no checks. A missing hello_step or
     * next_step becomes 0, and a missing text becomes an empty string, because every read uses the
     * org.json opt* defaults. The content extra is kept as raw text here, not parsed into a
     * MessageExtra.
     */
    public static Greet parseGreet(JSONObject object) {
        Greet result = new Greet();
        result.setCurrentStep(object.optInt("hello_step"));
        result.setNextStep(object.optInt("next_step"));
        result.setMessageContent(object.optString("hello_content"));
        result.setMessageExtra(object.optString("content_extra"));
        return result;
    }

    /**
     * Builds the extra payload of a chat message in two stages. Fields common to every kind are
     * read first, then the value of extratype selects which additional keys are read. The type
     * checks are separate ifs rather than else-ifs, but extratype holds a single string, so at
     * most one of them matches. An unknown or missing type leaves only the common fields set. For
     * example, "addreply" fills the date id, reply id and sender id, while "agreereply" fills only
     * the date id.
     */
    public static MessageExtra parseMessageExtra(JSONObject object) {
        MessageExtra messageExtra = new MessageExtra();
        messageExtra.setExtraType(object.optString("extratype"));
        messageExtra.setReplayExtra(object.optString("replayextra"));
        messageExtra.setHelloContent(object.optString("hello_content"));

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // stores null instead of the 0 that optInt would return. Callers can then tell "no next
        // step" apart from step 0.
        if (!object.isNull("next_step")) {
            int next_step_i = object.optInt("next_step");
            messageExtra.setNextStep(next_step_i);
        } else {
            messageExtra.setNextStep(null);
        }

        // The option list is built only when replaycontent is present and non-null; otherwise the
        // replay content keeps the MessageExtra default. Each array element is read as an object
        // holding an id, a content and a title, and options keep the server's order.
        if (!object.isNull("replaycontent")) {
            List<QuestionOption> options = new ArrayList<>();
            JSONArray jsonArray = object.optJSONArray("replaycontent");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject option = jsonArray.optJSONObject(i);
                QuestionOption questionOption = new QuestionOption();
                questionOption.setOptionId(option.optLong("id"));
                questionOption.setOptionContent(option.optString("content"));
                questionOption.setTitle(option.optString("title"));
                options.add(questionOption);
            }
            messageExtra.setReplayContent(options);
        }

        // For a plain greeting, the robot flag and the strategy type are read. The robot flag
        // falls back to 2, not 0, when the key is absent or not a number.
        if (TextUtils.equals(object.optString("extratype"), "sayhello")) {
            messageExtra.setIsrbt(object.optInt("fromtype_isrbt", 2));
            messageExtra.setStrategyType(object.optInt("strategy_type"));
        }

        // For a greeting that carries a gift, the gift fields sit at the top level of the payload,
        // next to extratype, so a Goods is assembled from them here. A missing price gives NaN
        // from optDouble, not 0. The sender name and end stamp are stored on the message itself,
        // not on the gift.
        if (TextUtils.equals(object.optString("extratype"), "hello_gift")) {
            Goods gift = new Goods();
            gift.setId(object.optLong("id"));
            gift.setName(object.optString("gift_name"));
            gift.setLevel(object.optInt("gift_level"));
            gift.setImgUrl(object.optString("gift_img"));
            gift.setPriceCoin(object.optDouble("price_coin"));
            gift.setPriceFcoin(object.optDouble("price_fcoin"));
            messageExtra.setGift(gift);
            messageExtra.setSendUserName(object.optString("send_user_name"));
            messageExtra.setEndTimgStamp(object.optLong("end_timgstamp"));
        }

        if (TextUtils.equals(object.optString("extratype"), "agreereply")) {
            messageExtra.setDateId(object.optLong("date_id"));
        }

        // Date invitations carry the date id and reuse the same robot-flag default of 2 as
        // greetings.
        if (TextUtils.equals(object.optString("extratype"), "invitedate")) {
            messageExtra.setDateId(object.optLong("date_id"));
            messageExtra.setIsrbt(object.optInt("fromtype_isrbt", 2));
        }

        if (TextUtils.equals(object.optString("extratype"), "addreply")) {
            messageExtra.setDateId(object.optLong("date_id"));
            messageExtra.setReplyid(object.optLong("reply_id"));
            messageExtra.setSendUserId(object.optLong("send_user_id"));
        }

        // Theme invitations carry only the theme id, read from themeid without an underscore.
        if (TextUtils.equals(object.optString("extratype"), "invitetheme")) {
            messageExtra.setThemeId(object.optLong("themeid"));
        }
        return messageExtra;
    }

    /**
     * A null input returns an empty Sign rather than null, so callers always get an object back.
     * Only the nested gift object is read. When gift is missing or null, all gift fields keep
     * their bean defaults.
     */
    public static Sign parseSign(JSONObject object) {
        Sign sign = new Sign();
        if (object == null) {
            return sign;
        }

        if (!object.isNull("gift")) {//gift不为空再赋值
            JSONObject giftbean = object.optJSONObject("gift");
            sign.setGiftname(giftbean.optString("giftname"));
            sign.setGift_img(giftbean.optString("gift_img"));
            // giftnum is read as a double here. parseSignLogs reads the same key name with optInt,
            // which drops any fraction, so 2.5 would become 2 there.
            sign.setGiftnum(giftbean.optDouble("giftnum"));
            sign.setGiftkind(giftbean.optInt("giftkind"));
        }

        return sign;
    }

    /**
     * Returns one SignLog per element of log, in server order. A missing or null log gives an
     * empty vector, never null, so callers can iterate without a check.
     */
    public static Vector<SignLog> parseSignLogs(JSONObject object) {
        Vector<SignLog> signLogs = new Vector<>();
        if (!object.isNull("log")) {
            JSONArray jsonArray = object.optJSONArray("log");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                SignLog signLog = new SignLog();
                signLog.setIs_sign(node.optInt("is_sign"));
                signLog.setGiftkind(node.optInt("giftkind"));
                signLog.setGiftnum(node.optInt("giftnum"));
                // optBoolean accepts only a JSON boolean or the strings "true" and "false". A
                // numeric 1 therefore reads as false.
                signLog.setIs_today(node.optBoolean("is_today"));
                signLogs.add(signLog);
            }
        }
        return signLogs;
    }

    /**
     * Produces a theme header plus one page of places under it. Each node yields a HotPlace with
     * its own creator User built from the user_* keys. Interested users are collected only when
     * interest_list is present. Paging follows the pattern used across this class: has_next is
     * copied and the next page is page + 1. A page of 2 in the answer asks for page 3 next, and a
     * missing page yields 1.
     */
    public static SingleTheme parseSingleTheme(JSONObject object) {
        SingleTheme singleTheme = new SingleTheme();
        PageList<HotPlace> hotPlaceList = new PageList<>();
        Vector<HotPlace> hotPlaceVector = new Vector<>();
        if (!object.isNull("nodes")) {
            JSONArray jsonArray = object.optJSONArray("nodes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                HotPlace hotPlace = new HotPlace();
                User user = new User();
                hotPlace.setThemeid(node.optLong("theme_id"));
                hotPlace.setImg_url(node.optString("img_url"));
                hotPlace.setTitle(node.optString("theme_title"));
                hotPlace.setCity(node.optString("city"));
                hotPlace.setTitleDesc(node.optString("theme_description"));
                user.setUserId(node.optLong("user_id"));
                user.setName(node.optString("user_name"));
                user.setHeadUrl(node.optString("head_url"));
                user.setSex(node.optInt("sex"));
                user.setAge(node.optInt("age"));
                hotPlace.setDateNum(node.optInt("hot_num"));
                hotPlace.setInterestNum(node.optInt("interest_num"));
                // The interested users list is set only when the key is present, so a place
                // without it keeps the HotPlace default instead of getting an empty list. Each
                // interested user has only an id, name and head URL.
                if (!node.isNull("interest_list")) {
                    List<User> interests = new ArrayList<>();
                    JSONArray interest_list = node.optJSONArray("interest_list");
                    for (int j = 0; j < interest_list.length(); j++) {
                        JSONObject interestobject = interest_list.optJSONObject(j);
                        User interest = new User();
                        interest.setUserId(interestobject.optLong("user_id"));
                        interest.setName(interestobject.optString("name"));
                        interest.setHeadUrl(interestobject.optString("head_url"));
                        interests.add(interest);
                    }
                    hotPlace.setInterests(interests);
                }
                // share_reward is set only when present, so a missing reward keeps the HotPlace
                // default instead of becoming NaN.
                if (!node.isNull("share_reward")) {
                    hotPlace.setShare_reward(node.optDouble("share_reward"));
                }
                // is_myinterest becomes the go flag, meaning whether the signed-in user marked
                // this place. Anything but a true boolean or "true" reads as false.
                hotPlace.setGo(node.optBoolean("is_myinterest"));
                hotPlace.setUser(user);
                hotPlaceVector.add(hotPlace);
            }
        }
        hotPlaceList.setList(hotPlaceVector);
        hotPlaceList.setHasNext(object.optBoolean("has_next"));
        hotPlaceList.setNextPage(object.optInt("page") + 1);
        singleTheme.setThemeTitleImg(object.optString("theme_title_img"));
        singleTheme.setThemeDesc(object.optString("theme_description"));
        singleTheme.setThemeTitle(object.optString("theme_title"));
        singleTheme.setPageList(hotPlaceList);
        return singleTheme;
    }

    /**
     * Returns null, not an empty Stamp, when stamp_config_list is missing or null, so callers must
     * check the result. Otherwise the list of pay options is always set, possibly empty.
     * Privileges and introductions are set only when their arrays exist.
     */
    public static Stamp parseStamp(JSONObject object) {
        Stamp stamp = new Stamp();
        if (object.isNull("stamp_config_list")) {//如果stamp_config_list是null，就不赋值
            return null;
        }

        Vector<PayTag> paytags = new Vector<>();
        JSONArray stamp_configArray = object.optJSONArray("stamp_config_list");
        if (stamp_configArray != null) {
            for (int i = 0; i < stamp_configArray.length(); i++) {
                JSONObject node = stamp_configArray.optJSONObject(i);
                PayTag paytag = new PayTag();
                paytag.setId(node.optLong("id"));
                paytag.setType(node.optInt("type"));
                // Text and money fields go through readStringOrNull, so an absent or JSON-null
                // value stays null instead of becoming an empty string or the text "null". Prices
                // are kept as strings exactly as sent, with no number parsing.
                paytag.setText(readStringOrNull(node, "stamp"));
                paytag.setPrice(readStringOrNull(node, "rmb"));
                paytag.setMsg(readStringOrNull(node, "mark"));
                paytag.setMoneySymbol(readStringOrNull(node, "moneysymbol"));
                paytag.setAft_tax_price(readStringOrNull(node, "aft_tax_price"));
                paytag.setCompany(readStringOrNull(node, "company"));
                paytags.add(paytag);
            }
        }
        stamp.setPayTags(paytags);


        // Each privilege here carries only an image and a title. The content line list that
        // parseVip fills is left unset.
        if (!object.isNull("stamp_privileges")) {
            ArrayList<Privileges> privilegeses = new ArrayList<>();
            JSONArray stamp_privilegesArray = object.optJSONArray("stamp_privileges");
            for (int i = 0; i < stamp_privilegesArray.length(); i++) {
                JSONObject node = stamp_privilegesArray.optJSONObject(i);
                Privileges privileges = new Privileges();
                privileges.setImg(node.optString("img"));
                privileges.setTitle(node.optString("title"));
                privilegeses.add(privileges);
            }
            stamp.setPrivileges(privilegeses);
        }


        if (!object.isNull("stamp_introduces")) {
            ArrayList<PhoneBillName> phoneBillNames = new ArrayList<>();
            JSONArray stamp_introducesArray = object.optJSONArray("stamp_introduces");
            for (int i = 0; i < stamp_introducesArray.length(); i++) {
                JSONObject node = stamp_introducesArray.optJSONObject(i);
                PhoneBillName phoneBillName = new PhoneBillName();
                // Each introduction's title is stored as the content of a PhoneBillName, and only
                // that one field is filled.
                phoneBillName.setContent(node.optString("title"));
                phoneBillNames.add(phoneBillName);
            }
            stamp.setPhoneBillName(phoneBillNames);
        }

        return stamp;
    }

    /**
     * Reads a page of Topic beans. A missing topic_list gives an empty list, not null, and paging
     * still follows page + 1 and has_next.
     */
    public static TopicList parseTopicList(JSONObject object) {
        TopicList topicList = new TopicList();
        List<Topic> topicls = new ArrayList<>();
        if (!object.isNull("topic_list")) {
            JSONArray jsonArray = object.optJSONArray("topic_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                Topic topic = new Topic();
                JSONObject node = jsonArray.optJSONObject(i);
                topic.setTopicID(node.optLong("topic_id"));
                topic.setTopicImg(node.optString("topic_img"));
                topic.setTopicContent(node.optString("topic_content"));
                topicls.add(topic);
            }
        }
        topicList.setList(topicls);
        topicList.setHasNext(object.optBoolean("has_next"));
        topicList.setNextPage(object.optInt("page") + 1);
        return topicList;
    }

    /**
     * Uses the same source keys as parseTopicList but produces Topics beans inside a PageList, and
     * also reads the is_mycollect flag. topic_content is stored through setTopic_context.
     */
    public static PageList<Topics> parseTopicsPage(JSONObject object) {
        PageList<Topics> pageList = new PageList<>();
        Vector<Topics> topicsVector = new Vector<>();

        if (!object.isNull("topic_list")) {
            JSONArray jsonArray = object.optJSONArray("topic_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                Topics topics = new Topics();
                JSONObject node = jsonArray.optJSONObject(i);
                topics.setTopic_id(node.optLong("topic_id"));
                topics.setTopic_img(node.optString("topic_img"));
                topics.setTopic_context(node.optString("topic_content"));
                topics.setIs_mycollect(node.optBoolean("is_mycollect"));
                topicsVector.add(topics);
            }
        }
        pageList.setList(topicsVector);
        pageList.setHasNext(object.optBoolean("has_next"));
        pageList.setNextPage(object.optInt("page") + 1);
        return pageList;
    }

    /**
     * Takes the signed-in user's fresh data from an answer; the session (token, IM token) stays.
     * With reconnect, the IM connection is made again.
     */
    public static void parseUserInfo(JSONObject object, boolean reconnect) {
        // parseUser returns null when the answer has no user object. In that case, or when nobody
        // is signed in, the stored user is left untouched, nothing is saved and no reconnect
        // happens.
        User user = parseUser(object);
        if (user == null || BaseApplication.currentUser == null) {
            return;
        }
        // parseUser never reads any token, so both tokens are copied from the user being replaced.
        // This must happen before the swap on the next lines, while the old user is still
        // reachable.
        user.setToken(BaseApplication.currentUser.getToken());
        user.setRcToken(BaseApplication.currentUser.getRcToken());
        BaseApplication.currentUser = user;
        // The replaced user is persisted before the optional IM setup runs, so both steps see the
        // same current user.
        BaseApplication.saveUserData();
        if (reconnect) {
            BaseApplication.initRongIM();
        }
    }

    /**
     * Reads the user object nested under user and returns null when it is missing or null. coin,
     * Fcoin and stamp are forced to 0.0 when absent, null or not numeric, so callers never see NaN
     * in them. Equipment is read from the equipment array beside user in the outer answer, not
     * from inside the user object.
     */
    public static User parseUser(JSONObject object) {
        if (object.isNull("user")) {
            return null;
        }

        JSONObject userObject = object.optJSONObject("user");
        User user = new User();

        user.setUserId(userObject.optLong("user_id"));
        // Name and head URLs use readStringOrNull, so an absent value stays null. Most other
        // string fields below use optString and become empty strings instead, so a null check and
        // an isEmpty check mean different things on this User.
        user.setName(readStringOrNull(userObject, "name"));

        // sex is set only when present, so the User default is kept rather than being forced to 0.
        if (!userObject.isNull("sex")) {
            user.setSex(userObject.optInt("sex"));
        }

        Logger.debug("xxx", "xxx    " + readStringOrNull(userObject, "head_url"));

        user.setHeadUrl(readStringOrNull(userObject, "head_url"));
        user.setHeadUrlSrc(readStringOrNull(userObject, "head_url_src"));

        // optDouble gives NaN both for a missing key and for a value that cannot be read as a
        // number. The isNaN test catches the second case, which isNull alone would miss. For
        // example, coin "12.5" sent as a string still parses to 12.5, while coin "x" becomes 0.0.
        if (userObject.isNull("coin") || Double.isNaN(userObject.optDouble("coin"))) {
            user.setCoin(Double.valueOf("0"));
        } else {
            user.setCoin(userObject.optDouble("coin"));
        }

        if (userObject.isNull("Fcoin") || Double.isNaN(userObject.optDouble("Fcoin"))) {
            user.setFcoin(Double.valueOf("0"));
        } else {
            user.setFcoin(userObject.optDouble("Fcoin"));
        }

        if (userObject.isNull("stamp") || Double.isNaN(userObject.optDouble("stamp"))) {
            user.setStamp(Double.valueOf("0"));
        } else {
            user.setStamp(userObject.optDouble("stamp"));
        }

        user.setBirthday(userObject.optString("birthday"));
        user.setSignature(userObject.optString("signature"));
        user.setEmotionalState(userObject.optInt("emotional_state"));
        user.setTemperament(userObject.optInt("temperament"));
        if (!userObject.isNull("vip_level")) {
            user.setVipLevel(userObject.optInt("vip_level"));
        } else {
            user.setVipLevel(0);
        }

        // A worth_level of 0 is raised to 1. optInt also returns 0 for a missing or non-numeric
        // value, so those cases become 1 too. For example, worth_level 3 stays 3, and a missing
        // level becomes 1. Negative values pass through unchanged.
        if (userObject.optInt("worth_level") == 0) {
            user.setWorthLevel(1);
        } else {
            user.setWorthLevel(userObject.optInt("worth_level"));
        }

        user.setFollowsNo(userObject.optInt("follows_no"));
        user.setFansNo(userObject.optInt("fans_no"));
        user.setCredit(userObject.optInt("credit"));

        // height and weight are set only when present, so a missing value keeps the User default
        // instead of NaN.
        if (!userObject.isNull("height")) {
            user.setHeight(userObject.optDouble("height"));
        }

        if (!userObject.isNull("weight")) {
            user.setWeight(userObject.optDouble("weight"));
        }

        // Coordinates are kept as the strings sent. A missing one becomes an empty string, not
        // null.
        user.setLatitude(userObject.optString("latitude"));
        user.setLongitude(userObject.optString("longitude"));
        user.setJob(userObject.optString("job"));
        user.setProvince(userObject.optString("province"));
        user.setCity(userObject.optString("city"));
        user.setHobby(userObject.optString("hobby"));
        user.setDateAddress(userObject.optString("date_address"));
        user.setAge(userObject.optInt("age"));
        user.setWorthDefault(userObject.optLong("worth_default"));
        user.setWorthEquip(userObject.optLong("worth_equip"));
        user.setWorthPackage(userObject.optLong("worth_package"));
        user.setLevelEx(userObject.optLong("level_ex"));
        user.setLevelNextEx(userObject.optLong("level_next_ex"));
        user.setVipLevel(userObject.optInt("vip_level"));
        user.setAmReleaseLimit(userObject.optInt("date_num"));
        user.setInvitationCode(userObject.optString("invitation"));

        // Equipment items are keyed by category, so if two items share a category only the later
        // one stays in the map. A missing or empty array still yields an empty map, never null.
        JSONArray jsonArray = object.optJSONArray("equipment");
        ConcurrentHashMap<Integer, Goods> equipments = new ConcurrentHashMap<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                Goods goods = new Goods();
                goods.setId(jsonObject.optLong("id"));
                goods.setName(jsonObject.optString("name"));
                goods.setImgUrl(jsonObject.optString("img_url"));
                goods.setAddWorth(jsonObject.optInt("add_worth"));
                goods.setAddGlamour(jsonObject.optInt("add_glamour"));
                goods.setLimitWorth(jsonObject.optInt("limit_worth"));
                goods.setLimitGlamour(jsonObject.optInt("limit_glamour"));
                goods.setCategory(jsonObject.optInt("category"));
                goods.setPayType(jsonObject.optInt("pay_type"));

                // A missing or null price is stored as 0.0 rather than NaN.
                if (jsonObject.isNull("price")) {
                    goods.setPrice(Double.valueOf("0"));
                } else {
                    goods.setPrice(jsonObject.optDouble("price"));
                }
                equipments.put(goods.getCategory(), goods);
            }
        }
        user.setEquipment(equipments);
        return user;
    }

    /**
     * Returns null when pay_tag is missing or null. Otherwise every pay_tag entry becomes a
     * VipTag, in server order. Privileges, bill-reward name lines and the user's cash coupon are
     * each attached only when their key is present, so those getters may still hold their
     * defaults.
     */
    public static Vip parseVip(JSONObject object) {
        Vip vip = new Vip();

        if (object.isNull("pay_tag")) {
            return null;
        }

        ArrayList<VipTag> payTag = new ArrayList<>();
        JSONArray pay_tagArray = object.optJSONArray("pay_tag");
        for (int i = 0; i < pay_tagArray.length(); i++) {
            JSONObject node = pay_tagArray.optJSONObject(i);
            VipTag vipTag = new VipTag();
            vipTag.setId(node.optLong("id"));
            vipTag.setType(node.optInt("type"));
            vipTag.setPrice_Hcoin(node.optDouble("price_Hcoin"));
            vipTag.setPrice_rmb(node.optDouble("price_rmb"));
            vipTag.setPrice_text(node.optString("price_text"));
            vipTag.setRecommend(node.optInt("recommend"));
            vipTag.setText(node.optString("text"));
            vipTag.setText2(node.optString("text2"));
            vipTag.setText3(node.optString("text3"));
            vipTag.setText4(node.optString("text4"));
            // descr and text5 are stored as the detailed and the summary description. The other
            // text fields keep the key numbering.
            vipTag.setVipDetailDesc(node.optString("descr"));
            vipTag.setVipSummaryDesc(node.optString("text5"));
            vipTag.setIsFree(node.optInt("isfree"));
            vipTag.setIsGive(node.optInt("isgive"));
            vipTag.setReturn_phone_bill(node.optInt("return_phone_bill"));
            vipTag.setReturn_phone_bill_tips(node.optString("return_phone_bill_tips"));
            vipTag.setReturn_phone_bill_tips2(node.optString("return_phone_bill_tips2"));
            vipTag.setMoneySymbol(node.optString("moneysymbol"));
            vipTag.setIsSubscribe(node.optInt("isSubscribe"));
            payTag.add(vipTag);
        }

        vip.setVipTag(payTag);

        // Each privilege holds its own array of content lines, copied as strings in order, plus an
        // image and a title.
        if (!object.isNull("vip_privileges")) {
            ArrayList<Privileges> privilegeses = new ArrayList<>();
            JSONArray vip_privilegesArray = object.optJSONArray("vip_privileges");
            for (int i = 0; i < vip_privilegesArray.length(); i++) {
                JSONObject node = vip_privilegesArray.optJSONObject(i);
                Privileges privileges = new Privileges();
                ArrayList<String> contents = new ArrayList<>();
                JSONArray contentArray = node.optJSONArray("content");
                for (int j = 0; j < contentArray.length(); j++) {
                    contents.add(contentArray.optString(j));
                }
                privileges.setContent(contents);
                privileges.setImg(node.optString("img"));
                privileges.setTitle(node.optString("title"));
                privilegeses.add(privileges);
            }
            vip.setPrivileges(privilegeses);
        }

        // Each entry keeps an id, a user name and a content line. The list is set only when the
        // key is present.
        if (!object.isNull("return_phone_bill_name_list")) {
            ArrayList<PhoneBillName> phoneBillNames = new ArrayList<>();
            JSONArray return_phone_bill_name_listArray = object.optJSONArray("return_phone_bill_name_list");
            for (int i = 0; i < return_phone_bill_name_listArray.length(); i++) {
                JSONObject node = return_phone_bill_name_listArray.optJSONObject(i);
                PhoneBillName phoneBillName = new PhoneBillName();
                phoneBillName.setId(node.optInt("id"));
                phoneBillName.setUsername(node.optString("username"));
                phoneBillName.setContent(node.optString("content"));
                phoneBillNames.add(phoneBillName);
            }
            vip.setPhoneBillName(phoneBillNames);
        }

        // The coupon is a single object rather than a list. When the key is absent, the Vip keeps
        // no coupon.
        if (!object.isNull("user_cashcoupon")) {
            JSONObject userCashCouponJson = object.optJSONObject("user_cashcoupon");
            UserCashCoupon userCashCoupon = new UserCashCoupon();
            userCashCoupon.setId(userCashCouponJson.optLong("id"));
            userCashCoupon.setUserId(userCashCouponJson.optLong("user_id"));
            userCashCoupon.setCouponId(userCashCouponJson.optInt("coupon_id"));
            userCashCoupon.setCouponName(userCashCouponJson.optString("coupon_name"));
            userCashCoupon.setCouponValue(userCashCouponJson.optInt("coupon_value"));
            userCashCoupon.setMinUsemoney(userCashCouponJson.optInt("min_usemoney"));
            userCashCoupon.setCouponScope(userCashCouponJson.optString("coupon_scope"));
            userCashCoupon.setUseStatus(userCashCouponJson.optInt("use_status"));
            vip.setUserCashCoupon(userCashCoupon);
        }

        return vip;
    }

    /**
     * The presence check uses optJSONArray, so nodes being missing, null or not an array all give
     * an empty vector.
     */
    public static Vector<WantGo> parseWantGoList(JSONObject object) {
        Vector<WantGo> wantGos = new Vector<>();
        if (object.optJSONArray("nodes") != null) {
            JSONArray nodeArray = object.optJSONArray("nodes");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeobject = nodeArray.optJSONObject(i);
                WantGo wantGo = new WantGo();
                wantGo.setTheme_id(nodeobject.optLong("theme_id"));
                wantGo.setHead_url(nodeobject.optString("head_url"));
                wantGo.setTheme_title(nodeobject.optString("theme_title"));
                wantGo.setTheme_description(nodeobject.optString("theme_description"));
                wantGo.setCity(nodeobject.optString("city"));
                wantGo.setUser_id(nodeobject.optLong("user_id"));
                wantGo.setUser_name(nodeobject.optString("user_name"));
                wantGo.setImg_url(nodeobject.optString("img_url"));
                wantGo.setSex(nodeobject.optInt("sex"));
                wantGo.setAge(nodeobject.optInt("age"));
                wantGos.add(wantGo);
            }
        }
        return wantGos;
    }

    /**
     * Builds a profile page from several sibling objects of the answer: user, last_date, gift,
     * equipment, pic, dynamic and theme, plus the relation flags at the top level. user, last_date
     * and gift are dereferenced directly, so the answer is expected to contain all three. dynamic
     * and theme are optional and checked with isNull.
     */
    public static PersonalHome parsePersonalHome(JSONObject object) {
        PersonalHome personalHome = new PersonalHome();
        JSONObject userObject = object.optJSONObject("user");
        User user = new User();
        user.setUserId(userObject.optLong("user_id"));
        user.setName(readStringOrNull(userObject, "name"));

        if (!userObject.isNull("sex")) {
            user.setSex(userObject.optInt("sex"));
        }

        user.setHeadUrl(readStringOrNull(userObject, "head_url"));
        user.setHeadUrlSrc(readStringOrNull(userObject, "head_url_src"));

        // Unlike most numbers here, the three balances default to 0.0 when absent or null.
        if (userObject.isNull("coin")) {
            user.setCoin(Double.valueOf("0"));
        } else {
            user.setCoin(userObject.optDouble("coin"));
        }


        if (userObject.isNull("Fcoin")) {
            user.setFcoin(Double.valueOf("0"));
        } else {
            user.setFcoin(userObject.optDouble("Fcoin"));
        }

        if (userObject.isNull("stamp")) {
            user.setStamp(Double.valueOf("0"));
        } else {
            user.setStamp(userObject.optDouble("stamp"));
        }

        user.setBirthday(userObject.optString("birthday"));
        user.setSignature(userObject.optString("signature"));
        user.setEmotionalState(userObject.optInt("emotional_state"));
        user.setTemperament(userObject.optInt("temperament"));
        user.setOnlineType(userObject.optInt("online_type"));
        user.setVipLevel(userObject.optInt("vip_level"));
        user.setWorthLevel(userObject.optInt("worth_level"));
        user.setCredit(userObject.optInt("credit"));

        if (!userObject.isNull("height")) {
            user.setHeight(userObject.optDouble("height"));
        }

        if (!userObject.isNull("weight")) {
            user.setWeight(userObject.optDouble("weight"));
        }

        user.setJob(userObject.optString("job"));
        user.setProvince(userObject.optString("province"));
        user.setCity(userObject.optString("city"));
        user.setLocCity(userObject.optString("loc_city"));
        user.setLocProvince(userObject.optString("loc_province"));
        user.setHobby(userObject.optString("hobby"));
        user.setDateAddress(userObject.optString("date_address"));
        user.setAge(userObject.optInt("age"));
        user.setOnlineType(userObject.optInt("online_type"));
        user.setOnlineTime(userObject.optString("online_time"));

        // A missing or null distance is stored as 0.0.
        if (userObject.isNull("distance")) {
            user.setDistance(Double.valueOf("0"));
        } else {
            user.setDistance(userObject.optDouble("distance"));
        }

        // A missing or null hello_step is stored as 1, not 0. Any present value is used as sent.
        if (userObject.isNull("hello_step")) {
            user.setSayHelloStep(1);
        } else {
            user.setSayHelloStep(userObject.optInt("hello_step"));
        }

        // These date fields sit inside the user object in the answer, but they are stored on
        // PersonalHome, not on the User.
        personalHome.setDateId(userObject.optLong("date_id"));
        personalHome.setDateReplyId(userObject.optLong("date_reply_id"));
        personalHome.setDateNoAll(userObject.optInt("date_replygift_id"));
        personalHome.setDateTheme(userObject.optString("date_theme"));

        // agree_pay defaults to 0.0 when absent or null.
        if (!userObject.isNull("agree_pay")) {
            personalHome.setAgreePay(userObject.optDouble("agree_pay"));
        } else {
            personalHome.setAgreePay(0.0);
        }

        user.setWorthDefault(userObject.optLong("worth_default"));
        user.setWorthEquip(userObject.optLong("worth_equip"));
        user.setWorthPackage(userObject.optLong("worth_package"));
        user.setLevelEx(userObject.optLong("level_ex"));
        user.setLevelNextEx(userObject.optLong("level_next_ex"));
        user.setFollowsNo(userObject.optInt("follows_no"));
        user.setFansNo(userObject.optInt("fans_no"));

        user.setPraiseScore(userObject.optInt("praiseScore"));

        // As in parseUser, equipment comes from the outer answer and is keyed by category, so a
        // later item in the same category replaces an earlier one.
        JSONArray jsonArray = object.optJSONArray("equipment");
        ConcurrentHashMap<Integer, Goods> equipments = new ConcurrentHashMap<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                Goods goods = new Goods();
                // Here the goods id comes from goodsid and the equipment record id comes from id.
                // parseUser instead stores id as the goods id.
                goods.setId(jsonObject.optLong("goodsid"));
                goods.setEquipmentId(jsonObject.optLong("id"));
                goods.setName(jsonObject.optString("name"));
                goods.setImgUrl(jsonObject.optString("img_url"));
                goods.setAddWorth(jsonObject.optInt("add_worth"));
                goods.setAddGlamour(jsonObject.optInt("add_glamour"));
                goods.setLimitWorth(jsonObject.optInt("limit_worth"));
                goods.setLimitGlamour(jsonObject.optInt("limit_glamour"));
                goods.setCategory(jsonObject.optInt("category"));
                goods.setPayType(jsonObject.optInt("pay_type"));

                if (jsonObject.isNull("price")) {
                    goods.setPrice(Double.valueOf("0"));
                } else {
                    goods.setPrice(jsonObject.optDouble("price"));
                }
                equipments.put(goods.getCategory(), goods);
            }
        }
        user.setEquipment(equipments);


        // The latest date is built from last_date. Its counts date_no and date_no_all are applied
        // further down, after the other sections.
        JSONObject lastObject = object.optJSONObject("last_date");
        AppointmentMessage lastDate = new AppointmentMessage();
        lastDate.setTheme(lastObject.optString("theme"));
        lastDate.setDateType(lastObject.optString("date_type"));
        lastDate.setPayType(lastObject.optInt("pay_type"));
        lastDate.setAddress(lastObject.optString("address"));
        lastDate.setDateTime(lastObject.optString("datetime"));
        lastDate.setIsLimit(lastObject.optInt("is_limit"));

        if (!object.isNull("dynamic")) {
            JSONObject dynamicObject = object.optJSONObject("dynamic");
            Dynamic dynamic = new Dynamic();

            // A null content is turned into an empty string explicitly, because optString would
            // give the text "null" for a JSON null.
            if (!dynamicObject.isNull("content")) {
                dynamic.setContent(dynamicObject.optString("content"));
            } else {
                dynamic.setContent("");
            }

            dynamic.setContent_replace(dynamicObject.optString("content_replace"));
            dynamic.setCreateTime(dynamicObject.optString("time"));
            dynamic.setImg(dynamicObject.optString("img"));
            personalHome.setDynamic(dynamic);
        }

        // The theme preview is attached only when present and holds the id, image, title and
        // address.
        if (!object.isNull("theme")) {
            JSONObject themeObject = object.optJSONObject("theme");
            DateTheme theme = new DateTheme();
            theme.setTheme_id(themeObject.optLong("theme_id"));
            theme.setImg_url(themeObject.optString("img_url"));
            theme.setTheme_title(themeObject.optString("theme_title"));
            theme.setTheme_address(themeObject.optString("theme_address"));
            personalHome.setTheme(theme);
        }

        // Gift images are copied into a fixed-size array only when the array has entries. An empty
        // or missing list leaves the gift image unset rather than storing an empty array.
        JSONObject giftObject = object.optJSONObject("gift");
        JSONArray gift_imgArray = giftObject.optJSONArray("gift_img");
        if (gift_imgArray != null && gift_imgArray.length() > 0) {
            String[] gift_img = new String[gift_imgArray.length()];
            for (int i = 0; i < gift_imgArray.length(); i++) {
                gift_img[i] = gift_imgArray.optString(i);
            }
            personalHome.setGiftImg(gift_img);
        }

        // The picture list is always set, possibly empty. Each picture keeps only its URL and type
        // here.
        JSONArray picArray = object.optJSONArray("pic");
        List<Pic> pics = new ArrayList<>();
        if (picArray != null && picArray.length() > 0) {
            for (int i = 0; i < picArray.length(); i++) {
                JSONObject node = picArray.optJSONObject(i);
                Pic pic = new Pic();
                pic.setImgUrl(node.optString("img_url"));
                pic.setType(node.optInt("type"));
                pics.add(pic);
            }
        }

        personalHome.setPics(pics);
        personalHome.setUser(user);
        personalHome.setGiftNo(giftObject.optInt("gift_no"));
        personalHome.setLastDate(lastDate);
        // Negative counts are clamped to 0. For example, date_no -1 becomes 0, while 5 stays 5.
        // The same rule applies to date_no_all on the next lines.
        if (lastObject.optInt("date_no") < 0) {
            personalHome.setDateNo(0);
        } else {
            personalHome.setDateNo(lastObject.optInt("date_no"));
        }
        if (lastObject.optInt("date_no_all") < 0) {
            personalHome.setDateNoAll(0);
        } else {
            personalHome.setDateNoAll(lastObject.optInt("date_no_all"));
        }
        // The relation flags are top-level ints, and each defaults to 0 when missing.
        personalHome.setIsFriend(object.optInt("is_friend"));
        personalHome.setIsFollow(object.optInt("is_follow"));
        personalHome.setIsBlack(object.optInt("is_black"));
        return personalHome;
    }

    /**
     * Returns an AppointmentMessage used only to carry a comment page: has_next and the comment
     * list are set, nothing else. Each comment's author comes from the person_* keys, and the user
     * being replied to comes from reply_id and reply_name.
     */
    public static AppointmentMessage parseComments(JSONObject object) {
        AppointmentMessage result = new AppointmentMessage();
        List<Comments> comments = new ArrayList<>();
        result.setHasNext(object.optBoolean("has_next"));
        // optJSONArray returns null for a missing or non-array value, so those cases give an empty
        // comment list.
        JSONArray jsonArray = object.optJSONArray("comments");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                Comments comment = new Comments();
                User user = new User();
                comment.setCommentID(node.optLong("comment_id"));
                comment.setContent(node.optString("content"));
                comment.setTime(node.optString("time"));
                comment.setFloor(node.optInt("floor"));
                comment.setIsZan(node.optInt("is_zan"));
                comment.setZanNum(node.optInt("zan_no"));
                comment.setReplyUser_id(node.optLong("reply_id"));
                comment.setReplyUserName(node.optString("reply_name"));
                user.setUserId(node.optLong("person_id"));
                user.setHeadUrl(node.optString("person_head"));
                user.setName(node.optString("person_name"));
                comment.setCommentPeople(user);
                comments.add(comment);
            }
        }
        result.setListComments(comments);
        return result;
    }

    /**
     * Besides building the UpdateInfo, this has a side effect. A present share_mark is written to
     * Preferences, where it outlives this answer. A missing or null share_mark leaves the stored
     * value as it was.
     */
    public static UpdateInfo parseUpdateInfo(JSONObject object) {
        UpdateInfo result = new UpdateInfo();
        result.setApp_url(object.optString("app_url"));
        result.setDescription(object.optString("description"));
        result.setVersion(object.optString("version"));
        // is_must follows optBoolean rules, so only a true boolean or "true" marks the update as
        // required.
        result.setIsMust(object.optBoolean("is_must"));
        if (!object.isNull("share_mark")) {
            Preferences.putString("share_mark", object.optString("share_mark"));
        }
        return result;
    }

    // Returns the raw string value, or null when the key is missing or null
    private static String readStringOrNull(JSONObject object, String key) {
        try {
            // isNull has already ruled out a missing key and a JSON null before getString runs.
            // Any JSONException still maps to null, so callers never need to catch it.
            return (!object.isNull(key)) ? object.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Maps the virtual_* keys of an answer onto a fresh User. Each field is set only when its key
     * is present, so absent ones keep the User constructor defaults. The virtual city goes into
     * city, not into the location city field.
     */
    public static User parseVirtualUser(JSONObject object) {
        User user = new User();
        if (!object.isNull("call_type")) {
            user.setVip_call_type(object.optInt("call_type"));
        }
        if (!object.isNull("virtual_id")) {
            user.setUserId(object.optLong("virtual_id"));
        }
        if (!object.isNull("virtual_nickname")) {
            user.setName(object.optString("virtual_nickname"));
        }
        if (!object.isNull("virtual_sex")) {
            user.setSex(object.optInt("virtual_sex"));
        }
        if (!object.isNull("virtual_age")) {
            user.setAge(object.optInt("virtual_age"));
        }
        if (!object.isNull("virtual_head_img")) {
            user.setHeadUrl(object.optString("virtual_head_img"));
        }
        if (!object.isNull("virtual_loc_city")) {
            user.setCity(object.optString("virtual_loc_city"));
        }
        return user;
    }

    /**
     * Reads the call state, the channel and both account names, each only when present. Absent
     * ones keep the Agora defaults.
     */
    public static Agora parseAgoraState(JSONObject object) {
        Agora agora = new Agora();
        if (!object.isNull("agora_state")) {
            agora.setAgora_state(object.optInt("agora_state"));
        }
        if (!object.isNull("agora_channel")) {
            agora.setAgora_channel(object.optString("agora_channel"));
        }
        if (!object.isNull("agora_user_account")) {
            agora.setAgora_user_account(object.optString("agora_user_account"));
        }
        if (!object.isNull("agora_person_account")) {
            agora.setAgora_person_account(object.optString("agora_person_account"));
        }
        return agora;
    }

    /**
     * Reads the same keys as parseAgoraState except agora_state, so the state stays at its
     * default.
     */
    public static Agora parseAgoraAccount(JSONObject object) {
        Agora agora = new Agora();
        if (!object.isNull("agora_channel")) {
            agora.setAgora_channel(object.optString("agora_channel"));
        }
        if (!object.isNull("agora_user_account")) {
            agora.setAgora_user_account(object.optString("agora_user_account"));
        }
        if (!object.isNull("agora_person_account")) {
            agora.setAgora_person_account(object.optString("agora_person_account"));
        }
        return agora;
    }

    /**
     * has only checks that the key exists. A data value that is JSON null or not an object makes
     * optJSONObject return null, and the second check covers that case. Either way, an empty
     * AppNotice is returned, never null.
     */
    public static AppNotice parseAppNotice(JSONObject object) {
        AppNotice appNotice = new AppNotice();
        if (object.has("data")) {
            JSONObject dataJson = object.optJSONObject("data");
            if (dataJson != null) {
                appNotice.setModule(dataJson.optInt("module"));
                appNotice.setType(dataJson.optInt("type"));
                appNotice.setName(dataJson.optString("name"));
                appNotice.setContent(dataJson.optString("content"));
            }
        }
        return appNotice;
    }


    /**
     * Fills a date detail only when date_detail is present. Otherwise an empty message is returned
     * with no sponsor, reply data or comments. Inside the branch, reply_person, comments and
     * hot_comments are read from the outer answer, beside date_detail rather than within it.
     */
    public static AppointmentMessage parseDateDetail(JSONObject object) {
        AppointmentMessage message = new AppointmentMessage();
        User user = new User();

        if (!object.isNull("date_detail")) {
            // has_next sits at the top level of the answer but is read only when a detail exists.
            message.setHasNext(object.optBoolean("has_next"));
            JSONObject node = object.optJSONObject("date_detail");
            message.setDateAudit(node.optInt("date_audit"));
            message.setAddress(node.optString("address"));
            message.setIsByCar(node.optInt("by_car"));

            // Coin defaults to 0.0 when absent or null, and the browse count defaults to 0 below.
            if (node.isNull("coin")) {
                message.setCoin(Double.valueOf("0"));
            } else {
                message.setCoin(node.optDouble("coin"));
            }

            message.setContent(node.optString("content"));
            message.setCreateDateTime(node.optString("create_at"));
            message.setThemeID(node.optLong("theme_id"));
            message.setDateID(node.optLong("date_id"));
            message.setDateStatus(node.optInt("date_status"));
            message.setDateType(node.optString("date_type"));

            // Optional fields such as the type id, coordinates, reply status, reply count and pay
            // type are set only when present, so absent ones keep the AppointmentMessage defaults.
            if (!node.isNull("date_type_id")) {
                message.setDateTypeID(node.optInt("date_type_id"));
            }

            if (!node.isNull("read_no")) {
                message.setBrowseNum(node.optInt("read_no"));
            } else {
                message.setBrowseNum(0);
            }
            message.setCommentNum(node.optInt("comment_no"));
            message.setDateTime(node.optString("datetime"));
            message.setIsLimit(node.optInt("is_limit"));

            if (!node.isNull("address_longitude")) {
                message.setAddressLongitude(node.optDouble("address_longitude"));
            }

            if (!node.isNull("address_latitude")) {
                message.setAddressLatitude(node.optDouble("address_latitude"));
            }

            message.setReplyWorth(node.optString("reply_worth"));
            message.setIsReply(node.optInt("is_reply"));
            message.setMyReplyId(node.optLong("my_reply_id"));
            message.setMyReplyGiftId(node.optLong("my_replygift_id"));

            if (!node.isNull("my_reply_status")) {
                message.setMyReplyStatus(node.optInt("my_reply_status"));
            }

            message.setNeedPay(node.optDouble("needpay"));

            // Image size is read only together with a present image URL. A date without an image
            // keeps its size fields at their defaults even if sizes were sent.
            if (!node.isNull("img_url")) {
                message.setDateImgURL(node.optString("img_url"));
                message.setImgWidth(node.optLong("img_width"));
                message.setImgHeight(node.optLong("img_height"));
            }

            message.setIsDelete(node.optInt("is_delete"));

            if (!node.isNull("number")) {
                message.setReplyNum(node.optInt("number"));
            }

            if (!node.isNull("pay_type")) {
                message.setPayType(node.optInt("pay_type"));
            }

            message.setTheme(node.optString("theme"));
            message.setVideoPath(node.optString("video_url"));
            message.setVideoImgURL(node.optString("video_img_url"));

            // The sponsor object is dereferenced directly, so the detail must contain one.
            JSONObject sponsor = node.optJSONObject("sponsor");
            user.setUserId(sponsor.optLong("user_id"));
            user.setName(sponsor.optString("name"));
            user.setAge(sponsor.optInt("age"));

            // A missing or null sex on the sponsor defaults to 1.
            if (!sponsor.isNull("sex")) {
                user.setSex(sponsor.optInt("sex"));
            } else {
                user.setSex(1);
            }

            // levels is stored as the worth level first and then replaced by worth_level when that
            // key is present. For example, levels 2 with worth_level 4 gives 4, and levels 2 alone
            // gives 2.
            user.setWorthLevel(sponsor.optInt("levels"));
            user.setHeadUrl(sponsor.optString("head_url"));
            // Distance comes from the date detail object, not from the sponsor.
            user.setDistance(node.optDouble("distance"));
            user.setCredit(sponsor.optInt("credit"));
            user.setVipLevel(sponsor.optInt("vip_level"));
            user.setTemperament(sponsor.optInt("temperament"));
            user.setLocCity(sponsor.optString("city"));
            user.setLocProvince(sponsor.optString("province"));

            if (!sponsor.isNull("worth_level")) {
                user.setWorthLevel(sponsor.optInt("worth_level"));
            }

            user.setOnlineType(sponsor.optInt("online_type"));
            message.setSponsor(user);

            ReplyData replyData = new ReplyData();
            List<User> replyPersonList = new ArrayList<>();
            // The reply list is always attached through ReplyData, possibly empty. Each replier
            // gets an optional second head URL and a coin amount that defaults to 0.0 when null.
            if (!object.isNull("reply_person")) {
                JSONArray reply_personArray = object.optJSONArray("reply_person");
                for (int k = 0; k < reply_personArray.length(); k++) {
                    JSONObject Jsonnode = reply_personArray.optJSONObject(k);
                    User replyUser = new User();
                    replyUser.setUserId(Jsonnode.optLong("user_id"));
                    replyUser.setName(Jsonnode.optString("name"));
                    replyUser.setAge(Jsonnode.optInt("age"));
                    replyUser.setSex(Jsonnode.optInt("sex"));
                    replyUser.setHeadUrl(Jsonnode.optString("head_url"));
                    if (!Jsonnode.isNull("head_url2")) {
                        replyUser.setHeadUrl2(Jsonnode.optString("head_url2"));
                    }
                    if (Jsonnode.isNull("reply_coin")) {
                        replyUser.setCoin(Double.valueOf("0"));
                    } else {
                        replyUser.setCoin(Jsonnode.optDouble("reply_coin"));
                    }
                    replyUser.setVipLevel(Jsonnode.optInt("vip_level"));
                    replyUser.setTemperament(Jsonnode.optInt("temperament"));
                    // worth_level is set only when present, so a missing level keeps the User
                    // default.
                    if (!Jsonnode.isNull("worth_level")) {
                        replyUser.setWorthLevel(Jsonnode.optInt("worth_level"));
                    }

                    replyUser.setOnlineType(Jsonnode.optInt("online_type"));
                    replyPersonList.add(replyUser);
                }
            }
            replyData.setReplyerList(replyPersonList);
            message.setReplyData(replyData);


            // Regular comments store optInt's 0 for a missing like count.
            List<Comments> comments = new ArrayList<>();
            JSONArray jsonArray = object.optJSONArray("comments");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonNode = jsonArray.optJSONObject(i);
                    Comments comment = new Comments();
                    User commentPeople = new User();
                    comment.setCommentID(jsonNode.optLong("comment_id"));
                    comment.setFloor(jsonNode.optInt("floor"));
                    comment.setContent(jsonNode.optString("content"));
                    comment.setTime(jsonNode.optString("time"));
                    comment.setReplyUser_id(jsonNode.optLong("reply_id"));
                    comment.setReplyUserName(jsonNode.optString("reply_name"));
                    comment.setIsZan(jsonNode.optInt("is_zan"));
                    comment.setZanNum(jsonNode.optInt("zan_no"));
                    commentPeople.setUserId(jsonNode.optLong("person_id"));
                    commentPeople.setHeadUrl(jsonNode.optString("person_head"));
                    commentPeople.setName(jsonNode.optString("person_name"));
                    comment.setCommentPeople(commentPeople);
                    comments.add(comment);
                }
            }
            message.setListComments(comments);


            // Hot comments use the same keys as regular comments, except that the like count is
            // set only when present.
            List<Comments> hotComments = new ArrayList<>();
            JSONArray hotJsonArray = object.optJSONArray("hot_comments");
            if (hotJsonArray != null) {
                for (int i = 0; i < hotJsonArray.length(); i++) {
                    JSONObject jsonNode = hotJsonArray.optJSONObject(i);
                    Comments comment = new Comments();
                    User commentPeople = new User();
                    comment.setCommentID(jsonNode.optLong("comment_id"));
                    comment.setFloor(jsonNode.optInt("floor"));
                    comment.setContent(jsonNode.optString("content"));
                    comment.setTime(jsonNode.optString("time"));
                    comment.setReplyUser_id(jsonNode.optLong("reply_id"));
                    comment.setReplyUserName(jsonNode.optString("reply_name"));
                    comment.setIsZan(jsonNode.optInt("is_zan"));

                    if (!jsonNode.isNull("zan_no")) {
                        comment.setZanNum(jsonNode.optInt("zan_no"));
                    }

                    commentPeople.setUserId(jsonNode.optLong("person_id"));
                    commentPeople.setHeadUrl(jsonNode.optString("person_head"));
                    commentPeople.setName(jsonNode.optString("person_name"));
                    comment.setCommentPeople(commentPeople);
                    hotComments.add(comment);
                }
            }
            message.setHotComments(hotComments);
        }
        return message;
    }

    /**
     * Reads a page of date themes with their new, hot and has-nodes flags. Paging is page + 1, and
     * a missing themes key gives an empty list.
     */
    public static PageList<DateTheme> parseDateThemePage(JSONObject object) {
        PageList<DateTheme> pageList = new PageList<>();
        Vector<DateTheme> themeVector = new Vector<>();
        if (!object.isNull("themes")) {
            JSONArray jsonArray = object.optJSONArray("themes");
            for (int i = 0; i < jsonArray.length(); i++) {
                DateTheme theme = new DateTheme();
                JSONObject node = jsonArray.optJSONObject(i);
                theme.setTheme_id(node.optLong("theme_id"));
                theme.setImg_url(node.optString("img_url"));
                theme.setTheme_title(node.optString("theme_title"));
                theme.setIs_new(node.optBoolean("is_new"));
                theme.setIs_hot(node.optBoolean("is_hot"));
                theme.setHas_nodes(node.optBoolean("has_nodes"));
                theme.setHot_num(node.optInt("hot_num"));
                themeVector.add(theme);
            }
        }
        pageList.setList(themeVector);
        pageList.setHasNext(object.optBoolean("has_next"));
        pageList.setNextPage(object.optInt("page") + 1);
        return pageList;
    }

    /**
     * Reads one post with its author, likers, topics, comments, picture list and optional
     * long-form sections. last_id and has_next come from the outer answer. The post itself sits
     * under dynamic, which is dereferenced directly and so must be present.
     */
    public static Dynamic parseDynamicDetail(JSONObject object) {
        Dynamic dynamic = new Dynamic();
        dynamic.setLast_id(object.optLong("last_id"));
        dynamic.setHasNext(object.optBoolean("has_next"));
        JSONObject jsonObject = object.optJSONObject("dynamic");
        dynamic.setDynamicAudit(jsonObject.optInt("dynamic_audit"));
        dynamic.setDynamicId(jsonObject.optLong("dynamic_id"));
        dynamic.setContent(jsonObject.optString("content"));
        dynamic.setContent_replace(jsonObject.optString("content_replace"));
        dynamic.setDynamicType(jsonObject.optInt("dynamic_type"));
        dynamic.setTag_id(jsonObject.optString("tag_id"));
        dynamic.setImg(jsonObject.optString("img"));
        // Image sizes are set only when present, so a missing size keeps the Dynamic default
        // instead of NaN.
        if (!jsonObject.isNull("img_width")) {
            dynamic.setImgW(jsonObject.optDouble("img_width"));
        }
        if (!jsonObject.isNull("img_height")) {
            dynamic.setImgH(jsonObject.optDouble("img_height"));
        }
        dynamic.setVideo(jsonObject.optString("video"));
        dynamic.setZanNo(jsonObject.optInt("zan_no"));
        dynamic.setViewNo(jsonObject.optInt("view_no"));
        dynamic.setCommentNo(jsonObject.optInt("comment_no"));
        dynamic.setCreateTime(jsonObject.optString("create_time"));
        dynamic.setIsZan(jsonObject.optBoolean("is_zan"));
        User userbean = new User();
        // A missing author object still yields an empty User attached to the post, so getUser is
        // not null.
        JSONObject json2 = jsonObject.optJSONObject("user");
        if (json2 != null) {
            userbean.setUserId(json2.optLong("user_id"));
            userbean.setName(json2.optString("name"));
            userbean.setSex(json2.optInt("sex"));
            userbean.setHeadUrl(json2.optString("head_url"));
            userbean.setVipLevel(json2.optInt("vip_level"));
            userbean.setWorthLevel(json2.optInt("worth_level"));
            // A missing or null distance becomes 0.0.
            if (json2.isNull("distance")) {
                userbean.setDistance(Double.valueOf("0"));
            } else {
                userbean.setDistance(json2.optDouble("distance"));
            }
            // The author's online state is read from isonline here, while the page parsers read
            // online_type.
            userbean.setOnlineType(json2.optInt("isonline"));
            userbean.setSayHelloStep(json2.optInt("hello_step"));
            userbean.setLocCity(json2.optString("city"));
            userbean.setLocProvince(json2.optString("province"));
            userbean.setTemperament(json2.optInt("temperament"));
            userbean.setAge(json2.optInt("age"));
        }
        dynamic.setUser(userbean);

        // Likers carry an id, a name and a head URL here. The page parsers below read only the id
        // and name.
        ArrayList<User> zanlList = new ArrayList<>();
        JSONArray zan_listarray = jsonObject.optJSONArray("zan_list");
        if (zan_listarray != null) {
            for (int j = 0; j < zan_listarray.length(); j++) {
                JSONObject json1 = zan_listarray.optJSONObject(j);
                User user = new User();
                user.setUserId(json1.optLong("user_id"));
                user.setName(json1.optString("name"));
                user.setHeadUrl(json1.optString("head_url"));
                zanlList.add(user);
            }
        }
        dynamic.setZanlList(zanlList);

        ArrayList<Topics> topicList = new ArrayList<>();
        JSONArray topicArray = jsonObject.optJSONArray("topic");
        if (topicArray != null) {
            for (int i = 0; i < topicArray.length(); i++) {
                JSONObject node = topicArray.optJSONObject(i);
                Topics topics = new Topics();
                topics.setTopic_context(node.optString("topic_content"));
                topics.setTopic_id(node.optLong("topic_id"));
                topicList.add(topics);
            }
        }
        dynamic.setToppic(topicList);

        // Post comments keep user ids as strings. The reply target is read only when back_user_id
        // is present.
        ArrayList<DynamicComment> comments = new ArrayList<>();
        JSONArray commentsArray = jsonObject.optJSONArray("comments");
        if (commentsArray != null) {
            for (int i = 0; i < commentsArray.length(); i++) {
                JSONObject node = commentsArray.optJSONObject(i);
                DynamicComment dynamicComment = new DynamicComment();
                dynamicComment.setCommentId(node.optLong("comment_id"));
                dynamicComment.setUserId(node.optString("user_id"));
                dynamicComment.setName(node.optString("name"));
                dynamicComment.setContent(node.optString("content"));
                dynamicComment.setHeadUrl(node.optString("head_url"));
                dynamicComment.setCreateTime(node.optString("create_time"));
                // Every comment parsed here is tagged with type "1". The page parsers below leave
                // the type unset.
                dynamicComment.setType("1");
                if (!node.isNull("back_user_id")) {
                    dynamicComment.setBackUserId(node.optString("back_user_id"));
                    dynamicComment.setBackUserName(node.optString("back_user_name"));
                }
                comments.add(dynamicComment);
            }
        }
        dynamic.setComments(comments);

        // The picture list is always attached, possibly empty. Each picture keeps both full and
        // small URLs, its size and its position index.
        ArrayList<MultiPictureBean> multiPictureBeans = new ArrayList<>();
        JSONArray img_file_list = jsonObject.optJSONArray("img_file_list");
        if (img_file_list != null) {
            for (int i = 0; i < img_file_list.length(); i++) {
                JSONObject node = img_file_list.optJSONObject(i);
                MultiPictureBean multiPictureBean = new MultiPictureBean();
                multiPictureBean.setImgUrl(node.optString("img_url"));
                multiPictureBean.setImgSmallUrl(node.optString("img_small_url"));
                multiPictureBean.setImgWidth(node.optDouble("img_width"));
                multiPictureBean.setImgHeight(node.optDouble("img_height"));
                multiPictureBean.setImgIdx(node.optInt("img_idx"));
                multiPictureBeans.add(multiPictureBean);
            }
        }
        dynamic.setImgFileList(multiPictureBeans);

        JSONArray long_content = jsonObject.optJSONArray("long_content");

        // Long-form sections are attached only when long_content is an array. Otherwise
        // longContents keeps its default rather than an empty list. Missing section sizes become
        // 0.0.
        if (long_content != null) {
            ArrayList<LongContentSection> longContentSections = new ArrayList<>();
            for (int i = 0; i < long_content.length(); i++) {
                LongContentSection longContentSection = new LongContentSection();
                JSONObject node = long_content.optJSONObject(i);
                longContentSection.setContent(node.optString("content"));
                longContentSection.setImg(node.optString("img"));

                if (!node.isNull("img_width")) {
                    longContentSection.setImg_width(node.optDouble("img_width"));
                } else {
                    longContentSection.setImg_width(0.0);
                }

                if (!node.isNull("img_height")) {
                    longContentSection.setImg_height(node.optDouble("img_height"));
                } else {
                    longContentSection.setImg_height(0.0);
                }

                longContentSections.add(longContentSection);
            }
            dynamic.setLongContents(longContentSections);
        }

        return dynamic;
    }

    /**
     * Parses a feed page that pages by cursor. The list is attached to the PageList first, so
     * every return path, including the early one when json is missing, carries a non-null,
     * possibly empty list.
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject object) {
        PageList<Dynamic> dynamicPageList = new PageList<>();
        Vector<Dynamic> dynamicVector = new Vector<>();
        dynamicPageList.setList(dynamicVector);

        if (object.isNull("json")) {
            return dynamicPageList;
        }

        JSONArray jsonArray = object.optJSONArray("json");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Dynamic dynamic = new Dynamic();
                JSONObject node = jsonArray.optJSONObject(i);

                dynamic.setDynamicAudit(node.optInt("dynamic_audit"));
                dynamic.setDynamicId(node.optLong("dynamic_id"));
                dynamic.setContent(node.optString("content"));
                dynamic.setContent_replace(node.optString("content_replace"));
                dynamic.setDynamicType(node.optInt("dynamic_type"));
                dynamic.setTag_id(node.optString("tag_id"));
                dynamic.setImg(node.optString("img"));
                if (!node.isNull("img_width")) {
                    dynamic.setImgW(node.optDouble("img_width"));
                }
                if (!node.isNull("img_height")) {
                    dynamic.setImgH(node.optDouble("img_height"));
                }
                dynamic.setVideo(node.optString("video"));
                dynamic.setZanNo(node.optInt("zan_no"));
                dynamic.setViewNo(node.optInt("view_no"));
                dynamic.setCommentNo(node.optInt("comment_no"));
                dynamic.setCreateTime(node.optString("create_time"));
                dynamic.setIsZan(node.optBoolean("is_zan"));
                User user = new User();
                // A post without an author object still gets an empty User.
                JSONObject json2 = node.optJSONObject("user");
                if (json2 != null) {
                    user.setUserId(json2.optLong("user_id"));
                    user.setName(json2.optString("name"));
                    user.setSex(json2.optInt("sex"));
                    user.setHeadUrl(json2.optString("head_url"));
                    user.setVipLevel(json2.optInt("vip_level"));
                    user.setWorthLevel(json2.optInt("worth_level"));
                    // A missing or null author distance becomes 0.0.
                    if (json2.isNull("distance")) {
                        user.setDistance(Double.valueOf("0"));
                    } else {
                        user.setDistance(json2.optDouble("distance"));
                    }

                    user.setOnlineType(json2.optInt("online_type"));
                    user.setLocCity(json2.optString("city"));
                    user.setLocProvince(json2.optString("province"));
                    user.setTemperament(json2.optInt("temperament"));
                    user.setAge(json2.optInt("age"));
                }
                dynamic.setUser(user);

                // Likers here keep only an id and a name.
                ArrayList<User> zanlList = new ArrayList<>();
                JSONArray zan_listarray = node.optJSONArray("zan_list");
                if (zan_listarray != null) {
                    for (int j = 0; j < zan_listarray.length(); j++) {
                        JSONObject json1 = zan_listarray.optJSONObject(j);
                        User user1 = new User();
                        user1.setUserId(json1.optLong("user_id"));
                        user1.setName(json1.optString("name"));
                        zanlList.add(user1);
                    }
                }
                dynamic.setZanlList(zanlList);

                ArrayList<Topics> topics = new ArrayList<>();
                JSONArray topicArray = node.optJSONArray("topic");
                if (topicArray != null) {
                    for (int m = 0; m < topicArray.length(); m++) {
                        JSONObject node1 = topicArray.optJSONObject(m);
                        Topics topic = new Topics();
                        topic.setTopic_context(node1.optString("topic_content"));
                        topic.setTopic_id(node1.optLong("topic_id"));
                        topics.add(topic);
                    }
                }
                dynamic.setToppic(topics);

                // Comments here keep id, author, content, create time and an optional reply
                // target, with no type tag.
                ArrayList<DynamicComment> comments = new ArrayList<>();


                JSONArray commentsArray = node.optJSONArray("comments");
                if (commentsArray != null) {
                    for (int k = 0; k < commentsArray.length(); k++) {
                        JSONObject node2 = commentsArray.optJSONObject(k);
                        DynamicComment comment = new DynamicComment();
                        comment.setCommentId(node2.optLong("comment_id"));

                        comment.setUserId(node2.optString("user_id"));
                        comment.setName(node2.optString("name"));
                        comment.setContent(node2.optString("content"));
                        comment.setCreateTime(node2.optString("create_time"));
                        if (!node2.isNull("back_user_id")) {
                            comment.setBackUserId(node2.optString("back_user_id"));
                            comment.setBackUserName(node2.optString("back_user_name"));
                        }
                        comments.add(comment);
                    }
                }
                dynamic.setComments(comments);

                ArrayList<MultiPictureBean> multiPictureBeans = new ArrayList<>();//多图片
                JSONArray img_file_list = node.optJSONArray("img_file_list");

                if (img_file_list != null) {
                    for (int j = 0; j < img_file_list.length(); j++) {
                        JSONObject node2 = img_file_list.optJSONObject(j);
                        MultiPictureBean multiPictureBean = new MultiPictureBean();
                        multiPictureBean.setImgUrl(node2.optString("img_url"));
                        multiPictureBean.setImgSmallUrl(node2.optString("img_small_url"));
                        multiPictureBean.setImgWidth(node2.optDouble("img_width"));
                        multiPictureBean.setImgHeight(node2.optDouble("img_height"));
                        multiPictureBean.setImgIdx(node2.optInt("img_idx"));
                        multiPictureBeans.add(multiPictureBean);
                    }
                }
                dynamic.setImgFileList(multiPictureBeans);
                dynamicVector.add(dynamic);
            }
        }

        // When more posts exist, the cursor is the id of the last post in this batch, turned into
        // a string. For example, a last post id of 8812 gives lastId "8812". When has_next is
        // false or absent, hasNext and lastId keep the PageList defaults.
        if (object.optBoolean("has_next", false)) {
            dynamicPageList.setLastId("" + dynamicVector.get(dynamicVector.size() - 1).getDynamicId());
            dynamicPageList.setHasNext(true);
        }
        return dynamicPageList;
    }

    /**
     * Uses the same post layout as parseDynamicPage but pages by number instead of by cursor.
     * Compared with that method, no audit state is read and comments carry no create time.
     */
    public static PageList<Dynamic> parseDynamicPageByPage(JSONObject object) {
        PageList<Dynamic> dynamicPageList = new PageList<>();
        Vector<Dynamic> dynamicVector = new Vector<>();
        dynamicPageList.setList(dynamicVector);

        // A missing or null json returns the attached empty list with hasNext and nextPage at
        // their defaults.
        if (object.isNull("json")) {
            return dynamicPageList;
        }

        JSONArray jsonArray = object.optJSONArray("json");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Dynamic dynamic = new Dynamic();
                JSONObject node = jsonArray.optJSONObject(i);

                dynamic.setDynamicId(node.optLong("dynamic_id"));
                dynamic.setContent(node.optString("content"));
                dynamic.setContent_replace(node.optString("content_replace"));
                dynamic.setDynamicType(node.optInt("dynamic_type"));
                dynamic.setTag_id(node.optString("tag_id"));
                dynamic.setImg(node.optString("img"));
                if (!node.isNull("img_width")) {
                    dynamic.setImgW(node.optDouble("img_width"));
                }
                if (!node.isNull("img_height")) {
                    dynamic.setImgH(node.optDouble("img_height"));
                }
                dynamic.setVideo(node.optString("video"));
                dynamic.setZanNo(node.optInt("zan_no"));
                dynamic.setViewNo(node.optInt("view_no"));
                dynamic.setCommentNo(node.optInt("comment_no"));
                dynamic.setCreateTime(node.optString("create_time"));
                dynamic.setIsZan(node.optBoolean("is_zan"));
                User user = new User();
                JSONObject json2 = node.optJSONObject("user");
                if (json2 != null) {
                    user.setUserId(json2.optLong("user_id"));
                    user.setName(json2.optString("name"));
                    user.setSex(json2.optInt("sex"));
                    user.setAge(json2.optInt("age"));
                    user.setTemperament(json2.optInt("temperament"));
                    user.setHeadUrl(json2.optString("head_url"));
                    user.setVipLevel(json2.optInt("vip_level"));
                    user.setWorthLevel(json2.optInt("worth_level"));
                    if (json2.isNull("distance")) {
                        user.setDistance(Double.valueOf("0"));
                    } else {
                        user.setDistance(json2.optDouble("distance"));
                    }
                    user.setOnlineType(json2.optInt("online_type"));
                    user.setLocCity(json2.optString("city"));
                    user.setLocProvince(json2.optString("province"));
                }
                dynamic.setUser(user);

                ArrayList<Topics> topics = new ArrayList<>();
                JSONArray topicArray = node.optJSONArray("topic");
                if (topicArray != null) {
                    for (int m = 0; m < topicArray.length(); m++) {
                        JSONObject node1 = topicArray.optJSONObject(m);
                        Topics topic = new Topics();
                        topic.setTopic_context(node1.optString("topic_content"));
                        topic.setTopic_id(node1.optLong("topic_id"));
                        topics.add(topic);
                    }
                }
                dynamic.setToppic(topics);

                ArrayList<User> zanList = new ArrayList<>();
                JSONArray zanArray = node.optJSONArray("zan_list");
                if (zanArray != null) {
                    for (int j = 0; j < zanArray.length(); j++) {
                        JSONObject node1 = zanArray.optJSONObject(j);
                        User user1 = new User();
                        user1.setUserId(node1.optLong("user_id"));
                        user1.setName(node1.optString("name"));
                        zanList.add(user1);
                    }
                }
                dynamic.setZanlList(zanList);

                ArrayList<DynamicComment> comments = new ArrayList<>();
                JSONArray commentsArray = node.optJSONArray("comments");
                if (commentsArray != null) {
                    for (int k = 0; k < commentsArray.length(); k++) {
                        JSONObject node2 = commentsArray.optJSONObject(k);
                        DynamicComment comment = new DynamicComment();
                        comment.setCommentId(node2.optLong("comment_id"));
                        comment.setUserId(node2.optString("user_id"));
                        comment.setName(node2.optString("name"));
                        comment.setContent(node2.optString("content"));
                        if (!node2.isNull("back_user_id")) {
                            comment.setBackUserId(node2.optString("back_user_id"));
                            comment.setBackUserName(node2.optString("back_user_name"));
                        }
                        comments.add(comment);
                    }
                }
                dynamic.setComments(comments);

                ArrayList<MultiPictureBean> multiPictureBeans = new ArrayList<>();//多图片
                JSONArray img_file_list = node.optJSONArray("img_file_list");
                if (img_file_list != null) {
                    for (int j = 0; j < img_file_list.length(); j++) {
                        JSONObject node2 = img_file_list.optJSONObject(j);
                        MultiPictureBean multiPictureBean = new MultiPictureBean();
                        multiPictureBean.setImgUrl(node2.optString("img_url"));
                        multiPictureBean.setImgSmallUrl(node2.optString("img_small_url"));
                        multiPictureBean.setImgWidth(node2.optDouble("img_width"));
                        multiPictureBean.setImgHeight(node2.optDouble("img_height"));
                        multiPictureBean.setImgIdx(node2.optInt("img_idx"));
                        multiPictureBeans.add(multiPictureBean);
                    }
                }
                dynamic.setImgFileList(multiPictureBeans);

                dynamicVector.add(dynamic);
            }
        }

        // nextPage is set to page + 1 only when has_next is true. For example, page 1 with more
        // data gives 2.
        if (object.optBoolean("has_next", false)) {
            dynamicPageList.setNextPage(object.optInt("page") + 1);
            dynamicPageList.setHasNext(true);
        }

        return dynamicPageList;
    }

    /**
     * Assembles the home screen from independent sections: topic tiles, one notice, the ad banners
     * and the first page of posts. Each section is built even when its key is missing, so the Home
     * always has non-null topic, ad and post lists and a Notice object, possibly empty.
     */
    public static Home parseHome(JSONObject object) {
        Home home = new Home();

        home.setFreashImgLoc(object.optString("nearby_img"));
        home.setRankImgLoc(object.optString("ranking_img"));
        home.setAdIsShow(object.optInt("ad_isshow"));
        List<Topic> topics = new ArrayList<>();
        if (!object.isNull("topic")) {
            JSONArray topicArray = object.optJSONArray("topic");
            for (int i = 0; i < topicArray.length(); i++) {
                JSONObject node = topicArray.optJSONObject(i);
                Topic topic = new Topic();
                topic.setTopicID(node.optLong("topic_id"));
                topic.setTopicContent(node.optString("topic_content"));
                topic.setTopicImg(node.optString("topic_img"));
                topic.setType(node.optInt("type"));
                topics.add(topic);
            }
        }
        home.setTopics(topics);

        // The Notice is created before the check and stored either way, so a missing notice gives
        // an empty Notice rather than null.
        Notice notice = new Notice();
        if (!object.isNull("notice")) {
            JSONObject node = object.optJSONObject("notice");
            notice.setContent(node.optString("content"));
            notice.setTag(node.optString("tag"));
            notice.setType(node.optInt("type"));
        }
        home.setNotice(notice);

        // Each ad keeps three tags, an image and a VIP display flag. tag3 is read as an int, while
        // the other tags are strings.
        List<Ad> ads = new ArrayList<>();
        if (!object.isNull("ad")) {//这里为null不赋值
            JSONArray ad = object.optJSONArray("ad");
            for (int i2 = 0; i2 < ad.length(); i2++) {
                Ad ad1 = new Ad();
                JSONObject o2 = ad.optJSONObject(i2);
                ad1.setType(o2.optInt("type"));
                ad1.setTag(o2.optString("tag"));
                ad1.setTag2(o2.optString("tag2"));
                ad1.setTag3(o2.optInt("tag3"));
                ad1.setImg_url(o2.optString("img_url"));
                ad1.setIsVipShow(o2.optInt("isvip_show"));
                ads.add(ad1);
            }
        }
        home.setAds(ads);
        HomeDynamicList homeDynamicList = new HomeDynamicList();
        List<Dynamic> dynamics = new ArrayList<>();
        if (!object.isNull("dynamic")) {
            JSONArray dynamicsJsonArray = object.optJSONArray("dynamic");
            for (int i = 0; i < dynamicsJsonArray.length(); i++) {
                JSONObject node = dynamicsJsonArray.optJSONObject(i);
                Dynamic dynamic = new Dynamic();
                dynamic.setDynamicId(node.optLong("dynamic_id"));
                dynamic.setContent(node.optString("content"));
                // Each post starts unclicked. This flag is not read from the answer.
                dynamic.setClick(false);
                dynamic.setContent_replace(node.optString("content_replace"));

                // dynamic_type is set only when present.
                if (!node.isNull("dynamic_type")) {
                    dynamic.setDynamicType(node.optInt("dynamic_type"));
                }

                // Home posts carry their topics under dynamic_topic as Topic beans, not under
                // topic as Topics like the feed parsers.
                List<Topic> topics_1 = new ArrayList<>();
                if (!node.isNull("dynamic_topic")) {
                    JSONArray dynamic_topicsArray = node.optJSONArray("dynamic_topic");
                    for (int j = 0; j < dynamic_topicsArray.length(); j++) {
                        JSONObject node2 = dynamic_topicsArray.optJSONObject(j);
                        Topic topic = new Topic();
                        topic.setTopicID(node2.optLong("topic_id"));
                        topic.setTopicContent(node2.optString("topic_content"));
                        topics_1.add(topic);
                    }
                }
                dynamic.setTopics(topics_1);

                dynamic.setTag_id(node.optString("tag_id"));
                dynamic.setImgListSize(node.optInt("img_list_size"));
                dynamic.setImg(node.optString("img"));
                dynamic.setImg2(node.optString("img2"));
                if (!node.isNull("img_width")) {
                    dynamic.setImgW(node.optDouble("img_width"));
                }
                if (!node.isNull("img_height")) {
                    dynamic.setImgH(node.optDouble("img_height"));
                }

                // The second image's size defaults to 0.0 when missing, while the first image's
                // size is left unset in that case.
                if (!node.isNull("img2_width")) {
                    dynamic.setImg2W(node.optDouble("img2_width"));
                } else {
                    dynamic.setImg2W(0.0);
                }

                if (!node.isNull("img2_height")) {
                    dynamic.setImg2H(node.optDouble("img2_height"));
                } else {
                    dynamic.setImg2H(0.0);
                }

                dynamic.setVideo(node.optString("video"));
                dynamic.setViewNo(node.optInt("view_no"));
                dynamic.setZanNo(node.optInt("zan_no"));
                dynamic.setCommentNo(node.optInt("comment_no"));
                dynamic.setIsZan(node.optBoolean("is_zan"));
                dynamic.setCreateTime(node.optString("create_time"));
                User user = new User();
                // A post without a user object still gets an empty User. Here distance is stored
                // straight from optDouble, so a missing distance becomes NaN rather than 0.0.
                if (!node.isNull("user")) {
                    JSONObject userJson = node.optJSONObject("user");
                    user.setUserId(userJson.optLong("user_id"));
                    user.setName(userJson.optString("name"));
                    user.setSex(userJson.optInt("sex"));
                    user.setAge(userJson.optInt("age"));
                    user.setTemperament(userJson.optInt("temperament"));
                    user.setHeadUrl(userJson.optString("head_url"));
                    user.setVipLevel(userJson.optInt("vip_level"));
                    user.setWorthLevel(userJson.optInt("worth_level"));
                    user.setDistance(userJson.optDouble("distance"));
                    user.setCity(userJson.optString("city"));
                    user.setProvince(userJson.optString("province"));
                    user.setSayHelloStep(userJson.optInt("hello_step"));
                }
                dynamic.setUser(user);
                dynamics.add(dynamic);
            }
        }
        homeDynamicList.setDynamics(dynamics);
        // The post list pages by number: page + 1 and has_next are copied regardless of how many
        // posts were read.
        homeDynamicList.setNextPage(object.optInt("page") + 1);
        homeDynamicList.setHasNext(object.optBoolean("has_next"));
        Logger.debug("xxx", "fffffffffffffffffff      " + object.optBoolean("has_next"));
        home.setDynamicList(homeDynamicList);

        return home;
    }

    /**
     * Returns null, not an empty list, when present_list is missing or null. An empty array gives
     * an empty list.
     */
    public static List<Present> parsePresentList(JSONObject object) {
        if (object.isNull("present_list")) {
            return null;
        }

        List<Present> presentList = new ArrayList<>();
        JSONArray present_listArray = object.optJSONArray("present_list");
        for (int i = 0; i < present_listArray.length(); i++) {
            JSONObject node = present_listArray.optJSONObject(i);
            Present present = new Present();
            present.setId(node.optInt("id"));
            present.setName(node.optString("name"));
            present.setType(node.optInt("type"));
            present.setImgUrl(node.optString("img_url"));
            present.setfCoin(node.optInt("f_coin"));
            presentList.add(present);
        }
        return presentList;
    }

    /**
     * A missing or null brand gives an empty vector. Brand ids are kept as strings.
     */
    public static Vector<Brand> parseBrandList(JSONObject object) {
        Vector<Brand> brands = new Vector<>();
        if (object.isNull("brand")) {
            return brands;
        }

        JSONArray brandJsonArray = object.optJSONArray("brand");
        for (int i = 0; i < brandJsonArray.length(); i++) {
            JSONObject node = brandJsonArray.optJSONObject(i);
            Brand brand = new Brand();
            brand.setId(node.optString("id"));
            brand.setImgUrl(node.optString("img_url"));
            brands.add(brand);
        }
        return brands;
    }


    /**
     * A missing or null special gives an empty vector. Ids are kept as strings, as in
     * parseBrandList.
     */
    public static Vector<Special> parseSpecialList(JSONObject object) {
        Vector<Special> specials = new Vector<>();
        if (object.isNull("special")) {
            return specials;
        }

        JSONArray specialJsonArray = object.optJSONArray("special");
        for (int i = 0; i < specialJsonArray.length(); i++) {
            JSONObject node = specialJsonArray.optJSONObject(i);
            Special special = new Special();
            special.setId(node.optString("id"));
            special.setImgUrl(node.optString("img_url"));
            specials.add(special);
        }
        return specials;
    }

    /**
     * Pages users by a time mark instead of a page number. The attached list is non-null on every
     * path.
     */
    public static PageList<User> parseUserPageByTimeMark(JSONObject object) {
        PageList<User> pageList = new PageList<>();
        Vector<User> userVector = new Vector<>();
        pageList.setList(userVector);

        if (object.isNull("persons")) {
            return pageList;
        }

        JSONArray jsonArray = object.optJSONArray("persons");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                User user = new User();
                user.setUserId(node.optLong("user_id"));
                user.setName(node.optString("name"));
                user.setAge(node.optInt("age"));
                user.setSex(node.optInt("sex"));
                user.setHeadUrl(node.optString("head_url"));
                user.setHeadUrlSrc(node.optString("head_url_source"));
                user.setVipLevel(node.optInt("vip_level"));
                user.setTemperament(node.optInt("temperament"));
                user.setWorthLevel(node.optInt("worth_level"));
                user.setOnlineType(node.optInt("online_type"));
                user.setSignature(node.optString("signature"));
                user.setDate_id(node.optLong("date_id"));
                user.setHello_status(node.optInt("hello_status"));
                user.setContact_status(node.optInt("contact_status"));

                // A missing or null distance becomes 0.0.
                if (node.isNull("distance")) {
                    user.setDistance(Double.valueOf("0"));
                } else {
                    user.setDistance(node.optDouble("distance"));
                }
                userVector.add(user);
            }
        }

        // lastId is set from time_mark on every call, even when has_next is false, and a missing
        // mark gives "0". For example, a time_mark of 5230 gives lastId "5230".
        pageList.setLastId("" + object.optLong("time_mark"));
        pageList.setHasNext(object.optBoolean("has_next"));

        Logger.debug("aaa", "" + object.optBoolean("has_next"));
        return pageList;
    }

    /**
     * Reads owned or listed clothes. nextPage is always page + 1, whatever has_next says, unlike
     * parseGoodsPage.
     */
    public static PageList<Goods> parseClothesPage(JSONObject object) {
        PageList<Goods> pageList = new PageList<>();
        Vector<Goods> goodsVector = new Vector<>();
        pageList.setList(goodsVector);

        if (!object.isNull("clothes")) {
            JSONArray jsonArray = object.optJSONArray("clothes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(node.optLong("id"));
                goods.setName(node.optString("name"));
                goods.setImgUrl(node.optString("img_url"));
                goods.setAddWorth(node.optInt("add_worth"));
                goods.setAddGlamour(node.optInt("add_glamour"));
                goods.setLimitWorth(node.optInt("limit_worth"));
                goods.setLimitGlamour(node.optInt("limit_glamour"));
                goods.setIsEquip(node.optInt("is_equip"));
                goods.setSex(node.optInt("sex"));
                goods.setLevel(node.optInt("level"));
                goods.setCategory(node.optInt("category"));
                goods.setPayType(node.optInt("pay_type"));

                if (node.isNull("price")) {
                    goods.setPrice(Double.valueOf("0"));
                } else {
                    goods.setPrice(node.optDouble("price"));
                }

                // The giver is attached only when fromwho is present and carries just an id and a
                // name.
                if (!node.isNull("fromwho")) {
                    JSONObject fromWho = node.optJSONObject("fromwho");
                    User user = new User();
                    user.setUserId(fromWho.optLong("user_id"));
                    user.setName(fromWho.optString("name"));
                    goods.setFromWho(user);
                }
                goodsVector.add(goods);
            }
        }
        pageList.setNextPage(object.optInt("page") + 1);
        pageList.setHasNext(object.optBoolean("has_next"));
        return pageList;
    }

    /**
     * has_next and nextPage are read only when the goods array is non-empty. An empty or missing
     * array leaves both at the PageList defaults. nextPage is then set only when hasNext is true.
     */
    public static PageList<Goods> parseGoodsPage(JSONObject object) {
        PageList<Goods> pageList = new PageList<>();
        Vector<Goods> goodsVector = new Vector<>();
        pageList.setList(goodsVector);
        if (!object.isNull("goods")) {
            JSONArray jsonArray = object.optJSONArray("goods");

            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject node = jsonArray.optJSONObject(i);
                    Goods goods = new Goods();
                    goods.setId(node.optLong("id"));
                    goods.setSex(node.optInt("sex"));
                    goods.setName(node.optString("name"));
                    goods.setImgUrl(node.optString("img_url"));
                    // Both prices default to 0.0 when absent or null.
                    if (node.isNull("price_coin")) {
                        goods.setPriceCoin(Double.valueOf("0"));
                    } else {
                        goods.setPriceCoin(node.optDouble("price_coin"));
                    }

                    if (node.isNull("price_fcoin")) {
                        goods.setPriceFcoin(Double.valueOf("0"));
                    } else {
                        goods.setPriceFcoin(node.optDouble("price_fcoin"));
                    }

                    goods.setAddWorth(node.optInt("add_worth"));
                    goods.setAddGlamour(node.optInt("add_glamour"));
                    goods.setLimitWorth(node.optInt("limit_worth"));
                    goods.setLimitGlamour(node.optInt("limit_glamour"));
                    goods.setLevel(node.optInt("level"));
                    // tag_id is set only when present, so a missing tag keeps the Goods default.
                    if (!node.isNull("tag_id")) {
                        goods.setTagId(node.optInt("tag_id"));
                    }
                    goodsVector.add(goods);
                }
                pageList.setHasNext(object.optBoolean("has_next", false));
                if (pageList.hasNext()) {
                    pageList.setNextPage(object.optInt("page") + 1);
                }
            }
        }
        return pageList;
    }

    /**
     * Reads the same PayTag bean as parseStamp but from different keys: text from text2, price
     * from price and msg from msg. A missing pay_tag gives an empty vector.
     */
    public static Vector<PayTag> parsePayTagList(JSONObject object) {
        Vector<PayTag> payTags = new Vector<>();
        JSONArray pay_tagArray = object.optJSONArray("pay_tag");
        if (pay_tagArray != null) {
            for (int i = 0; i < pay_tagArray.length(); i++) {
                JSONObject node = pay_tagArray.optJSONObject(i);
                PayTag payTag = new PayTag();
                payTag.setId(node.optLong("id"));
                payTag.setType(node.optInt("type"));
                payTag.setText(readStringOrNull(node, "text2"));
                payTag.setPrice(readStringOrNull(node, "price"));
                payTag.setMsg(readStringOrNull(node, "msg"));
                payTag.setMoneySymbol(readStringOrNull(node, "moneysymbol"));
                payTag.setAft_tax_price(readStringOrNull(node, "aft_tax_price"));
                payTag.setCompany(readStringOrNull(node, "company"));
                payTags.add(payTag);
            }
        }
        return payTags;
    }

    /**
     * Reads a user page that carries follow data such as accept type, operate time and follow
     * status. The list is attached first, so it is non-null on every path.
     */
    public static PageList<User> parsePersonPageWithFollow(JSONObject object) {
        PageList<User> userPageList = new PageList<>();
        Vector<User> userVector = new Vector<>();
        userPageList.setList(userVector);

        if (object.isNull("persons")) {
            return userPageList;
        }

        JSONArray jsonArray = object.optJSONArray("persons");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                User user = new User();
                user.setUserId(node.optLong("user_id"));
                user.setName(node.optString("name"));
                user.setAge(node.optInt("age"));
                user.setSex(node.optInt("sex"));
                user.setHeadUrl(node.optString("head_url"));
                user.setVipLevel(node.optInt("vip_level"));
                user.setTemperament(node.optInt("temperament"));
                user.setWorthLevel(node.optInt("worth_level"));
                user.setSignature(node.optString("signature"));
                user.setAcceptType(node.optInt("accept_type"));
                user.setOnlineType(node.optInt("online_type"));

                // A missing or null distance becomes 0.0.
                if (node.isNull("distance")) {
                    user.setDistance(Double.valueOf("0"));
                } else {
                    user.setDistance(node.optDouble("distance"));
                }

                user.setOperateTime(node.optString("operate_time"));
                user.setFollowStatus(node.optInt("follow_status"));

                userVector.add(user);
            }
        }
        // nextPage becomes page + 1 and hasNext becomes true only when has_next is true. Otherwise
        // both keep their defaults.
        if (object.optBoolean("has_next", false)) {
            userPageList.setNextPage(object.optInt("page") + 1);
            userPageList.setHasNext(true);
        }
        return userPageList;
    }

    /**
     * Reads a plain user list with no paging, distance or online state. A missing persons array
     * gives an empty vector.
     */
    public static Vector<User> parsePersonList(JSONObject object) {
        Vector<User> userVector = new Vector<>();

        JSONArray jsonArray = object.optJSONArray("persons");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                User user = new User();
                user.setUserId(node.optLong("user_id"));
                user.setName(node.optString("name"));
                user.setAge(node.optInt("age"));
                user.setSex(node.optInt("sex"));
                user.setHeadUrl(node.optString("head_url"));
                user.setVipLevel(node.optInt("vip_level"));
                user.setTemperament(node.optInt("temperament"));
                user.setWorthLevel(node.optInt("worth_level"));
                user.setSignature(node.optString("signature"));
                user.setAcceptType(node.optInt("accept_type"));
                user.setOperateTime(node.optString("operate_time"));

                userVector.add(user);
            }
        }

        return userVector;
    }


    /**
     * Reads the picture wall. A missing, null or empty pic array gives an empty list. Each Pic
     * starts with its add and edit flags off, since those are not read from the answer.
     */
    public static List<Pic> parsePicList(JSONObject object) {
        List<Pic> pics = new ArrayList<>();

        if (!object.isNull("pic")) {
            JSONArray picArray = object.optJSONArray("pic");
            if (picArray == null || picArray.length() == 0) {
                return pics;
            }

            for (int i = 0; i < picArray.length(); i++) {
                JSONObject node = picArray.optJSONObject(i);
                Pic pic = new Pic();
                pic.setId(node.optLong("pic_id"));
                pic.setSmallUrl(node.optString("small_url"));
                pic.setUrl(node.optString("url"));
                pic.setDynamicId(node.optLong("dynamic_id"));
                pic.setImgIdx(node.optInt("img_idx"));
                pic.setZanNum(node.optInt("zan_num"));
                pic.setCommentNum(node.optInt("comment_num"));
                pic.setViewNum(node.optInt("view_num"));
                pic.setPhotoAudit(node.optInt("photo_audit"));
                pic.setAdd(false);
                pic.setEdiit(false);
                pics.add(pic);
            }
        }
        return pics;
    }

    /**
     * Copies the name array as strings, in order. A missing or null name gives an empty list.
     */
    public static LinkedList<String> parseNameList(JSONObject object){
        LinkedList<String> nameList = new LinkedList<>();
        if(!object.isNull("name")){
            JSONArray nameArray = object.optJSONArray("name");
            for(int i = 0;i<nameArray.length();i++){
                nameList.add(nameArray.optString(i));
            }
        }
        return nameList;
    }

    /**
     * Reads a page of dates. The list is attached only after the loop, so the early return for a
     * missing json leaves it at the PageList default. Each item's sponsor object is dereferenced
     * directly.
     */
    public static PageList<AppointmentMessage> parseDateMessagePage(JSONObject object) {
        PageList<AppointmentMessage> dateMessagePageList = new PageList<>();
        Vector<AppointmentMessage> messageVector = new Vector<>();

        if (object.isNull("json")) {
            return dateMessagePageList;
        }

        JSONArray jsonArray = object.optJSONArray("json");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject node = jsonArray.optJSONObject(i);
            AppointmentMessage message = new AppointmentMessage();
            User user = new User();
            message.setDateAudit(node.optInt("date_audit"));
            message.setAddress(node.optString("address"));
            message.setIsByCar(node.optInt("by_car"));

            if (node.isNull("coin")) {
                message.setCoin(Double.valueOf("0"));
            } else {
                message.setCoin(node.optDouble("coin"));
            }

            message.setContent(node.optString("content"));
            message.setCreateDateTime(node.optString("create_at"));
            message.setDateID(node.optLong("date_id"));
            message.setDateType(node.optString("date_type"));

            message.setDateTime(node.optString("datetime"));
            message.setIsLimit(node.optInt("is_limit"));
            message.setCommentNum(node.optInt("comment_no"));
            message.setPayType(node.optInt("pay_type"));
            message.setReplyNum(node.optInt("reply_no"));
            message.setBrowseNum(node.optInt("read_no"));
            message.setTheme(node.optString("theme"));
            message.setHasVideo(node.optInt("has_video"));
            message.setIsLimit(node.optInt("is_limit"));
            message.setThemeID(node.optLong("theme_id"));
            message.setDateStatus(node.optInt("status"));
            message.setIsReply(node.optInt("is_reply"));

            if (!node.isNull("img_url")) {
                message.setDateImgURL(node.optString("img_url"));
            }

            JSONObject sponsorJson = node.optJSONObject("sponsor");
            // Distance comes from each date item, not from its sponsor, and defaults to 0.0.
            if (node.isNull("distance")) {
                user.setDistance(Double.valueOf("0"));
            } else {
                user.setDistance(node.optDouble("distance"));
            }

            user.setHeadUrl(sponsorJson.optString("head_url"));
            user.setHeadUrlSrc(sponsorJson.optString("head_url_source"));
            user.setName(sponsorJson.optString("name"));
            user.setUserId(sponsorJson.optLong("user_id"));
            user.setAge(sponsorJson.optInt("age"));
            user.setSex(sponsorJson.optInt("sex"));
            user.setCredit(sponsorJson.optInt("credit"));
            user.setVipLevel(sponsorJson.optInt("vip_level"));
            user.setWorthLevel(sponsorJson.optInt("worth_level"));
            user.setTemperament(sponsorJson.optInt("temperament"));
            message.setSponsor(user);
            messageVector.add(message);
        }
        dateMessagePageList.setList(messageVector);
        // nextPage is page + 1, and it is set only when has_next is true.
        if (object.optBoolean("has_next", false)) {
            dateMessagePageList.setNextPage(object.optInt("page") + 1);
            dateMessagePageList.setHasNext(true);
        }
        return dateMessagePageList;
    }

    /**
     * Returns null, not an empty list, when gifts is missing or null. Prices are set only when
     * present, so an absent price keeps the Goods default rather than NaN.
     */
    public static ArrayList<Goods> parseGiftList(JSONObject object) {
        ArrayList<Goods> userGoodsList = new ArrayList<>();

        if (object.isNull("gifts")) {
            return null;
        }

        JSONArray jsonArray = object.optJSONArray("gifts");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject node = jsonArray.optJSONObject(i);
            Goods goods = new Goods();
            goods.setId(node.optLong("id"));
            goods.setName(node.optString("gift_name"));
            goods.setLevel(node.optInt("gift_level"));
            goods.setImgUrl(node.optString("gift_img"));
            goods.setSex(node.optInt("gift_sex"));

            if (!node.isNull("price_coin")) {
                goods.setPriceCoin(node.optDouble("price_coin"));
            }

            if (!node.isNull("price_fcoin")) {
                goods.setPriceFcoin(node.optDouble("price_fcoin"));
            }

            userGoodsList.add(goods);
        }
        return userGoodsList;
    }

    /**
     * Every field is either the number sent or null, never a default, so callers can tell an
     * absent rate apart from a rate of 0. For example, H 5 with no F gives H = 5.0 and F = null.
     */
    public static Extrapay parseExtraPay(JSONObject object) {
        Extrapay extrapay = new Extrapay();

        if (object.isNull("H")) {
            extrapay.setH(null);
        } else {
            extrapay.setH(object.optDouble("H"));
        }

        if (object.isNull("F")) {
            extrapay.setF(null);
        } else {
            extrapay.setF(object.optDouble("F"));
        }

        if (object.isNull("H_rate")) {
            extrapay.setH_rate(null);
        } else {
            extrapay.setH_rate(object.optDouble("H_rate"));
        }

        if (object.isNull("F_rate")) {
            extrapay.setF_rate(null);
        } else {
            extrapay.setF_rate(object.optDouble("F_rate"));
        }

        if (object.isNull("recycle_H_rate")) {
            extrapay.setRecycle_h_rate(null);
        } else {
            extrapay.setRecycle_h_rate(object.optDouble("recycle_H_rate"));
        }

        if (object.isNull("recycle_F_rate")) {
            extrapay.setRecycle_f_rate(null);
        } else {
            extrapay.setRecycle_f_rate(object.optDouble("recycle_F_rate"));
        }
        return extrapay;
    }

    /**
     * Builds the IM SDK's UserInfo from person. Each piece defaults to an empty string, so a
     * missing person gives an empty id and an empty portrait Uri rather than null arguments.
     * user_id is read as a string because UserInfo takes a string id.
     */
    public static UserInfo parseRongUserInfo(JSONObject object) {
        String userID = "";
        String userName = "";
        String headURL = "";

        if (!object.isNull("person")) {
            JSONObject person = object.optJSONObject("person");

            if (!person.isNull("user_id")) {
                userID = person.optString("user_id");
            }

            if (!person.isNull("name")) {
                userName = person.optString("name");
            }

            if (!person.isNull("head_url")) {
                headURL = person.optString("head_url");
            }
        }
        return new UserInfo(userID, userName, Uri.parse(headURL));
    }

    /**
     * Pages users by cursor. The list is attached first, so it is non-null on every path.
     */
    public static PageList<User> parsePersonPage(JSONObject object) {
        PageList<User> pageList = new PageList<>();
        Vector<User> userVector = new Vector<>();
        pageList.setList(userVector);

        if (object.isNull("persons")) {
            return pageList;
        }

        JSONArray jsonArray = object.optJSONArray("persons");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.optJSONObject(i);
                User user = new User();
                user.setUserId(node.optLong("user_id"));
                user.setName(node.optString("name"));
                user.setAge(node.optInt("age"));
                user.setSex(node.optInt("sex"));
                user.setHeadUrl(node.optString("head_url"));
                user.setVipLevel(node.optInt("vip_level"));
                user.setTemperament(node.optInt("temperament"));
                user.setWorthLevel(node.optInt("worth_level"));
                user.setOnlineType(node.optInt("online_type"));
                user.setSignature(node.optString("signature"));

                if (node.isNull("distance")) {
                    user.setDistance(Double.valueOf("0"));
                } else {
                    user.setDistance(node.optDouble("distance"));
                }

                userVector.add(user);
            }
        }

        // lastId is taken from last_id only when has_next is true. Otherwise hasNext and lastId
        // keep their defaults.
        if (object.optBoolean("has_next", false)) {
            pageList.setLastId(object.optString("last_id"));
            pageList.setHasNext(true);
        }

        return pageList;
    }

    /**
     * Applies a configuration answer to shared app state. Settings go into
     * BaseApplication.userDataConfig, which is created on first need, and balances and levels go
     * onto BaseApplication.currentUser, which must already exist when finance or userinfo is
     * present. Sections missing from the answer leave earlier values alone, except talk_config,
     * whose absence turns the talk flag off. Everything is persisted once at the end.
     */
    public static void applyConfig(JSONObject object, boolean calcStartUp) {
        if (!object.isNull("serviceNumber")) {
            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }
            BaseApplication.userDataConfig.setServiceNumber(object.optString("serviceNumber"));
        }

        if (!object.isNull("finance")) {
            JSONObject finance = object.optJSONObject("finance");

            // Each balance is updated only when it reads as a number. A missing or non-numeric
            // value gives NaN and keeps the previous balance.
            if (!Double.isNaN(finance.optDouble("coin"))) {
                BaseApplication.currentUser.setCoin(finance.optDouble("coin"));
            }

            if (!Double.isNaN(finance.optDouble("fcoin"))) {
                BaseApplication.currentUser.setFcoin(finance.optDouble("fcoin"));
            }

            if (!Double.isNaN(finance.optDouble("stamp"))) {
                BaseApplication.currentUser.setStamp(finance.optDouble("stamp"));
            }
        }

        if (!object.isNull("ym_city")) {
            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }
            BaseApplication.userDataConfig.setYmCity(object.optString("ym_city"));
        }

        // Within date_config, each counter and price is updated only when present, so a partial
        // section keeps the earlier values for the rest.
        if (!object.isNull("date_config")) {
            Logger.debug("xxx", "date_config");

            JSONObject dateConfig = object.optJSONObject("date_config");
            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }

            if (!dateConfig.isNull("publish_limit_today")) {
                Logger.debug("xxx", "dsdsdsdsdsdsdsd");
                BaseApplication.userDataConfig.setPublishLimitToday(dateConfig.optInt("publish_limit_today"));
            }

            if (!dateConfig.isNull("published_num_today")) {
                BaseApplication.userDataConfig.setPublishedNumToday(dateConfig.optInt("published_num_today"));
            }

            if (!dateConfig.isNull("publish_privilege_price")) {
                BaseApplication.userDataConfig.setPublishPrivilegePrice(dateConfig.optDouble("publish_privilege_price"));
            }

            if (!dateConfig.isNull("invitated_limit_today")) {
                Logger.debug("xxx", "dsdsdsdsdsdsdsd");
                // The invitated_* keys are stored as the reply limit, reply count and reply price.
                BaseApplication.userDataConfig.setReplyLimitToday(dateConfig.optInt("invitated_limit_today"));
            }

            if (!dateConfig.isNull("invitated_num_today")) {
                BaseApplication.userDataConfig.setReplyNumToday(dateConfig.optInt("invitated_num_today"));
            }

            if (!dateConfig.isNull("invitated_privilege_price")) {
                BaseApplication.userDataConfig.setReplyPrivilegePrice(dateConfig.optDouble("invitated_privilege_price"));
            }

            if (!dateConfig.isNull("agree_privilege_price")) {
                BaseApplication.userDataConfig.setAgreePrivilegePrice(dateConfig.optDouble("agree_privilege_price"));
            }

            if (!dateConfig.isNull("freetoagree_limit_today")) {
                BaseApplication.userDataConfig.setFreeToAgreeLimitToday(dateConfig.optInt("freetoagree_limit_today"));
            }

            if (!dateConfig.isNull("freetoagree_num_today")) {
                BaseApplication.userDataConfig.setFreeToAgreeNumToday(dateConfig.optInt("freetoagree_num_today"));
            }

            if (!dateConfig.isNull("freetochat_limit_today")) {
                BaseApplication.userDataConfig.setFreeToChatLimitToday(dateConfig.optInt("freetochat_limit_today"));
            }

            if (!dateConfig.isNull("freetochat_num_today")) {
                BaseApplication.userDataConfig.setFreeToChatNumToday(dateConfig.optInt("freetochat_num_today"));
            }
        }

        // In channel_config, unlike date_config, a key that is absent is reset to its default, so
        // the section is treated as the complete current set. Most switches default to false or 0.
        // beforevip_myfcoin_buy defaults to 1 and stamp_enter to 3.
        if (!object.isNull("channel_config")) {
            JSONObject channel_config = object.optJSONObject("channel_config");
            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }

            if (!channel_config.isNull("rc_log")) {
                BaseApplication.userDataConfig.setRc_log(channel_config.optBoolean("rc_log"));
            } else {
                BaseApplication.userDataConfig.setRc_log(false);
            }

            if (!channel_config.isNull("rc_log_time")) {
                BaseApplication.userDataConfig.setRc_log_time(channel_config.optString("rc_log_time"));
            } else {
                BaseApplication.userDataConfig.setRc_log_time(null);
            }

            if (!channel_config.isNull("rc_log_start")) {
                BaseApplication.userDataConfig.setRc_log_start(channel_config.optString("rc_log_start"));
            } else {
                BaseApplication.userDataConfig.setRc_log_start(null);
            }

            if (!channel_config.isNull("handwrite_relationship_limit")) {
                BaseApplication.userDataConfig.setHandWriteFreeToChatLimit(channel_config.optInt("handwrite_relationship_limit"));
            } else {
                BaseApplication.userDataConfig.setHandWriteFreeToChatLimit(0);
            }

            if (!channel_config.isNull("handwrite_relationship_num")) {
                BaseApplication.userDataConfig.setHandWriteFreeToChatNum(channel_config.optInt("handwrite_relationship_num"));
            } else {
                BaseApplication.userDataConfig.setHandWriteFreeToChatNum(0);
            }

            if (!channel_config.isNull("hidden_vipservice_entrance")) {
                BaseApplication.userDataConfig.setHideVipServiceEntrance(channel_config.optBoolean("hidden_vipservice_entrance"));
            } else {
                BaseApplication.userDataConfig.setHideVipServiceEntrance(false);
            }

            if (!channel_config.isNull("open_new_strategy")) {
                BaseApplication.userDataConfig.setOpenNewStrategy(channel_config.optBoolean("open_new_strategy"));
            } else {
                BaseApplication.userDataConfig.setOpenNewStrategy(false);
            }

            if (!channel_config.isNull("vip_open_h5_date_list")) {
                BaseApplication.userDataConfig.setVipOpenH5DateList(channel_config.optBoolean("vip_open_h5_date_list"));
            } else {
                BaseApplication.userDataConfig.setVipOpenH5DateList(false);
            }

            if (!channel_config.isNull("newplan_recall_strategy")) {
                BaseApplication.userDataConfig.setNewplanRecallStrategy(channel_config.optBoolean("newplan_recall_strategy"));
            } else {
                BaseApplication.userDataConfig.setNewplanRecallStrategy(false);
            }

            if (!channel_config.isNull("voice_novipservice_strategy")) {
                BaseApplication.userDataConfig.setVoiceNoVipServiceStrategy(channel_config.optBoolean("voice_novipservice_strategy"));
            } else {
                BaseApplication.userDataConfig.setVoiceNoVipServiceStrategy(false);
            }

            if (!channel_config.isNull("beforevip_buyfcoin_window")) {
                BaseApplication.userDataConfig.setBeforevip_buyfcoin_window(channel_config.optInt("beforevip_buyfcoin_window"));
            } else {
                BaseApplication.userDataConfig.setBeforevip_buyfcoin_window(0);
            }

            if (!channel_config.isNull("beforevip_buyfcoin_setting")) {
                BaseApplication.userDataConfig.setBeforevip_buyfcoin_setting(channel_config.optInt("beforevip_buyfcoin_setting"));
            } else {
                BaseApplication.userDataConfig.setBeforevip_buyfcoin_setting(0);
            }

            if (!channel_config.isNull("beforevip_myfcoin_buy")) {
                BaseApplication.userDataConfig.setBeforevip_myfcoin_buy(channel_config.optInt("beforevip_myfcoin_buy"));
            } else {
                BaseApplication.userDataConfig.setBeforevip_myfcoin_buy(1);
            }

            if (!channel_config.isNull("beforevip_intercept_vip_setting")) {
                BaseApplication.userDataConfig.setBeforevip_intercept_vip_setting(channel_config.optInt("beforevip_intercept_vip_setting"));
            } else {
                BaseApplication.userDataConfig.setBeforevip_intercept_vip_setting(0);
            }

            if (!channel_config.isNull("content_audit")) {
                BaseApplication.userDataConfig.setContentAudit(channel_config.optBoolean("content_audit"));
            } else {
                BaseApplication.userDataConfig.setContentAudit(false);
            }

            if (!channel_config.isNull("bookstore_redeemcode_switch")) {
                BaseApplication.userDataConfig.setBookstore_redeemcode_switch(channel_config.optInt("bookstore_redeemcode_switch"));
            } else {
                BaseApplication.userDataConfig.setBookstore_redeemcode_switch(0);
            }

            // The mere presence of miniapps_diversion_config turns its flag on. Its inner values
            // are applied only when present. A null interval list key keeps the old list, while a
            // non-array value stores an empty one.
            if (!channel_config.isNull("miniapps_diversion_config")) {
                BaseApplication.userDataConfig.setMiniapps_diversion_config(true);
                JSONObject miniapps_diversion_config = channel_config.optJSONObject("miniapps_diversion_config");

                if (!miniapps_diversion_config.isNull("mini_regist_config")) {
                    BaseApplication.userDataConfig.setMini_regist_config(miniapps_diversion_config.optInt("mini_regist_config"));
                }

                if (!miniapps_diversion_config.isNull("mini_time_interval_list")) {
                    List<Integer> mini_time_interval_list = new ArrayList<>();
                    JSONArray mini_time_interval_list_array = miniapps_diversion_config.optJSONArray("mini_time_interval_list");

                    if (mini_time_interval_list_array != null) {
                        for (int i = 0; i < mini_time_interval_list_array.length(); i++) {
                            mini_time_interval_list.add(mini_time_interval_list_array.optInt(i));
                        }
                    }
                    BaseApplication.userDataConfig.setMini_time_interval_list(mini_time_interval_list);
                }

                if (!miniapps_diversion_config.isNull("mini_banner_config")) {
                    BaseApplication.userDataConfig.setMini_banner_config(miniapps_diversion_config.optInt("mini_banner_config"));
                }
            } else {
                BaseApplication.userDataConfig.setMiniapps_diversion_config(false);
            }


            if (!channel_config.isNull("usestamp_chat")) {
                // usestamp_chat is an int flag: only 1 enables chatting with stamps, and 0, 2 or
                // absence disable it.
                BaseApplication.userDataConfig.setStampToChat(channel_config.optInt("usestamp_chat") == 1);
            } else {
                BaseApplication.userDataConfig.setStampToChat(false);
            }

            if (!channel_config.isNull("stamp_enter")) {
                BaseApplication.userDataConfig.setStamp_enter(channel_config.optInt("stamp_enter"));
            } else {
                BaseApplication.userDataConfig.setStamp_enter(3);
            }

            // stamp_unitprice has no default and keeps its earlier value when absent.
            if (!channel_config.isNull("stamp_unitprice")) {
                BaseApplication.userDataConfig.setStamp_unitprice(channel_config.optDouble("stamp_unitprice"));
            }
        }

        // The greeting, date-info and place-date sections only overwrite the texts they carry.
        // Absent texts keep earlier values.
        if (!object.isNull("hello_config")) {
            JSONObject hello_config = object.optJSONObject("hello_config");
            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }

            if (!hello_config.isNull("hello_gift_switch")) {
                BaseApplication.userDataConfig.setHelloGiftSwitch(hello_config.optInt("hello_gift_switch"));
            }

            if (!hello_config.isNull("hello_gift_str")) {
                BaseApplication.userDataConfig.setHelloGiftText(hello_config.optString("hello_gift_str"));
            }

            if (!hello_config.isNull("hello_charge_vip")) {
                BaseApplication.userDataConfig.setHelloVipText(hello_config.optString("hello_charge_vip"));
            }
        }

        if (!object.isNull("dateinfo_config")) {
            JSONObject dateinfo_config = object.optJSONObject("dateinfo_config");

            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }

            if (!dateinfo_config.isNull("date_answer")) {
                BaseApplication.userDataConfig.setReplyDateText(dateinfo_config.optString("date_answer"));
            }

            if (!dateinfo_config.isNull("date_agree")) {
                BaseApplication.userDataConfig.setAgreeDateText(dateinfo_config.optString("date_agree"));
            }

            if (!dateinfo_config.isNull("date_charge_vip")) {
                BaseApplication.userDataConfig.setDateVipText(dateinfo_config.optString("date_charge_vip"));
            }
        }

        if (!object.isNull("addrdate_config")) {
            JSONObject addrdate_config = object.optJSONObject("addrdate_config");

            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }

            if (!addrdate_config.isNull("addrdate_charge_vip")) {
                BaseApplication.userDataConfig.setPlaceVipText(addrdate_config.optString("addrdate_charge_vip"));
            }

            if (!addrdate_config.isNull("addrdate_over_ui")) {
                BaseApplication.userDataConfig.setWantToGotext(addrdate_config.optString("addrdate_over_ui"));
            }

            if (!addrdate_config.isNull("addrdate_ui_sendmsg")) {
                BaseApplication.userDataConfig.setWanToGoMessageText(addrdate_config.optString("addrdate_ui_sendmsg"));
            }
        }

        // Level, VIP state and worth on the current user are updated field by field, only for keys
        // present in userinfo.
        if (!object.isNull("userinfo")) {
            JSONObject userinfo = object.optJSONObject("userinfo");

            if (!userinfo.isNull("worth_level")) {
                BaseApplication.currentUser.setWorthLevel(userinfo.optInt("worth_level"));
            }

            if (!userinfo.isNull("vip_level")) {
                BaseApplication.currentUser.setVipLevel(userinfo.optInt("vip_level"));
            }

            if (!userinfo.isNull("vip_endtime")) {
                Logger.debug("xxx", "vip_end_time     " + userinfo.optString("vip_endtime"));
                BaseApplication.currentUser.setVip_endtime(userinfo.optString("vip_endtime"));
            }

            if (!userinfo.isNull("worth")) {
                BaseApplication.currentUser.setWorth(userinfo.optLong("worth"));
            }
        }

        // From here on userDataConfig is non-null, which the talk_config branch needs because it
        // writes the flag in both cases.
        if (BaseApplication.userDataConfig == null) {
            BaseApplication.userDataConfig = new UserDataConfig();
        }

        // A present talk_config turns talking on and applies the account and price fields that are
        // present. An absent section turns it off but keeps the old account and price values.
        if (!object.isNull("talk_config")) {
            BaseApplication.userDataConfig.setTalk_config(true);
            JSONObject talk_config = object.optJSONObject("talk_config");

            if (!talk_config.isNull("agora_account")) {
                BaseApplication.userDataConfig.setAgora_account(talk_config.optString("agora_account"));
            }

            if (!talk_config.isNull("audio_talk_pay_fcoin")) {
                BaseApplication.userDataConfig.setAudio_talk_pay_fcoin(talk_config.optDouble("audio_talk_pay_fcoin"));
            }

            if (!talk_config.isNull("audio_talk_pay_timeunit")) {
                BaseApplication.userDataConfig.setAudio_talk_pay_timeunit(talk_config.optInt("audio_talk_pay_timeunit"));
            }

        } else {
            BaseApplication.userDataConfig.setTalk_config(false);
        }


        if (!object.isNull("present_config")) {
            JSONObject present_config = object.optJSONObject("present_config");
            if (BaseApplication.userDataConfig == null) {
                BaseApplication.userDataConfig = new UserDataConfig();
            }

            if (!present_config.isNull("present_is_close")) {
                BaseApplication.userDataConfig.setPresent_is_close(present_config.optInt("present_is_close"));
            }
        }

        // The start-up counter rises by one per counted call and stops at 2: 0 becomes 1, 1
        // becomes 2, and 2 stays 2.
        if (calcStartUp) {
            if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.getStartUpRecord() < 2) {
                BaseApplication.userDataConfig.setStartUpRecord(BaseApplication.userDataConfig.getStartUpRecord() + 1);
            }
        }

        // A single save at the end persists both the config changes and the current user changes
        // made above.
        BaseApplication.saveUserData();
    }
}
