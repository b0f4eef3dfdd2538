package com.zentafen.wetalk;

import android.net.Uri;
import android.text.TextUtils;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.mode.HttpType;
import com.boblive.plugin.body.ui.livehot.UserInfoRequest;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.db.UserInfoDao;
import com.zentafen.wetalk.live.liveBaseManager;

import core.net.http.HttpRequest;
import core.net.request.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * Lookup order is current user, memory cache, local database, then a network request whose result
 * is used right away, so this runs on the caller's thread.
 */
final class UserInfoLoader implements RongIM.UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String s) {
        UserInfo ret = null;
        // The current user is built fresh each time from the logged-in profile and never cached.
        if (BaseApplication.getUserId() != null && (BaseApplication.getUserId() + "").equals(s)) {
            return new UserInfo(BaseApplication.currentUser.getUserId() + "", BaseApplication.currentUser.getName(), Uri.parse(BaseApplication.currentUser.getHeadUrl()));
        }
        if (BaseApplication.userInfoCache.containsKey(s)) {
            ret = BaseApplication.userInfoCache.get(s);
            return ret;
        }
        // A database hit is copied into the memory cache so later lookups skip the query.
        ret = UserInfoDao.queryUserInfo(s);
        if (ret != null) {
            BaseApplication.userInfoCache.put(s, ret);
        } else {
            if (liveBaseManager.getInstance().isLiveUser(s)) {
                UserInfoRequest request = new UserInfoRequest();
                request.setUrl("spectator/rongYun/getUserInfos.do").setApiType(HttpType.GetUserInfo);
                request.putParam("userId", s);
                HttpRequest req = new HttpRequest();
                JSONObject jsonObj = req.request(request.getUrl() + "?ss=" + HostCommUtils.getInstance().getSession() + "&userId=" + s, "").toJson();
                if (jsonObj == null) return null;
                int errocode = jsonObj.optInt("errcode");
                // A nonzero errcode returns null without caching, so the next lookup repeats the
                // request.
                if (errocode != 0) return null;
                JSONObject jsonResult = jsonObj.optJSONObject("result");
                String headurl = jsonResult.optString("mini_avatar");
                String name = jsonResult.optString("nickname");
                String ryid = jsonResult.optString("ry_id");
                // Without a ry_id nothing is cached and null is returned; otherwise the entry is
                // cached under the requested id but carries the ry_id from the response.
                if (!TextUtils.isEmpty(ryid)) {
                    ret = new UserInfo(ryid, name, Uri.parse(headurl));
                    UserInfoDao.saveUserInfo(ret);
                    BaseApplication.userInfoCache.put(s, ret);
                }
            } else {
                HttpRequest req = new HttpRequest();
                RequestParams userReq = RequestFactory.getChatPartner(s);
                JSONObject jsonUser = req.requestWithParams(userReq.getUrl(), userReq.getParams()).toJson();
                // A null response or missing person object returns null and caches nothing.
                if (jsonUser != null && !jsonUser.isNull("person")) {
                    JSONObject jsonObject = jsonUser.optJSONObject("person");
                    String headUrl = jsonObject.optString("head_url");
                    String username = jsonObject.optString("name");
                    ret = new UserInfo(s, username, Uri.parse(headUrl));
                    UserInfoDao.saveUserInfo(ret);
                    BaseApplication.userInfoCache.put(s, ret);
                }
            }
        }
        return ret;
    }
}
