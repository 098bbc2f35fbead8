/*
 * Talks to the platform server with form POSTs. request() starts a worker thread that calls
 * post(), reads the {code, data, msg} answer and hands either the data object or a failure text to
 * the main looper. authLogin wraps request for /login: it fills PrileLorConfig's static uid,
 * account and token and reports result 3 before the caller's callback runs. server_url is read
 * from PlatformConfig on every post, so the settings must be loaded before the first request.
 */
package com.dcproxy.framework.httpcontroller;

import android.os.Handler;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;

/**
 * Requests to the platform server named by "server_url" in the settings. Each request runs off the
 * main thread; its answer comes back on the main thread.
 */
public class PartnerController {

    /**
     * Per request at most one of the two methods is called, and only on the main thread.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /**
     * Verifies the channel's game_uin and accessToken. A verified login sets the platform's uid,
     * account and token and is reported to the game as result 3 before onSuccess.
     */
    public static void authLogin(SortedMap<String, String> paramMap, final SuccessCallback callback) {
        request("/login", paramMap, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Stored before the game's callback runs, so code that handles result 3 can
                // already read sUid. A missing key gives an empty string, not null.
                PrileLorConfig.sUid = data.optString("uid");
                PrileLorConfig.sAccount = data.optString("account");
                PrileLorConfig.sToken = data.optString("token");
                // JyslSDK.init must already have run; otherwise getResultCallback returns null and
                // this line throws on the main thread.
                JyslSDK.getInstance().getResultCallback().onResult(3, data);
                callback.onSuccess(data);
            }

            @Override
            public void onFaile(String msg) {
                callback.onFaile(msg);
            }
        });
    }

    /**
     * Posts the params as a form. The server answers {"code":0,"data":{...}}, or another code with
     * a "msg" when it refuses.
     */
    public static void request(final String path, final Map<String, String> params, final SuccessCallback callback) {
        // Created on the calling thread but bound to the main looper, so answers reach the main
        // thread whichever thread called request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String reason;
            try {
                JSONObject answer = new JSONObject(post(path, params));
                // A missing or non-numeric code counts as -1 and is treated as a refusal. For
                // example, {"code":1,"msg":"bad"} ends in onFaile("bad").
                if (answer.optInt("code", -1) == 0) {
                    JSONObject data = answer.optJSONObject("data");
                    // A success with no data object still passes an empty object to onSuccess,
                    // never null.
                    final JSONObject result = data == null ? new JSONObject() : data;
                    mainHandler.post(() -> callback.onSuccess(result));
                    // Returning here skips the failure post at the end of the thread.
                    return;
                }
                reason = answer.optString("msg", "refused");
            } catch (IOException | JSONException e) {
                // Covers refused connections, non-200 statuses thrown by post and answers that are
                // not JSON. The caller sees only the exception's text.
                reason = e.toString();
            }
            // Copied into a final local because the lambda cannot capture reason, which is
            // assigned on two paths.
            final String msg = reason;
            mainHandler.post(() -> callback.onFaile(msg));
        }).start();
    }

    /**
     * Encodes the map in iteration order, which is key order for the SortedMaps the callers pass.
     * For example, {price=6.0, uid=10000} becomes price=6.0&uid=10000.
     */
    private static String post(String path, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent as empty, because URLEncoder.encode throws on null.
            String value = param.getValue() == null ? "" : param.getValue();
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // If server_url is empty only the path remains. new URL rejects that with a
        // MalformedURLException, which is an IOException, so request turns it into onFaile.
        URL url = new URL(PlatformConfig.getInstance().getData("server_url", "") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Limits how long an unreachable server can hold the worker thread: 5 s to connect and 10
        // s per read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 fails before the body is read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        StringBuilder answer = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line;
            // readLine drops the line breaks; a JSON answer does not depend on them.
            while ((line = in.readLine()) != null) {
                answer.append(line);
            }
        }
        return answer.toString();
    }
}
