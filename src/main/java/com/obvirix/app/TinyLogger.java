/*
 * Static shortcuts that send debug, error and info messages to Logcat under one shared tag.
 */
package com.obvirix.app;

import android.util.Log;

public class TinyLogger {
    private static String DEBUG_TAG = "ROAR APP";

    public static void Log(String str){
        Log.d(DEBUG_TAG, str);
    }
    public static void Error(String str) {Log.e(DEBUG_TAG, str);}
    public static void Info(String str) { Log.i(DEBUG_TAG, str); }
}
