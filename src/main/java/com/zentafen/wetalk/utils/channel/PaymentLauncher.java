/*
 * Opens a payment screen chosen by the JSON data. payType 2 opens the "subscribe" URL in
 * WebActivity. Otherwise it tries to start the native activity named under "native", and if
 * anything there throws it falls back to a WebActivity page built from "web". Both branches read
 * their params arrays by fixed index.
 */
package com.zentafen.wetalk.utils.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.view.activity.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentLauncher
{
    public static void launch(Activity activity,int requestCode, JSONObject data)
    {
        if (data.optInt("payType") == 2)
        {
            JSONObject iap = data.optJSONObject("subscribe");

            if (iap != null)
            {
                WebActivity.startForResult(activity,
                        activity.getString(R.string.app_title),
                        iap.optString("url"),
                        null,
                        requestCode);
            }
        } else
        {
            try
            {
                JSONObject nativeWay = data.optJSONObject("native");
                JSONArray params = nativeWay.optJSONArray("params");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // Entries 0 to 3 go into the Bundle: entry 0 as a double parsed from its value
                // string, the others as strings, so {key:"amount", value:"9.5"} at index 0 becomes
                // 9.5.
                for(int i=0;i<=3;i++){
                    JSONObject param= params.optJSONObject(i);
                    if(i==0){
                        bundle.putDouble(param.optString("key"),Double.valueOf(param.optString("value")));
                    }else{
                        bundle.putString(param.optString("key"),param.optString("value"));
                    }
                }
                intent.setComponent(
                        new ComponentName(
                                nativeWay.optString("packageName"),
                                nativeWay.optString("className")
                        )
                );
                // Entry 4 becomes an int extra and entry 5 names the extra that carries the
                // Bundle, so params needs at least six objects; a shorter array throws and ends in
                // the web branch.
                intent.putExtra(params.optJSONObject(4).optString("key"),params.optJSONObject(4).optInt("value"));
                intent.putExtra(params.optJSONObject(5).optString("key"),bundle);//bundle参数
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e)
            {
                // Reached on any exception in the native branch, including a missing "native"
                // object or an activity that cannot be found.
                JSONObject web = data.optJSONObject("web");
                JSONArray params = web.optJSONArray("params");
                StringBuilder sb = new StringBuilder();

                // The first three web params are joined as key=value with & between them, such as
                // a=1&b=2&c=3.
                for (int i=0;i<=2;i++){
                    JSONObject param = params.optJSONObject(i);
                    sb.append(param.optString("key"))
                            .append("=")
                            .append(param.optString("value"));
                    if(i<2){
                        sb.append("&");
                    }
                }

                // releaseUrl is a format string filled with the values of params 0 and 2, in that
                // order.
                String url = String.format(web.optString("releaseUrl")
                        ,params.optJSONObject(0).optString("value")
                        ,params.optJSONObject(2).optString("value"));

                WebActivity.startForResult(activity,
                        activity.getString(R.string.app_title),
                        url,
                        sb.toString(),
                        requestCode);
            }
        }
    }
}
