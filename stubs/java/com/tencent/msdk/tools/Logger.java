package com.tencent.msdk.tools;

import android.util.Log;

/**
 * Stand-in for MSDK's logger (MSDK, the sign-in and payment SDK, is not part of this project).
 */
public class Logger {
    public static void d(Object message) {
        Log.d("MSDKLogger", String.valueOf(message));
    }
}
