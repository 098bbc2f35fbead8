/*
 * Thin wrappers over android.util.Log. The one-argument forms use the DcProxy tag, and the tests
 * read that tag back through ShadowLog.
 */
package com.dcproxy.framework.util;

import android.util.Log;

public class DcLogUtil {
    public static final String TAG = "DcProxy";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
