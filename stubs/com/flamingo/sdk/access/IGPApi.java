// Stand-in for the channel SDK (stubs/, see README): only what the plugin calls.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IGPApi {
    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv observer);

    void login(Context context, IGPUserObsv observer);

    void logout();

    String getLoginUin();

    String getLoginToken();

    String getAccountName();

    void buy(GPSDKGamePayment payment, IGPPayObsv observer);

    void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer);

    void exit(IGPExitObsv observer);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onNewIntent(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}
