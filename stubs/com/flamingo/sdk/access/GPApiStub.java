// Stand-in for the channel SDK (stubs/, see README): no real sign-in, billing or dialogs. It answers
// at once, makes its own uin, token and account name, and logs each call under the tag "GPApiStub".
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps one shared session in the singleton: a login with code 0 counts up and builds its own uin,
 * account name and random token (first login gives uin 880001 and gp_player_1), where the channel
 * takes them from its own accounts. A failed login leaves the earlier session in place, logout
 * clears all three, and each set code is used once and then falls back (login to 0, buy to 4, exit
 * to 1).
 */
public class GPApiStub implements IGPApi {
    public static final String TAG = "GPApiStub";
    public static final GPApiStub INSTANCE = new GPApiStub();
    private static final int UNPAID = 4;

    private int nextLoginResult = 0;
    private int nextBuyResult = UNPAID;
    private int nextExitResult = 1;
    private int logins;
    private IGPSDKInnerEventObserver innerEventObserver;
    private String uin;
    private String token;
    private String accountName;

    /**
     * Only a test's own call sets the next answer of login, buy or exit; each is used once.
     */
    public void setNextLoginResult(int code) {
        nextLoginResult = code;
    }

    public void setNextBuyResult(int code) {
        nextBuyResult = code;
    }

    public void setNextExitResult(int code) {
        nextExitResult = code;
    }

    /**
     * The player signs out in the channel's own view.
     */
    public void signOutInChannel() {
        logout();
        innerEventObserver.onSdkLogout();
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv observer) {
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        Log.d(TAG, "initSdk " + appId + " -> " + result.mInitErrCode);
        observer.onInitFinish(result);
    }

    @Override
    public void login(Context context, IGPUserObsv observer) {
        GPUserResult result = new GPUserResult();
        result.mErrCode = nextLoginResult;
        nextLoginResult = 0;
        if (result.mErrCode == 0) {
            logins++;
            uin = String.valueOf(880000 + logins);
            token = UUID.randomUUID().toString();
            accountName = "gp_player_" + logins;
        }
        Log.d(TAG, "login -> " + result.mErrCode + ", uin " + uin);
        observer.onFinish(result);
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout " + uin);
        uin = null;
        token = null;
        accountName = null;
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        GPPayResult result = new GPPayResult();
        result.mErrCode = nextBuyResult;
        nextBuyResult = UNPAID;
        Log.d(TAG, "buy " + payment.mItemId + " order " + payment.mSerialNumber + " price " + payment.mItemPrice
                + " -> " + result.mErrCode);
        observer.onPayFinish(result);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer) {
        Log.d(TAG, "uploadPlayerInfo " + playerInfo);
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = 0;
        observer.onUploadFinish(result);
    }

    @Override
    public void exit(IGPExitObsv observer) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = nextExitResult;
        nextExitResult = 1;
        Log.d(TAG, "exit -> " + result.mResultCode);
        observer.onExitFinish(result);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    @Override
    public void onNewIntent(Activity activity) {
        Log.d(TAG, "onNewIntent " + activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + activity + " " + requestCode + " " + resultCode);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }
}
