package com.dcproxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    /**
     * Parses a short JSON text such as "{msg:'...'}"; an unreadable one gives an empty object.
     */
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            DcLogUtil.e("not JSON: " + text);
            return new JSONObject();
        }
    }
}
