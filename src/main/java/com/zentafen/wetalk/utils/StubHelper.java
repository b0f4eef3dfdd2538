/*
 * Static hooks with empty bodies; isEnabled always returns false and getToken returns an empty
 * string, so callers get fixed results with no side effects.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;

public class StubHelper {

    public static void onInit(Context context){

    }

    public static void onEvent(Context context, String eventId){

    }

    public static boolean isEnabled(){
        return false;
    }

    public static void onResume(){

    }

    public static void onPause(Context context){

    }

    public static String getToken(Context context){
        return "";
    }

    public static void onReset(){

    }
}
