/*
 * Builds a CodaPay request body and wraps it with RequestFactory's common parameters. It joins
 * those parameters into a query string and opens WebActivity on the CodaPay servlet URL with a
 * request code. The body always carries payType from Channel.PT_W; user id and token are added
 * only when a user id is present.
 */
package com.zentafen.wetalk.utils.channel;

import android.app.Activity;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.view.activity.WebActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CodaPay
{
    /**
     * Each channel wraps a numeric code; only getCode is read, and launchCodaPay uses PT_W alone.
     */
    public enum Channel
    {
        PT_W(390),
        PT_U(391),
        NET_B(392);

        private int code;

        Channel(int code)
        {
            this.code = code;
        }

        public int getCode()
        {
            return code;
        }
    }

    static public void launchCodaPay(
            Activity activity
            , int requestCode
            , String pay_tag_id
            , String way_to_pay
            , String user_cashcoupon_id
    )
    {
        JSONObject body = new JSONObject();

        try
        {
            if (BaseApplication.getUserId() != null)
            {//用户已登录
                body.put("user_id", BaseApplication.getUserId())
                        .put("token", BaseApplication.getToken());
            }

            body.put("isClientPay", "1")
                    .put("pay_tag_id", pay_tag_id)
                    .put("phone_num", "13800000000")
                    .put("way_to_pay", way_to_pay)
                    .put("user_cashcoupon_id", user_cashcoupon_id)
                    .put("return_url", "1")
                    .put("payType", "" + Channel.PT_W.getCode());
        } catch (JSONException e)
        {
            // A JSON error is only printed, and the body keeps whatever fields were put before the
            // failure.
            e.printStackTrace();
        }

        HashMap<String, String> params = RequestFactory.buildCommonParams(body.toString());

        // join the parameters into a query string
        Set<String>set = params.keySet();
        Iterator<String>it = set.iterator();
        StringBuilder sb = new StringBuilder();

        // Pairs are joined as key=value with & between them and none after the last, so keys a and
        // b with values 1 and 2 give a=1&b=2; the order follows the HashMap's iteration order.
        while (it.hasNext())
        {
            String key = it.next();
            sb.append(key).append("=").append(params.get(key));

            if (it.hasNext())
            {
                sb.append("&");
            }
        }

        // The joined string goes to WebActivity as a separate argument from the servlet URL,
        // together with the caller's request code.
        WebActivity.startForResult(
                activity,
                activity.getString(R.string.app_title),
                ApiConfig.Urls.codapayServletUrl,
                sb.toString(),
                requestCode
        );
    }
}
