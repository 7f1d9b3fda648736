package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for MSDK's WGPlatform (MSDK, the sign-in and payment SDK, is not part of this
 * project). It signs in nobody and pays nothing: it keeps the activity that Initialized got and
 * logs every call under the tag "WGPlatform", so a run shows what reached MSDK.
 */
public class WGPlatform {
    private static final String TAG = "WGPlatform";
    private static Activity activity;

    /** True only while another activity is held. */
    public static boolean IsDifferentActivity(Activity current) {
        boolean different = activity != null && activity != current;
        Log.i(TAG, "IsDifferentActivity: " + different);
        return different;
    }

    public static void Initialized(Activity current, MsdkBaseInfo info) {
        activity = current;
        Log.i(TAG, "Initialized qqAppId=" + info.qqAppId + " qqAppKey=" + info.qqAppKey
                + " wxAppId=" + info.wxAppId + " msdkKey=" + info.msdkKey + " offerId=" + info.offerId);
    }

    public static void WGSetPermission(int permissions) {
        Log.i(TAG, "WGSetPermission " + permissions);
    }

    public static void handleCallback(Intent intent) {
        Log.i(TAG, "handleCallback extras=" + extras(intent));
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onDestory(Activity current) {
        if (activity == current) {
            activity = null;
        }
        Log.i(TAG, "onDestory");
    }

    public static void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode
                + " extras=" + extras(data));
    }

    private static String extras(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return "{}";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return text.append('}').toString();
    }
}
