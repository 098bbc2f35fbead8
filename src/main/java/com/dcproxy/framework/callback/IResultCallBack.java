package com.dcproxy.framework.callback;

import org.json.JSONObject;

/**
 * The game's callback for every result: 1/2 init, 3/4 login, 7 logout, 9/11 pay.
 */
public interface IResultCallBack {
    void onResult(int code, JSONObject data);
}
