/*
 * Builds the HttpRequest objects for the app's server calls, with one static method per call. Most
 * methods fill a JSONObject with the fields for that call and pass its string form to
 * buildRequest. Usually user_id and token from BaseApplication come first. buildRequest passes
 * that string to buildCommonParams, which adds fixed client fields and a key computed by
 * computeSignature over the very same string, then sets the HttpPostMapThread parser. The file
 * uploads skip that path and build multipart maps by hand, with the same fixed client fields but
 * no jsonData and no key. Each method returns the built request to its caller.
 */
package com.zentafen.wetalk.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.BankCard;
import com.zentafen.wetalk.bean.CreateDate;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.bean.RechangeCard;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.live.liveBaseManager;

import common.upload.ProgressListener;
import core.net.http.HttpRequest;
import base.http.request.MultipartParams;
import base.http.response.DefaultResponseType;
import base.http.response.FileResponseType;
import common.http.thread.HttpPostMapThread;
import base.http.response.ImageResponseType;
import common.util.Digest;
import common.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

	/**
	 * Response type that buildRequest sets on every JSON-form request; uploadImage uses it too,
	 * while the other uploads use the parsers below.
	 */
	private static final Class responseParser = HttpPostMapThread.class;
	/**
	 * Response type for the multipart requests built by uploadLog and uploadHead.
	 */
	private static final Class fileResponseParser = FileResponseType.class;
	/**
	 * Response type used by uploadPhoto alone.
	 */
	private static final Class imageResponseParser = ImageResponseType.class;
	private static final Class dataParser = DefaultResponseType.class;

	/** 用户注册 **/
	public static HttpRequest phoneRegister(String phone, String psw,
			String valCode, String userName, int sex, String birthday) {
		// Registration body with register_type 0, the verification code and the password, plus the
		// cached location, channel, province, city and a millisecond timestamp. user_name, sex and
		// birthday are what separate it from rebindPhone, which posts to the same registUrl.
		JSONObject jo = new JSONObject();
		try {
			jo.put("register_type", 0);
			jo.put("phone_no", phone);
			jo.put("code", valCode);
			jo.put("password", psw);
			jo.put("phone_type", "android");
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("channel", BaseApplication.getChannelName());
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("time", System.currentTimeMillis());
			jo.put("user_name", userName);
			jo.put("sex", sex);
			jo.put("birthday", birthday);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.registUrl, jo.toString());
	}

	/** 手机号 **/
	public static HttpRequest rebindPhone(String phone, String psw,
			String valCode) {
		// Same fields and registUrl as phoneRegister, without user_name, sex and birthday. On the
		// wire the two calls differ only in those three keys.
		JSONObject jo = new JSONObject();
		try {
			jo.put("register_type", 0);
			jo.put("phone_no", phone);
			jo.put("code", valCode);
			jo.put("password", psw);
			jo.put("phone_type", "android");
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("channel", BaseApplication.getChannelName());
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("time", System.currentTimeMillis());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.registUrl, jo.toString());
	}

	/**
	 * Every JSON endpoint passes through here. The body string goes unchanged into
	 * buildCommonParams, where the key signs that exact text. The string must therefore be final
	 * before this call: editing jsonData afterwards would leave it out of step with the key.
	 */
	private static HttpRequest buildRequest(String url, String postContent) {
		HttpRequest req = new HttpRequest(url);
		HashMap<String, String> params = buildCommonParams(postContent);
		req.setParams(params);
		req.setResponseType(responseParser);
		return req;
	}

	/** 个人视频和照片墙列表 **/
	public static HttpRequest getPersonPics(Long person_id, int pic_pager) {
		JSONObject jo = new JSONObject();
		try {
			// user_id and token are added together, and only when a user id is cached. In a
			// signed-out session both keys are left out rather than sent empty. The same guard
			// opens most of the builders below.
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
			jo.put("pic_page", pic_pager);
		} catch (JSONException e) {
			// A JSONException is only printed. The request is still built from whatever fields
			// were put before the failure, so a partial body can reach the server.
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.myPhotoAndVideoUrl, jo.toString());
	}

	/** 活动评论详情 **/
	public static HttpRequest getCommentDetail(Long comment_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("comment_id", comment_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateCommentUrl, jo.toString());
	}

	/** 获取用户信息 **/
	public static HttpRequest getPersonInfo(long person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.impeachUrl, jo.toString());
	}

	/** 视频聊天人 **/
	public static HttpRequest getTimeMarkList(long time_mark) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("time_mark", time_mark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.videoPersonUrl, jo.toString());
	}

	/** 获取用户自己的信息 **/
	public static HttpRequest getMyProfile() {
		// The body is only user_id and token, or the empty object {} when signed out. In that case
		// the key is computed over the text {}.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {

				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.mallHomeUrl, jo.toString());
	}

	/** 获取用户自己的设置 **/
	public static HttpRequest getSettings() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {

				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.myBlacklistUrl, jo.toString());
	}

	/** 上传城市 **/
	public static HttpRequest redPointRequest() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			// Sends the city last saved in BaseApplication, so the result follows whatever was
			// stored there most recently.
			jo.put("city", BaseApplication.getSavedCity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.redPointUrl, jo.toString());
	}

	/** 获取钱包信息 **/
	public static HttpRequest getWalletInfo() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.refreshMoneyAltUrl, jo.toString());
	}

	/** 检查版本号 **/
	public static HttpRequest checkUpdate(String platform) {
		// Needs no signed-in user: only the caller's platform string and the build channel are
		// sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("phone_type", platform);
			jo.put("channel", BaseApplication.getChannelName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.versionUrl, jo.toString());
	}

	/** 上传地址接口 **/
	public static HttpRequest reportLocation() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("district", BaseApplication.getDistrict());
		} catch (Exception e) {
			// This builder catches every Exception, not just JSONException. A failure in any
			// BaseApplication getter above is therefore printed too, and a request is still
			// returned.
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.uploadGeoUrl, jo.toString());
	}

	/** 请求签名：对内容加盐后做两次摘要 **/
	private static String computeSignature( String post) {
		// Appended to the body before hashing, so the key depends on both the exact body text and
		// this value.
		String deta = "YOUR_SIGN_SALT";
		// The digest is applied twice: first to the body followed by the salt, then to that first
		// result. For a body of {"page":1}, the outer digest of the inner digest of that text is
		// the key.
		String key = Digest.digest(Digest.digest(post + deta));
		// Logs every computed key through Logger under the tag key.
		Logger.log("key", key + "");
		return key;
	}

	/** 公共请求参数 **/
	public static HashMap<String, String> buildCommonParams(String postContent) {
		// Form fields that every JSON request carries: the body as jsonData, fixed ver, plat,
		// appid and funver values, the channel and version from ApiConfig, and key. The multipart
		// uploads repeat ver, plat, appid, fromchannel, appver and funver by hand, so any change
		// here has to be copied into them.
		HashMap<String, String> map = new HashMap<>();
		map.put("jsonData", postContent);
		map.put("ver", "3.3");
		map.put("plat", "android");
		// Computed from postContent itself, so jsonData and key always describe the same string.
		map.put("key", computeSignature(postContent));
		map.put("appid", "1");
		map.put("fromchannel", ApiConfig.umengChannel);
		map.put("appver", ApiConfig.appVersionCode);
		map.put("funver", "451");
		return map;
	}

	/** 首页专题 **/
	public static HttpRequest getSpecialList(long special_id, int filter_type,
			int filter_sex, int page, Integer needTag) {
			// needTag is a boxed Integer. When it is null, JSONObject.put removes the key instead
			// of storing a null, so need_tag is simply absent from the body.
			JSONObject jo = new JSONObject();
			try {
				if (BaseApplication.getUserId() != null) {
					jo.put("user_id", BaseApplication.getUserId());
					jo.put("token", BaseApplication.getToken());
				}
				jo.put("special_id", special_id); //专题id
				jo.put("sort", filter_type); //排序方式
				jo.put("sex", filter_sex); //性别
				jo.put("page", page); //页数
				jo.put("need_tag", needTag); //是否需要标签
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return buildRequest(ApiConfig.Urls.searchSpecialGoodsUrl, jo.toString());
	}

	/** 获取国家列表 **/
	public static HttpRequest getCountryList() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			// Falls back to the code IND when the cached country code is null or empty, so a
			// country value is always sent.
			jo.put("country", TextUtils.isEmpty(BaseApplication.getCountryCode()) ? "IND" : BaseApplication.getCountryCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.cityStrategyUrl, jo.toString());
	}

	/**
	 * The argument is sent as a string under agora_person_account, with no numeric conversion.
	 */
	public static HttpRequest queryAgoraAccount(String person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("agora_person_account", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.agoraWakeUpUrl, jo.toString());
	}

	/** 获取通话信息 **/
	public static HttpRequest getChatPartner(String person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			// One fixed id literal is replaced by 6666 before sending, and every other id passes
			// through unchanged. A null id takes the else branch, and put with null drops
			// person_id entirely.
			if (TextUtils.equals(person_id, "KEFU149881665023342")) {
				jo.put("person_id", "6666");
			}else
				jo.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.rongUserInfoUrl, jo.toString());
	}

	/** 提交邀请码 **/
	public static HttpRequest submitInvitationCode(String code) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("invitation", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.subInvitationUrl, jo.toString());
	}

	/** 提交反馈 **/
	public static HttpRequest submitFeedback(String content) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.feedbackUrl, jo.toString());
	}

	/** 好友列表 **/
	public static HttpRequest getFriendList() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.myContactsUrl, jo.toString());
	}

	/** 获取服务器配置 **/
	public static HttpRequest getAppConfig() {
		// Always posts {} with no user fields, so it does not depend on a cached user. The key is
		// computed over that two-character body.
		final JSONObject jo = new JSONObject();
		return buildRequest(ApiConfig.Urls.sendCompleteUrl, jo.toString());
	}

	/**兑换码**/
	public static HttpRequest redeemCode(String code) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("redeem_code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.useBscodeUrl, jo.toString());
	}

	/**获取用户首页信息**/
	public static HttpRequest getPersonDetail(Long person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.activePersonUrl, jo.toString());
	}

	public static HttpRequest getRobotUser(String userId) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("rbtuser_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.robotUserUrl, jo.toString());
	}

	/**绑定邮箱**/
	public static HttpRequest bindEmail(String email){
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			// The id is sent twice, as user_id inside the guard and as userId here. When no id is
			// cached, userId is dropped as well, because put with a null value removes the key.
			jo.put("userId", BaseApplication.getUserId());
			jo.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.emailSaveUrl, jo.toString());
	}

	/**解绑手机**/
	public static HttpRequest unbindPhone(String phoneNum){
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			// Sends a fixed op_type 2 with the number. bindPhone also uses op_type 2, but posts to
			// fixPwdUrl.
			jo.put("op_type", 2);
			jo.put("phone_no", phoneNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.partnerLoginUrl, jo.toString());
	}

	/**用户登录**/
	public static HttpRequest login(String phoneNum, String psw) {
		// No user_id or token here. The credentials go as login_name and password, along with the
		// device IMEI from BaseApplication.phoneInfo, Build.MODEL, the cached location and a
		// millisecond timestamp. phoneInfo must be set: a NullPointerException from reading imei
		// is not a JSONException and escapes the catch below.
		JSONObject jo = new JSONObject();
		try {
			jo.put("login_name", phoneNum);
			jo.put("password", psw);
			jo.put("phone_type", "android");
			jo.put("imei", BaseApplication.phoneInfo.imei);
			jo.put("model", Build.MODEL);
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("district", BaseApplication.getDistrict());
			jo.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.loginUrl, jo.toString());
	}

	/**查看活动详情**/
	public static HttpRequest reportDate(Long date_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("date_id", date_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateReportUrl, jo.toString());
	}

	public static HttpRequest getAccountInfo(){
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.accountInfoUrl, jo.toString());
	}


	/**个人相片**/
	public static HttpRequest getPersonVideos(long person_id){
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.addIdolUrl, jo.toString());
	}

	/**第三方登录**/
	public static HttpRequest oneKeyRegist( String userName, int sex, String birthDay, String headerFilePath) {
		// register_type 2 marks this path, where phoneRegister uses 0. No phone number or password
		// is sent; the profile and cached location are sent instead.
		JSONObject jo = new JSONObject();
		try {
			jo.put("register_type", 2);
			jo.put("phone_type", "android");
			jo.put("imei", BaseApplication.phoneInfo.imei);
			jo.put("time", System.currentTimeMillis());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("country", BaseApplication.getCountryCode());
			jo.put("countryName", BaseApplication.getCountryName());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("channel", BaseApplication.getChannelName());
			jo.put("district", BaseApplication.getDistrict());
			// time is put a second time; the later put replaces the first, so the body carries
			// this second timestamp.
			jo.put("time", System.currentTimeMillis());
			jo.put("user_name", userName);
			jo.put("sex", sex);
			jo.put("birthday", birthDay);

			// headIMG is included only when a path is given.
			if (headerFilePath != null) {
				jo.put("headIMG", headerFilePath);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.registUrl, jo.toString());
	}

	/**
	 * Sends no user_id or token. isvip is 1 when BaseApplication reports a VIP user and 0
	 * otherwise.
	 */
	public static HttpRequest checkGiftPermission(long receivedUserId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("received_user_id", receivedUserId);
			jo.put("isvip",BaseApplication.isVipUser()? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.checkGiftUrl, jo.toString());
	}

	public static HttpRequest getPersonSummary(long person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.deleteIdolUrl, jo.toString());
	}

	/**
	 * Same empty-body pattern as getAppConfig, sent to publicConfigUrl.
	 */
	public static HttpRequest getPublicConfig() {
		JSONObject jo = new JSONObject();
		return buildRequest(ApiConfig.Urls.publicConfigUrl, jo.toString());
	}

	/** 个人动态 **/
	public static HttpRequest getPersonPosts(long person_id, int page) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		    jo.put("person_id", person_id);
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.userInterestThemeListUrl, jo.toString());
	}

	/** 隐私设置 **/
	public static HttpRequest setPrivacyLevel(int showpri) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("showpri",showpri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.privacyUrl, jo.toString());
	}


	/**穿衣**/
	public static HttpRequest setClothesType(Long id, int type){
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("clothes_id", id);
			jo.put("type_id", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.wearUrl, jo.toString());
	}

	/**忘记密码**/
	public static HttpRequest resetPassword(String phoneNum, String valCode,String password) {
		// Needs no signed-in user: the phone number goes as login_name, along with the
		// verification code and the new password.
		JSONObject jo = new JSONObject();
		try {
			jo.put("login_name", phoneNum);
			jo.put("code", valCode);
			jo.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.fixPwdUrl, jo.toString());
	}

	/**更新用户基本信息**/
	public static HttpRequest updateUserInfo(long uid, String token, User user) {
		// Uses the uid and token given by the caller instead of the cached ones. user must be
		// non-null. Each getter's value is put as returned, so a null field drops its key rather
		// than clearing it on the server.
		JSONObject jo = new JSONObject();
		try {
			jo.put("user_id", uid);
			jo.put("token", token);

			jo.put("user_name", user.getName());
			jo.put("sex", user.getSex());
			jo.put("birthday", user.getBirthday());
			jo.put("signature", user.getSignature());
			jo.put("emotional_state", user.getEmotionalState());
			jo.put("temperament", user.getTemperament());
			jo.put("height", user.getHeight());
			jo.put("weight", user.getWeight());
			jo.put("job", user.getJob());
			jo.put("province", user.getProvince());
			jo.put("city", user.getCity());
			jo.put("hobby", user.getHobby());
			jo.put("date_address", user.getDateAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.updateUserInfoUrl, jo.toString());
	}

	/** 分类列表 **/
	public static HttpRequest getCategoryList(long category_id, int filter_type,
			int filter_sex, int page, Integer needTag) {
			// Same shape as getSpecialList and getBrandList. The three differ only in the id key
			// (category here) and the URL, and a null needTag again omits need_tag.
			JSONObject jo = new JSONObject();
			try {
				if (BaseApplication.getUserId() != null) {
					jo.put("user_id", BaseApplication.getUserId());
					jo.put("token", BaseApplication.getToken());
				}
				jo.put("category", category_id);
				jo.put("sort", filter_type);
				jo.put("sex", filter_sex);
				jo.put("page", page);
				jo.put("need_tag", needTag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return buildRequest(ApiConfig.Urls.searchCategoryGoodsUrl, jo.toString());
	}

	public static HttpRequest checkMobileBound(String mobile) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("mobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.fcoinToPhoneBillUrl, jo.toString());
	}

	public static HttpRequest getUserStatus() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.userStatusUrl, jo.toString());
	}

	/** 创建支付订单 **/
	public static HttpRequest createPayOrder(long pay_tag_id, int way_to_pay, Object cardInfo, int youyuanPayType) {
		// isClientPay is always 1 and return_url is fixed. The youyuan_paytype branch runs only
		// for way_to_pay 4: type 3 reads bank card fields, type 4 reads a recharge card's serial
		// and password, and any other type adds youyuan_paytype alone. For example, way_to_pay 4
		// with type 3 and a BankCard adds card_no, id_card, kh_name and mobile.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("isClientPay", 1);
			jo.put("pay_tag_id", pay_tag_id);
			jo.put("way_to_pay", way_to_pay);
			jo.put("return_url", "https://payh5.android");
			if (way_to_pay == 4) {
				jo.put("youyuan_paytype", youyuanPayType);
				if (youyuanPayType == 3) {
					// cardInfo must be a BankCard here. Any other type throws ClassCastException,
					// and null throws NullPointerException on the first getter; the JSONException
					// handler catches neither.
					BankCard card = (BankCard) cardInfo;
					jo.put("card_no", card.getCardNum());
					jo.put("id_card", card.getCardId());
					jo.put("kh_name", card.getCardName());
					jo.put("mobile", card.getCardMobile());
				}else if (youyuanPayType == 4) {
					// cardInfo must be a RechangeCard for type 4, and wrong or null input fails
					// the same way, uncaught.
					RechangeCard card = (RechangeCard) cardInfo;
					jo.put("serial_number", card.getSerialNum());
					jo.put("card_password", card.getPassword());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.payTagConfigUrl, jo.toString());
	}

	/** 获取动态发布页面的活动主题列表 **/
	public static HttpRequest getThemeList(long theme_id, int page) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("page", page);
			jo.put("theme_id", theme_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.themeNodesUrl, jo.toString());
	}

	/** 创建活动搭讪方式 **/
	public static HttpRequest getDateTypeList(int dateTypeId) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("type", dateTypeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.presentConfigUrl, jo.toString());
	}

	/**发布活动**/
	public static HttpRequest publishDate(CreateDate dateCreateModel) {
		// Copies the CreateDate fields straight into the body, then adds the device's cached
		// position. The three optional fields at the end use sentinel values: -1 for either coin
		// amount and 0 for themeId mean the key is left out.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("theme", dateCreateModel.theme);
			jo.put("datetime", dateCreateModel.datetime);
			jo.put("address", dateCreateModel.address);
			// address_longitude and address_latitude come from the model and describe the chosen
			// place. The longitude and latitude further down are the device's cached position.
			jo.put("address_longitude", dateCreateModel.address_longitude);
			jo.put("address_latitude", dateCreateModel.address_latitude);
			jo.put("date_type", dateCreateModel.dateType);
			jo.put("pay_type", dateCreateModel.payType);
			jo.put("by_car", dateCreateModel.by_car);
			jo.put("coin", dateCreateModel.coin);
			jo.put("phone_no", dateCreateModel.phone_no);
			jo.put("video_url", dateCreateModel.video_url);
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("district", BaseApplication.getDistrict());
			jo.put("date_type_id", dateCreateModel.date_type_id);
			jo.put("video_img_url", dateCreateModel.img_name);
			jo.put("is_limit", dateCreateModel.is_limit);
			jo.put("img_url", dateCreateModel.img_url);

			// For example, actualCoin 30 adds buy_privileges_coin 30, while actualCoin -1 leaves
			// the key out.
			if (dateCreateModel.actualCoin != -1){
				jo.put("buy_privileges_coin", dateCreateModel.actualCoin);
			}
			if (dateCreateModel.deductionFcoin != -1){
				jo.put("buy_privileges_fcoin", dateCreateModel.deductionFcoin);
			}
			if(dateCreateModel.themeId != 0){
				jo.put("theme_id", dateCreateModel.themeId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateCreateUrl, jo.toString());
	}

	/** 更新地址位置 **/
	public static HttpRequest updateLocation(String adress) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("location", adress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.locationUrl, jo.toString());
	}

	/**
	 * Shares followListUrl with getFansList; the two requests differ only in type, 1 here and 0
	 * there.
	 */
	public static HttpRequest getFollowingList(long person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
			jo.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.followListUrl, jo.toString());
	}

	/** 点赞 **/
	public static HttpRequest zanDynamic(Long dynamic_id, int type) {
		// getDynamicComments delegates here, so both methods produce this identical request on
		// dynamicZanUrl.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("type", type);
			jo.put("dynamic_id", dynamic_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicZanUrl, jo.toString());
	}

	/** 动态详情 **/
	public static HttpRequest getDynamicDetail(Long dynamic_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("dynamic_id", dynamic_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicImpeachUrl, jo.toString());
	}

	/**主题回复列表**/
	public static HttpRequest deleteReply(String pager,
			String  date_id, int reply_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("type", reply_id);
			jo.put("date_id", date_id);
			jo.put("reply_id", pager);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateReplyListUrl, jo.toString());
	}

	/**话题详情**/
	public static HttpRequest getTopicDetail(String page, Long topic_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("topic_id", topic_id);
			jo.put("page", page);
			jo.put("city", BaseApplication.getSavedCity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.topicDynamicUrl, jo.toString());
	}

	/** 打招呼 **/
	public static HttpRequest sayHello(String hello_userid,String hello_usersex, int hello_step) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			// sex is read from BaseApplication.currentUser, which must be set and have a non-null
			// sex. A NullPointerException there is not caught by the JSONException handler.
			// op_type 1 separates this call from reportSayHelloAnswer, which uses the same URL
			// with op_type 2.
			jo.put("sex",BaseApplication.currentUser.getSex().intValue());
			jo.put("hello_userid",hello_userid);
			jo.put("hello_usersex",hello_usersex);
			jo.put("hello_step", hello_step);
			jo.put("op_type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.sayHelloUrl, jo.toString());
	}

	/**
	 * page goes in as the caller's string and allMark as a JSON boolean. A null person_id drops
	 * its key.
	 */
	public static HttpRequest getNearbyPersons(String page,
											   Long person_id, boolean allMark) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("page", page);
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("person_id",person_id);
			jo.put("all_mark",allMark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.personNearbyUrl, jo.toString());
	}

	/** 首页动态 **/
	public static HttpRequest getRecommendList(int page) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicTopicListUrl, jo.toString());
	}

	public static HttpRequest homeDynamics(int page, int isFriend) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("district", BaseApplication.getDistrict());
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.homeDynamicUrl, jo.toString());
	}



	public static HttpRequest setDateType(long id, int requestType) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("date_id", id);
			jo.put("type", requestType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateShieldUrl, jo.toString());
	}


	/**
	 * Uses camelCase keys (userId, payTagId, payType, isSubscribe), unlike the snake_case of the
	 * other pay-order builders. It also sends no isClientPay and no return_url.
	 */
	public static HttpRequest createSubscribePayOrder(long pay_tag_id, int way_to_pay, int subscribe) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("userId", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("payTagId", pay_tag_id);
			jo.put("payType", way_to_pay);
			jo.put("isSubscribe", subscribe);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.subscribeOrderUrl, jo.toString());
	}


	/** 品牌列表 **/
	public static HttpRequest getBrandList(long brand_id, int filter_type,
			int filter_sex, int page, Integer needTag) {
			JSONObject jo = new JSONObject();
			try {
				if (BaseApplication.getUserId() != null) {
					jo.put("user_id", BaseApplication.getUserId());
					jo.put("token", BaseApplication.getToken());
				}
				jo.put("brand_id", brand_id);
				jo.put("sort", filter_type);
				jo.put("sex", filter_sex);
				jo.put("page", page);
				jo.put("need_tag", needTag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return buildRequest(ApiConfig.Urls.searchBrandGoodsUrl, jo.toString());
	}

	/**兴趣点保存**/
	public static HttpRequest setThemeType(long id, int type){
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("theme_id", id);
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.themeInterestUrl, jo.toString());
	}

	/** 推荐用户列表 **/
	public static HttpRequest getRecommendUsers(long lastMarkerId, int filter_sex,
			int filter_sort, int queryType, int minAge, int maxAge) {
		// The age bounds are optional: a value of 0 or below leaves its key out. queryType is sent
		// as a string by concatenation, so 2 becomes "2". filter_sort goes under time, and both
		// the saved city and the filter city are sent.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			if (minAge > 0)
				jo.put("minAge", minAge);
			if (maxAge > 0)
				jo.put("maxAage", maxAge);
			jo.put("queryType", queryType + "");
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("time_mark", lastMarkerId);
			jo.put("sex", filter_sex);
			jo.put("time", filter_sort);
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("query_city", BaseApplication.getFilterCity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.recommendUsersUrl, jo.toString());
	}

	/** 通知后台开始通话 **/
	public static HttpRequest startTalk(long person_id, int thirdLevelltt, int style) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
			jo.put("talk_type", thirdLevelltt);
			jo.put("is_auto", style);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.talkUrl, jo.toString());
	}



	/** 附近活动 **/
	public static HttpRequest getDateDetail(long lastId, String lat, String lon, int from, boolean reqType) {
		// lat and lon come from the caller as strings rather than from BaseApplication. from is
		// sent as size and reqType as the boolean marker.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("latitude", lat);
			jo.put("longitude", lon);
			jo.put("size", from);
			jo.put("date_id", lastId);
			jo.put("marker", reqType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateDetailUrl, jo.toString());
	}

	/** 发送礼物 **/
	public static HttpRequest sendPresent(long virtualId, String parttimeAgoraChannel, int presentId) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("virtual_id", virtualId);
			jo.put("parttime_agora_channel",parttimeAgoraChannel);
			jo.put("present_id",presentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.presentSendUrl, jo.toString());
	}

	/** 创建活动回复 **/
	public static HttpRequest addComment(long id, String content,
			int reply_user_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("date_id", id);
			jo.put("content", content);
			jo.put("reply_user_id", reply_user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateCommentAddUrl, jo.toString());
	}

	/** 粉丝列表 **/
	public static HttpRequest getFansList(long person_id) {
		// Same URL and fields as getFollowingList, with type 0.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
			jo.put("type", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.followListUrl, jo.toString());
	}

	/**获取活动评论信息**/
	public static HttpRequest getComments(long date_id, Long marker,
			Integer for_forward, boolean is_marker) {
		// Shares dateDetailUrl with getDateDetail. A null marker or for_forward drops comment_id
		// or dir, because put with a null value removes the key.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("date_id", date_id);
			jo.put("comment_id", marker);
			jo.put("dir", for_forward);
			jo.put("marker", is_marker);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateDetailUrl, jo.toString());
	}

	/**
	 * Multipart upload that does not go through buildRequest, so there is no jsonData and no key.
	 * user_id and token are put even when null, since HashMap accepts null values. A
	 * FileNotFoundException from adding the file reaches the caller before any request is
	 * returned.
	 */
	public static HttpRequest uploadLog(File logFile) throws FileNotFoundException {
		HttpRequest req = new HttpRequest(ApiConfig.Urls.uploadLogUrl);
		MultipartParams params = new MultipartParams();
		params.put("logFile", logFile);

		HashMap<String, Object> map = new HashMap<>();
		map.put("user_id", BaseApplication.getUserId());
		map.put("token", BaseApplication.getToken());
		// The MultipartParams holding the file is nested in the map under the same name as its
		// file part.
		map.put("logFile", params);
		map.put("ver", "3.3");
		map.put("plat", "android");
		map.put("appid", "1");
		map.put("fromchannel", ApiConfig.umengChannel);
		map.put("appver", ApiConfig.appVersionCode);
		map.put("funver", "451");
		req.setMultipartParams(map);
		req.setResponseType(fileResponseParser);

		return req;
	}

	/**
	 * Posts date_id, a long reply_user_id and content to dateAddReplyUrl. addComment sends the
	 * same three keys with an int reply_user_id to dateCommentAddUrl.
	 */
	public static HttpRequest replyComment(long id, long rid, String content) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("date_id", id);
			jo.put("reply_user_id", rid);
			jo.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateAddReplyUrl, jo.toString());
	}


	/**
	 * Every part after date_id is optional: message, audio_url and audio_length are added only
	 * when non-empty, and the gift fields only when id is non-zero.
	 */
	public static HttpRequest sendDateMessage(Long dateId, String content,
			String fileName, String audioLength, long id, int identity) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("date_id", dateId);
			if(!TextUtils.isEmpty(content)){
				jo.put("message", content);
			}
			if(!TextUtils.isEmpty(fileName)){
				jo.put("audio_url", fileName);
			}
			if(!TextUtils.isEmpty(audioLength)){
				jo.put("audio_length", audioLength);
			}
			// The non-zero test works on the decimal string. id 0 gives "0" and skips the gift; id
			// 12 gives "12" and adds gift_goodsid 12, with is_anonymous set to identity.
			if(!TextUtils.equals(id+"", "0")){
				jo.put("gift_goodsid", id);
				jo.put("is_anonymous", identity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateMessageUrl, jo.toString());
	}

	/**
	 * Like uploadImage, but takes the user id and token from the caller and uses
	 * fileResponseParser. If FileNotFoundException is thrown, the rest of the try is skipped,
	 * including setMultipartParams and setResponseType, and the request is still returned without
	 * them.
	 */
	public static HttpRequest uploadHead(File videoFile, long id, String token) {
		HttpRequest req = new HttpRequest(ApiConfig.Urls.uploadHeadPortraitUrl);
		MultipartParams params = new MultipartParams();
		try {
			params.put("myFile", videoFile);
			HashMap<String, Object> map = new HashMap<>();
			map.put("user_id", id);
			map.put("token", token);
			map.put("myFile", params);
			// outputQuality is fixed at 1 here and in uploadImage, whatever the image.
			map.put("outputQuality", 1);
			map.put("ver", "3.3");
			map.put("plat", "android");
			map.put("appid", "1");
			map.put("fromchannel", ApiConfig.umengChannel);
			map.put("appver", ApiConfig.appVersionCode);
			map.put("funver", "451");
			req.setMultipartParams(map);
			// Logs the multipart field names at error level on every call.
			Log.e(">>>>>>>.", "uploadHead: "+map.keySet());
			req.setResponseType(fileResponseParser);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return req;
	}

	/**
	 * op_type and agora_timestamp are always sent; the rest depends on op_type 2 and state.
	 * op_type 2 with state 4 adds agora_state, agora_duration and is_auto. op_type 2 with state 1
	 * adds agora_state and is_auto. op_type 1 sends only op_type and agora_timestamp, plus the
	 * user fields.
	 */
	public static HttpRequest reportAgoraState(int op_type, int state, long timestamp, int duration, int isAuto) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("op_type", op_type);
			if(op_type == 2){
				jo.put("agora_state", state);
			}
			jo.put("agora_timestamp", timestamp);
			if (op_type == 2 && state == 4) {
				jo.put("agora_duration", duration);
			}
			if (op_type == 2 && (state == 1
					|| state == 4)) {
				jo.put("is_auto", isAuto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.agoraStateUrl, jo.toString());
	}


	public static HttpRequest getModuleConfig(int module, int type) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("module", module);
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dokyPayGetInfoUrl, jo.toString());
	}

	/**
	 * Sends only the IMEI, with no user fields, so it needs no cached user.
	 */
	public static HttpRequest activateRequest(String imei) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("imei", imei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.activateUrl, jo.toString());
	}

	/**
	 * pay_type is a string here, while notifyPayReturn sends an int way_to_pay.
	 */
	public static HttpRequest queryPayResult(String pay_type, String outTradeNo) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("pay_type", pay_type);
			jo.put("out_trade_no", outTradeNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.payCheckOrderStatUrl, jo.toString());
	}

	/**
	 * result and msg go as return_no and return_msg, and general is sent as the JSON boolean
	 * usewap.
	 */
	public static HttpRequest notifyPayReturn(int pay_type, String outTradeNo, String result, String msg, boolean general) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("way_to_pay", pay_type);
			jo.put("out_trade_no", outTradeNo);
			jo.put("return_no", result);
			jo.put("return_msg", msg);
			jo.put("usewap", general);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.paySyncMsgUrl, jo.toString());
	}

	/** 卖出衣服 **/
	public static HttpRequest recycleClothes(Vector<Goods> goods_id_list) {
		// Builds recycle_id_list as an array of one-key objects. Goods with ids 5 and 9 give
		// [{"clothed_id":5},{"clothed_id":9}]. The vector must be non-null, and an empty vector
		// sends an empty array.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			JSONArray list = new JSONArray();
			for(Goods goods : goods_id_list)
				list.put(new JSONObject().put("clothed_id",goods.getId()));
			jo.put("recycle_id_list",list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.marketRecycleUrl, jo.toString());
	}

	/**
	 * is_before_vip is sent as a JSON boolean, not as 0 or 1.
	 */
	public static HttpRequest checkVipStatus( boolean is_before_vip) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("is_before_vip", is_before_vip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.vipPriceConfigUrl, jo.toString());
	}

	/**
	 * Sends the filter city, not the saved city that getThemeList and similar builders use.
	 */
	public static HttpRequest getNearbyDynamic(int page) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("city", BaseApplication.getFilterCity());
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicPovUrl, jo.toString());
	}

	/**
	 * Same IND fallback as getCountryList, sent to buyVipUrl.
	 */
	public static HttpRequest getCountryPriceList() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("country", TextUtils.isEmpty(BaseApplication.getCountryCode()) ? "IND" : BaseApplication.getCountryCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.buyVipUrl, jo.toString());
	}

	/**
	 * Same body as createPayOrder, including the way_to_pay 4 branch and its casts, sent to
	 * rechargeUrl.
	 */
	public static HttpRequest createWalletPayOrder(long pay_tag_id, int type, Object cardInfo, int youyuanPayType) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("isClientPay", 1);
			jo.put("pay_tag_id", pay_tag_id);
			jo.put("way_to_pay", type);
			jo.put("return_url", "https://payh5.android");
			if (type == 4) {
				jo.put("youyuan_paytype", youyuanPayType);
				if (youyuanPayType == 3) {
					BankCard card = (BankCard) cardInfo;
					jo.put("card_no", card.getCardNum());
					jo.put("id_card", card.getCardId());
					jo.put("kh_name", card.getCardName());
					jo.put("mobile", card.getCardMobile());
				}else if (youyuanPayType == 4) {
					RechangeCard card = (RechangeCard) cardInfo;
					jo.put("serial_number", card.getSerialNum());
					jo.put("card_password", card.getPassword());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.rechargeUrl, jo.toString());
	}

	/**
	 * targetId is sent only when non-empty. There is no isClientPay and none of the card fields
	 * that the other pay builders add for type 4.
	 */
	public static HttpRequest createStampPayOrder(String targetId, long stampId, int type, Object cardInfo, int youyuanPayType) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			if(!TextUtils.isEmpty(targetId)){
				jo.put("targetId", targetId);
			}
			jo.put("stamp_id", stampId);
			jo.put("way_to_pay", type);
			jo.put("return_url", "https://payh5.android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.rechargeStampUrl, jo.toString());
	}

	/**
	 * createPayOrder's body plus phone_num, the coupon id as user_cashcoupon_id and isSubscribe; a
	 * null coupon id drops user_cashcoupon_id. With youyuanPayType 3, the card's phone goes under
	 * mobile, separate from phone_num.
	 */
	public static HttpRequest createCouponPayOrder(long pay_tag_id, Long id, int type, Object cardInfo, int youyuanPayType, String mobile, int subscribe) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("isClientPay", 1);
			jo.put("pay_tag_id", pay_tag_id);
			jo.put("phone_num", mobile);
			jo.put("way_to_pay", type);
			jo.put("user_cashcoupon_id", id);
			jo.put("return_url", "https://payh5.android");
			jo.put("isSubscribe", subscribe);
			if (type == 4) {
				jo.put("youyuan_paytype", youyuanPayType);
				if (youyuanPayType == 3) {
					BankCard card = (BankCard) cardInfo;
					jo.put("card_no", card.getCardNum());
					jo.put("id_card", card.getCardId());
					jo.put("kh_name", card.getCardName());
					jo.put("mobile", card.getCardMobile());
				}else if (youyuanPayType == 4) {
					RechangeCard card = (RechangeCard) cardInfo;
					jo.put("serial_number", card.getSerialNum());
					jo.put("card_password", card.getPassword());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.rechargeYbUrl, jo.toString());
	}

	/**
	 * is_rest is sent under is_limit, the key publishDate fills from the model.
	 */
	public static HttpRequest publishAgain(String datetime,int is_rest, long date_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("datetime", datetime);
			jo.put("is_limit", is_rest);
			jo.put("date_id", date_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateDelayUrl, jo.toString());
	}

	/**礼物盒操作**/
	public static HttpRequest operateGift(long gift_id, boolean wearOrSave) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("gift_id", gift_id);
			// true maps to op 1 and false to op 2.
			if (wearOrSave)
				jo.put("op", 1);
			else
				jo.put("op", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.giftBoxUrl, jo.toString());
	}

	/** 付费查看主题回复 **/
	public static HttpRequest payDateReply(String reply_id, long date_id, Double coin, Double fcoin) {
		// Either price may be null to leave it out, and both can be sent together.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("date_id", date_id);
			jo.put("reply_id", reply_id);
			if (coin != null) {
				jo.put("buy_privileges_coin", coin);
			}
			if (fcoin != null) {
				jo.put("buy_privileges_fcoin", fcoin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateAgreeUrl, jo.toString());
	}

	/**
	 * dynamic_id is passed as a string here, while a null person_id drops its key.
	 */
	public static HttpRequest getDynamicNearby(String dynamic_id, Long person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("dynamic_id", dynamic_id);
			jo.put("person_id", person_id);
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicMyselfUrl, jo.toString());
	}

	/**用户基本信息**/
	public static HttpRequest getUserSummary() {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.daySignLogUrl, jo.toString());
	}

	/**动态详情**/
	public static HttpRequest getDynamicList(Long person_id, Long focus_trend_id, Boolean is_personal, Long interest_id, Integer interest_type) {
		// is_detail carries is_personal. dynamic_id is filled from the person_id argument only
		// when that value is non-null and above 0, so 0 or null leaves it out. Null
		// focus_trend_id, interest_id or interest_type likewise drop last_id, linked_id or
		// linked_type.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("is_detail", is_personal);
			if(person_id!=null && person_id>0L)
				jo.put("dynamic_id", person_id);

			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("last_id", focus_trend_id);
			jo.put("linked_id",interest_id);
			jo.put("linked_type", interest_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicDetailUrl, jo.toString());
	}

	/** 评论回复列表 **/
	public static HttpRequest getCommentReplies(Long comment_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("comment_id", comment_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicDeleteCommentUrl, jo.toString());
	}

	/** 分类下用户列表 **/
	public static HttpRequest getUserListByCategory(int rank, Long person_id, int category_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
			jo.put("category", category_id);
			jo.put("page", rank);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.mallGoodsUrl, jo.toString());
	}
	/** 图片上传 **/
	public static HttpRequest uploadImage(File file) throws FileNotFoundException {
		// Same multipart map as uploadHead, but with the cached user id and token. It is parsed
		// with responseParser, like the JSON requests, and a FileNotFoundException reaches the
		// caller.
		HttpRequest req = new HttpRequest(ApiConfig.Urls.uploadImageUrl);
		MultipartParams params = new MultipartParams();
		params.put("myFile", file);

		HashMap<String, Object> map = new HashMap<>();
		map.put("user_id", BaseApplication.getUserId());
		map.put("token", BaseApplication.getToken());
		map.put("myFile", params);
		map.put("outputQuality", 1);
		map.put("ver", "3.3");
		map.put("plat", "android");
		map.put("appid", "1");
		map.put("fromchannel", ApiConfig.umengChannel);
		map.put("appver", ApiConfig.appVersionCode);
		map.put("funver", "451");

		req.setMultipartParams(map);
		req.setResponseType(responseParser);

		return req;
	}


	/**
	 * Adds rotate and cutposition as given, sets a progress listener on the request, and uses the
	 * image response type. A FileNotFoundException from adding the file reaches the caller.
	 */
	public static HttpRequest uploadPhoto(File file, int type, Double angle, String faceRect, ProgressListener listener, int outputQuality, double imgWidth, double imgHeight)
			throws FileNotFoundException {
		HttpRequest req = new HttpRequest(ApiConfig.Urls.uploadMyVideoOrPhotoUrl);

		MultipartParams params = new MultipartParams();
		params.put("myFile", file);

		HashMap<String, Object> map = new HashMap<>();
		map.put("user_id", BaseApplication.getUserId());
		map.put("token", BaseApplication.getToken());
		map.put("myFile", params);
		map.put("type", type);
		map.put("rotate", angle);
		map.put("cutposition", faceRect);
		// Any positive outputQuality is sent as 1, so 80 gives 1; a value of 0 or below leaves the
		// field out.
		if (outputQuality > 0)
			map.put("outputQuality", 1);
		// The dimensions go only as a pair: if either one is 0, neither is sent.
		if (0 != imgWidth && 0 != imgHeight) {
			map.put("img_width", imgWidth);
			map.put("img_height", imgHeight);
		}

		map.put("ver", "3.3");
		map.put("plat", "android");
		map.put("appid", "1");
		map.put("fromchannel", ApiConfig.umengChannel);
		map.put("appver", ApiConfig.appVersionCode);
		map.put("funver", "451");

		// The listener is assigned directly to the request's field, alongside the multipart map.
		req.progressListener = listener;
		req.setMultipartParams(map);
		req.setResponseType(imageResponseParser);
		return req;
	}

	/**
	 * topicContent must be non-null, because its size is read without a check; an empty list sends
	 * an empty topic_content array. imgFiles is optional and adds img_file_list only when it has
	 * entries, each as an object with file_name, img_width and img_height.
	 */
	public static HttpRequest publishDynamic(String dynamicContent, Integer type, String fileName,
			Integer sync_type, List<String> topicContent, double imgWidth,
			double imgHeight, List<String> faceUrlList, List<PublishImgFileBean> imgFiles) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("province", BaseApplication.getProvince());
			jo.put("city", BaseApplication.getSavedCity());
			jo.put("district", BaseApplication.getDistrict());
			jo.put("content", dynamicContent);
			jo.put("type",type);
			jo.put("file_name", fileName);
			jo.put("sync", sync_type);
			JSONArray tp = new JSONArray();
			for (int i = 0; i < topicContent.size(); i++)
				tp.put(topicContent.get(i));
			jo.put("topic_content",tp);
			jo.put("img_width", imgWidth);
			jo.put("img_height", imgHeight);
			if (imgFiles != null && !imgFiles.isEmpty()) {
				JSONArray img_file_list = new JSONArray();
				for (int i = 0; i < imgFiles.size(); i++) {
					JSONObject pic = new JSONObject();
					pic.put("file_name", imgFiles.get(i).getFileName());
					pic.put("img_width", imgFiles.get(i).getImgWidth());
					pic.put("img_height", imgFiles.get(i).getImgHeight());
					img_file_list.put(pic);
				}
				jo.put("img_file_list", img_file_list);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicPublishUrl, jo.toString());
	}

	public static HttpRequest replyDynamic(Long pid, String content, String user_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("dynamic_id", pid);
			jo.put("content", content);
			jo.put("back_user_id", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dynamicCommentUrl, jo.toString());
	}

	public static HttpRequest setDynamicSync(Long pid, int type) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("dynamic_id", pid);
			jo.put("sync", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.deleteDynamicUrl, jo.toString());
	}

	/**
	 * Both lists must be non-null. Their strings are copied in order into the video_id and pic_id
	 * arrays, and an empty list sends [].
	 */
	public static HttpRequest submitMediaList(List<String> user_video_id_list,
			List<String> user_pic_id_list) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			JSONArray uvl = new JSONArray();
			for (int i = 0; i < user_video_id_list.size(); i++)
				uvl.put(user_video_id_list.get(i));
			JSONArray upl = new JSONArray();
			for (int i = 0; i < user_pic_id_list.size(); i++)
				upl.put(user_pic_id_list.get(i));
			jo.put("video_id", uvl);
			jo.put("pic_id", upl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.deleteVideoOrPhotoUrl, jo.toString());
	}

	/**
	 * privacy_level is sent under is_anonymous.
	 */
	public static HttpRequest giveClothes(Long clothes_id, int privacy_level, Long person_id){
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("clothes_id", clothes_id);
			jo.put("person_id", person_id);
			jo.put("is_anonymous", privacy_level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.giveUrl, jo.toString());
	}

	/** 搜索用户 **/
	public static HttpRequest searchUsers(Long lastId, int sex, int time, String keyWord) {
		// lastId goes under last_id, and a null value drops the key. keyWord is sent as given.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("longitude", BaseApplication.getLongitude());
			jo.put("latitude", BaseApplication.getLatitude());
			jo.put("last_id", lastId);
			jo.put("sex", sex);
			jo.put("time", time);
			jo.put("key_word", keyWord);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.searchUrl, jo.toString());
	}

	/**
	 * reply_id is added only for a non-zero replyId; 0 means no reply is attached.
	 */
	public static HttpRequest buyGoods(long goodsId, int payType, int isAnonymous, long personId, int op, long replyId) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("op", op);
			jo.put("goods_id", goodsId);
			jo.put("pay_type", payType);
			jo.put("person_id", personId);
			jo.put("is_anonymous", isAnonymous);
			if (replyId != 0L) {
				jo.put("reply_id", replyId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.goodsBuyUrl, jo.toString());
	}

	/** follow_status 为 0 的用户列表，可按性别和等级筛选 **/
	public static HttpRequest followUserWithGoods(Long personId, String page, Goods goods) {
		// goods is an optional filter: when null, sex and lesslevel are left out and only the
		// person, status and page are sent.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", personId);
			jo.put("follow_status", 0);
			jo.put("page", page);
			if (goods != null) {
				jo.put("sex", goods.getSex());
				jo.put("lesslevel", goods.getLevel());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.followStatusUrl, jo.toString());
	}

	/** follow_status 为 1 的用户列表 **/
	public static HttpRequest followUser(Long personId, String page) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", personId);
			jo.put("follow_status", 1);
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.followStatusUrl, jo.toString());
	}

	/**
	 * Shares sayHelloUrl with sayHello, with op_type 2 instead of 1, plus a_id and strategy_type.
	 */
	public static HttpRequest reportSayHelloAnswer(String helloUserId, Long aId, int strategyType) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("hello_userid", helloUserId);
			jo.put("a_id", aId);
			jo.put("op_type", 2);
			jo.put("strategy_type", strategyType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.sayHelloUrl, jo.toString());
	}

	/** 直播用户的 id 去掉 "a" 后再提交；status 为 -1 时不提交 **/
	public static HttpRequest updateChatStatus(String userId, int status, String isFreeChat) {
		// When liveBaseManager treats the id as a live user, it is rewritten before anything else
		// reads it. The fixed-id mapping below then applies to the rewritten value.
		if (liveBaseManager.getInstance().isLiveUser(userId)) {
			// String.replace removes every letter a, not only a leading one: a123 becomes 123 and
			// a1a2 becomes 12.
			userId = userId.replace("a", "");
		}
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			// A fixed id literal maps to 8888 here, while getChatPartner maps the same literal to
			// 6666.
			if (TextUtils.equals(userId, "KEFU149881665023342")) {
				jo.put("user2_id", "8888");
			} else {
				jo.put("user2_id", userId);
			}
			if (status != -1) {
				jo.put("status", status);
			}
			// isfreechat is left out when null or empty, and status is left out when it is -1.
			if (!TextUtils.isEmpty(isFreeChat)) {
				jo.put("isfreechat", isFreeChat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.chatStatusUrl, jo.toString());
	}

	/**
	 * Reads shared state from BaseApplication as well as its arguments. because_who_user_id and
	 * type go only together, when the cached id is non-empty and type is non-null. sendcomplete 1
	 * is added when userDataConfig exists and its start-up record is 1, and isopter only when
	 * isOpter is 1.
	 */
	public static HttpRequest dataConfigRequest(Integer type, int isOpter) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			if (!TextUtils.isEmpty(BaseApplication.becauseWhoUserId) && type != null) {
				jo.put("because_who_user_id", BaseApplication.becauseWhoUserId);
				jo.put("type", type);
			}
			if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.getStartUpRecord() == 1) {
				jo.put("sendcomplete", 1);
			}
			if (isOpter == 1) {
				jo.put("isopter", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.startUpUrl, jo.toString());
	}

	/**
	 * coin and fcoin are always sent, 0 included.
	 */
	public static HttpRequest updateCoins(int opType, long dateId, double coin, double fcoin) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("op_type", opType);
			jo.put("date_id", dateId);
			jo.put("coin", coin);
			jo.put("fcoin", fcoin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateCoinUrl, jo.toString());
	}

	/** 绑定手机 **/
	public static HttpRequest bindPhone(String phoneNo, String code, String password) {
		// Posts to fixPwdUrl like resetPassword, but adds the user fields, op_type 2 and a fixed
		// literal as login_name.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("op_type", 2);
			jo.put("login_name", "\u4ece\u672c\u5730\u53bb\u53d6");
			jo.put("phone_no", phoneNo);
			jo.put("code", code);
			jo.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.fixPwdUrl, jo.toString());
	}

	/**
	 * Passes the result code, order id, the raw order JSON and its signature unchanged to
	 * orderVerifyUrl.
	 */
	public static HttpRequest verifyGooglePay(String resultCode, String orderId, String orderJson, String signature) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("resultCode", resultCode);
			jo.put("orderId", orderId);
			jo.put("orderJson", orderJson);
			jo.put("signature", signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.orderVerifyUrl, jo.toString());
	}

	/** 动态点赞 (the like toggle under its other name) **/
	public static HttpRequest getDynamicComments(Long dynamic_id, int type) {
		// Delegates to zanDynamic, so this builds the same like request on dynamicZanUrl with
		// nothing specific to comments.
		return zanDynamic(dynamic_id, type);
	}

	/** 每日签到 **/
	public static HttpRequest dailySign() {
		// The body is only the user fields, so a signed-out call posts {}.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.daySignUrl, jo.toString());
	}

	/** 约会主题列表 **/
	public static HttpRequest getDateThemeList(int page) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.themeListUrl, jo.toString());
	}

	/** 推荐礼物 **/
	public static HttpRequest getRecommendGifts(long person_id) {
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.mallRecommendGiftsUrl, jo.toString());
	}

	/** 下架约会 **/
	public static HttpRequest submitDateRequest(String reason, String date_id, int type) {
		// date_id is taken as a string here, and reason goes as free text.
		JSONObject jo = new JSONObject();
		try {
			if (BaseApplication.getUserId() != null) {
				jo.put("user_id", BaseApplication.getUserId());
				jo.put("token", BaseApplication.getToken());
			}
			jo.put("reason", reason);
			jo.put("date_id", date_id);
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(ApiConfig.Urls.dateDeleteUrl, jo.toString());
	}
}
