/*
 * Bridges a game-side framework (JyslSDK, PrileLorConfig, PlatformConfig) to the channel SDK
 * reached through IGPApi, using one process-wide instance that holds the activity, the API handle
 * and the logged-in uid and account. initChannelSDK obtains the API asynchronously, registers a
 * logout observer and starts init, and the observer fields report outcomes to the game through
 * JyslSDK's result callback with numeric codes. Login passes the channel's uin and token to a
 * server check whose success records uid and account. Payment first fetches an order id from the
 * server and only then calls buy. Role events, lifecycle calls and exit are forwarded only once
 * the API handle exists, and under the "h5" game type, which is the default when Game_Type is
 * absent, logout and several failure paths start login again.
 */
package com.prilelor.guopan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.IShowLogoCallBack;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.FileUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.guopan.plugin.ProxyPayPlugin;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import java.lang.reflect.Field;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国潘插件SDK
 */

public class ProxyPluginSDK {
    /**
     * Used as the log tag only by submitUserInfo; the other log calls use the framework's default
     * tag.
     */
    private String TAG = "GuoPan-9130";
    private Context mContext;
    private Activity mActivity;
    /**
     * Stays null until the asynchronous callback in initChannelSDK assigns it; every method that
     * uses it checks for null first, so calls made before then are dropped without any report to
     * the game.
     */
    private IGPApi mIGPApi;

    /**
     * Filled only by a successful loginVerifyToken, from PrileLorConfig's verified values, and
     * read by both logout paths; before the first login they hold empty strings, and logout does
     * not clear them.
     */
    private String mUid = "";
    private String mAccount = "";
    /**
     * Read from PlatformConfig in initChannelSDK with an empty default, and passed unchanged to
     * initSdk.
     */
    private String appId = "";
    private String appKey = "";

    /**
     * Milliseconds; showLogo uses it both as the toast duration and as the delay before the finish
     * message.
     */
    private int splashTime = 1500;
    /**
     * Replaced on every showLogo call; the case 1 branch posts its follow-up through this field,
     * not through the handler that received the message.
     */
    private Handler splashLogoHandler = null;

    /**
     * volatile so the instance assigned inside the synchronized block is seen fully constructed by
     * threads that read it on the unsynchronized fast path.
     */
    private static volatile ProxyPluginSDK instance = null;

    private ProxyPluginSDK() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            synchronized (ProxyPluginSDK.class) {
                if (instance == null) {
                    instance = new ProxyPluginSDK();
                }
            }
        }
        return instance;
    }

    /**
     * The landscape asset is chosen only when the orientation config equals "0"; any other value,
     * including unset, gives the portrait asset. The callback here only logs.
     */
    public void attachBaseContext(Context baseContext) {
        String logoName = "gp_sdk_3.0.2_portrait.png";
        if ("0".equals(PrileLorConfig.JYSL_GAME_ORIENTATION)) {
            logoName = "gp_sdk_3.0.2_landscape.png";
        }
        showLogo(baseContext, logoName, splashTime, new IShowLogoCallBack() {
            @Override
            public void onFinished(String msg, int code) {
                DcLogUtil.d("guopan 闪屏结束,msg: " + msg);
            }
        });
    }

    public void applicationOnCreate(Context context) {

    }

    /**
     * The handler is bound to the main looper, so the toast is built on the main thread whoever
     * calls this. Message 1 carries the logo, shows it, and posts message 2 after time ms; message
     * 2 runs the callback. If the asset cannot be loaded, the drawable is null, so no toast
     * appears, but the callback still fires after the same delay with the "without logo" message.
     */
    public void showLogo(final Context context, String logoName, final int time, final IShowLogoCallBack showLogoCallBack) {
        DcLogUtil.d("guopan 启动闪屏，闪屏图片名：" + logoName + "，闪屏时间：" + time);
        splashLogoHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both messages carry the same drawable, which lets case 2 tell whether a logo was
                // actually shown.
                Drawable drawable = (Drawable) msg.obj;
                switch (msg.what) {
                    case 1:
                        Toast toast = new Toast(context);
                        // A blank view sized to match its parent becomes the toast content; its
                        // background is set to the logo below, so the image stretches over the
                        // whole toast area.
                        View view = new View(context);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(params);
                        toast.setView(view);
                        toast.setGravity(Gravity.FILL, 0, 0);
                        toast.setDuration(time);

                        try {
                            // Reflection reaches the toast's private TN object and its window
                            // layout params to overwrite the window flags. These are
                            // framework-internal fields, so if a lookup fails, the matching catch
                            // prints the stack trace and the toast keeps its default flags.
                            Field mTN = Toast.class.getDeclaredField("mTN");
                            mTN.setAccessible(true);
                            Object mTNObject = mTN.get(toast);
                            Toast.class.getDeclaredClasses();
                            Field mParams = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
                            mParams.setAccessible(true);
                            WindowManager.LayoutParams mWMParams = (WindowManager.LayoutParams) mParams.get(mTNObject);
                            mWMParams.flags = 201327912;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Without a logo nothing is shown, yet the end message below is posted in
                        // either case, so the callback always arrives.
                        if (drawable != null) {
                            toast.getView().setBackgroundDrawable(drawable);
                            toast.show();
                        }
                        // With the default splashTime of 1500, the callback runs about 1.5 s after
                        // message 1 is handled.
                        Message msg1 = splashLogoHandler.obtainMessage();
                        msg1.what = 2;
                        msg1.obj = drawable;
                        splashLogoHandler.sendMessageDelayed(msg1, time);
                        break;

                    case 2:
                        if (drawable != null) {
                            // Both endings pass code 0; only the message string tells whether a
                            // logo was displayed.
                            if (showLogoCallBack != null) showLogoCallBack.onFinished("SHOW_LOGO_END_WITH_LOGO", 0);
                        } else {// 此时没有闪屏，跟一开始的时候一样，直接回调游戏
                            if (showLogoCallBack != null)
                                showLogoCallBack.onFinished("SHOW_LOGO_END_WITHOUT_LOGO", 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The asset is read on the calling thread before the handler runs, and the result travels
        // in msg.obj.
        Drawable drawable = FileUtil.getDrawableFromAsset(context, logoName);
        Message msg = splashLogoHandler.obtainMessage();
        msg.what = 1;
        msg.obj = drawable;
        splashLogoHandler.sendMessage(msg);
    }

    /**
     * Caches the activity and hands control to the framework's init sequence; this method does not
     * touch the channel API itself.
     */
    public void initSDK() {
        mActivity = JyslSDK.getInstance().getActivity();
        DcInit.getInstance().beginInit();
    }

    public void initChannelSDK() {
        DcLogUtil.d("guopan init start");
        mActivity = JyslSDK.getInstance().getActivity();
        // Needs JyslSDK's activity to be non-null here, since the application context is taken
        // from it; login later depends on the mContext set here.
        mContext = mActivity.getApplicationContext();
        appId = PlatformConfig.getInstance().getData("appId", "");
        appKey = PlatformConfig.getInstance().getData("appKey", "");
        // The API object arrives in the callback, not as a return value, which is why mIGPApi is
        // assigned there. The inner-event observer is registered before initSdk is called with the
        // mInitObsv field.
        GPApiFactory.getGPApiForMarshmellow(mActivity, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                mIGPApi = igpApi;
                // 注册SDK内部事件回调
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        // 当SDK退出登陆时游戏应该做的事情
                        DcLogUtil.d("guopan sdk登出回调:登录成功");
                        PrileLorConfig.getInstance().setIsLogin(false);
                        JSONObject logoutSuccessJS = new JSONObject();
                        try {
                            logoutSuccessJS.put("uid", mUid);
                            logoutSuccessJS.put("account", mAccount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JyslSDK.getInstance().getResultCallback().onResult(7, logoutSuccessJS);
                        String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
                        if (gameType.equals("h5")) {
                            login(); // default open if not show loginView
                        }
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        // 当SDK切换账号登陆时游戏应该做的事情
                    }

                });
                mIGPApi.initSdk(mActivity, appId, appKey, mInitObsv);
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before initChannelSDK passes it to initSdk.
     * Code 0 sets the init flag and reports 1; codes 1, 2 and 3 clear the flag and each report 2
     * with the same game, partner, channel and package fields; any other code does nothing and
     * leaves the flag unchanged.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            DcLogUtil.d("guopan GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            // Logs only whether a token is present, not the token itself.
            DcLogUtil.d("guopan loginToken present: " + !TextUtils.isEmpty(mIGPApi.getLoginToken()));

            switch (initResult.mInitErrCode) {
                case 0: {
                    DcLogUtil.d("guopan 初始化回调:初始化成功");
                    PrileLorConfig.getInstance().setIsInit(true);
                    JSONObject initSuccessInfo = new JSONObject();
                    try {
                        initSuccessInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                        initSuccessInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                        initSuccessInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                        initSuccessInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                        JyslSDK.getInstance().getResultCallback().onResult(1, initSuccessInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    DcLogUtil.d("guopan 初始化回调:初始化配置错误");
                    PrileLorConfig.getInstance().setIsInit(false);
                    JSONObject initFailInfo = new JSONObject();
                    try {
                        initFailInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                        initFailInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                        initFailInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                        initFailInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                        JyslSDK.getInstance().getResultCallback().onResult(2, initFailInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3: {
                    DcLogUtil.d("guopan 初始化回调:游戏需要更新");
                    PrileLorConfig.getInstance().setIsInit(false);
                    JSONObject initFailUpdateInfo = new JSONObject();
                    try {
                        initFailUpdateInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                        initFailUpdateInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                        initFailUpdateInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                        initFailUpdateInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                        JyslSDK.getInstance().getResultCallback().onResult(2, initFailUpdateInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    DcLogUtil.d("guopan 初始化回调:初始化网络错误");
                    PrileLorConfig.getInstance().setIsInit(false);
                    JSONObject initFailNetInfo = new JSONObject();
                    try {
                        initFailNetInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                        initFailNetInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                        initFailNetInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                        initFailNetInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                        JyslSDK.getInstance().getResultCallback().onResult(2, initFailNetInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };


    /**
     * Does nothing unless initChannelSDK has set mContext and its callback has set mIGPApi; the
     * result arrives in mUserObsv.
     */
    public void login() {
        DcLogUtil.d("guopan sdk 开始登录");
        if (mContext != null && mIGPApi != null) {
            mIGPApi.login(mContext, mUserObsv);
        }
    }

    /**
     * Error code 0 moves on to server verification, with no result sent to the game until that
     * finishes. Code 1 reports 4 and, under "h5", starts login again. Any other code is ignored,
     * and the game receives no callback.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult result) {
            switch (result.mErrCode) {
                case 0: {
                    DcLogUtil.d("guopan 登录回调:登录成功");
                    DcLogUtil.d("guopan 可通过getLoginUin获取用户唯一uid" + mIGPApi.getLoginUin());
                    DcLogUtil.d("guopan 可通过getLoginToken获取用户的令牌");
                    DcLogUtil.d("guopan 可通过getAccountName获取用户名AccountName" + mIGPApi.getAccountName());

                    // The TreeMap keeps its keys in alphabetical order, "accessToken" before
                    // "game_uin", because authLogin takes a SortedMap.
                    final SortedMap<String, String> sortedMap = new TreeMap<String, String>();
                    sortedMap.put("game_uin", mIGPApi.getLoginUin());
                    sortedMap.put("accessToken", mIGPApi.getLoginToken());
                    loginVerifyToken(sortedMap);
                    break;
                }
                case 1: {
                    DcLogUtil.d("guopan 登录回调:登录失败");
                    JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil
                            .toJSON("{msg:'登录失败'}"));
                    String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
                    if (gameType.equals("h5")) {
                        login();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * On success this only records uid and account and sets the login flag; no login result is
     * sent through JyslSDK's callback here. On failure, under "h5", login is started again, which
     * leads back here through mUserObsv.
     */
    public void loginVerifyToken(SortedMap<String, String> paramMap) {
        PartnerController.authLogin(paramMap, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DcLogUtil.d("loginVerifyToken", "onSuccess data: " + data);
                // uid and account come from PrileLorConfig after server verification, not from the
                // channel's getLoginUin/getAccountName.
                mUid = PrileLorConfig.sUid;
                mAccount = PrileLorConfig.sAccount;
                PrileLorConfig.getInstance().setIsLogin(true);
            }

            @Override
            public void onFaile(String msg) {
                DcLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);
                String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
                if (gameType.equals("h5")) {
                    login(); // default open if not show loginView
                }
            }
        });
    }

    /**
     * Runs its local steps even when the API is null: it clears the login flag, reports code 7
     * with the last uid and account, then starts login again under "h5".
     */
    public void logout() {
        if (mIGPApi != null) {
            mIGPApi.logout();
        }
        PrileLorConfig.getInstance().setIsLogin(false);
        JSONObject logoutSuccessJS = new JSONObject();
        try {
            logoutSuccessJS.put("uid", mUid);
            logoutSuccessJS.put("account", mAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JyslSDK.getInstance().getResultCallback().onResult(7, logoutSuccessJS);
        String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
        if (gameType.equals("h5")) {
            login(); // default open if not show loginView
        }
    }


    /**
     * Login is judged by PrileLorConfig's uid and token, not by the login flag. If either is
     * empty, login starts and this payment request is dropped, so the game must call pay again
     * after login.
     */
    public void pay(final DcPayParam payParam) {
        if (TextUtils.isEmpty(PrileLorConfig.sUid) || TextUtils.isEmpty(PrileLorConfig.sToken)) {
            login();
            return;
        }
        DcLogUtil.d("guopan sdk start get orderId");
        ProxyPayPlugin.payOrderId(mActivity, PrileLorConfig.sUid, payParam, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DcLogUtil.d("yeshen get orderId success");
                // The order id falls back to "" and is still written into payParam; a payType
                // absent from the response is treated as 1.
                String orderid = "";
                int payType;
                try {
                    if (data.has("orderId")) {
                        orderid = data.getString("orderId");
                    }
                    payParam.setOrderID(orderid);
                    if (data.has("payType")) {
                        payType = data.getInt("payType");
                    } else {
                        payType = 1;
                    }
                    DcLogUtil.d("yeshen payType = " + payType);
                    // Types 1 and 2 are not symmetric: 1 and any unlisted value go to SdkPay,
                    // while 2 and 3 end the request with no channel call and no result to the
                    // game. A JSONException from either read also ends it without paying.
                    switch (payType) {
                        case 1:
                            SdkPay(payParam);
                            break;

                        case 2:
                            break;

                        case 3:
                            break;

                        default:
                            SdkPay(payParam);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String msg) {
                DcLogUtil.e("yeshen get orderId failed - Exception: " + msg);
            }
        });
    }


    /**
     * Builds the channel payment from DcPayParam, using the same price for the current and
     * original price, a fixed count of 1 and a fixed rate; the order id set in pay becomes the
     * serial number. The outcome arrives in mPayObsv. Skipped without notice if the API is null.
     */
    public void SdkPay(DcPayParam payParam) {
        DcLogUtil.d("guopan start pay");
        if (mIGPApi != null) {
            GPSDKGamePayment payParams = new GPSDKGamePayment();
            payParams.mItemName = payParam.getProductName();  // 商品名
            payParams.mPaymentDes = payParam.getProductDesc();  // 商品描述
            payParams.mItemPrice = payParam.getPrice();   // 道具价格
            payParams.mItemOrigPrice = payParam.getPrice();  // 道具原始价格
            payParams.mItemCount = 1;  // 道具购买总数量
            payParams.mCurrentActivity = mActivity;  // current activity
            payParams.mSerialNumber = payParam.getOrderID();  // 平台订单号
            payParams.mItemId = payParam.getProductId();  // 商品id
            payParams.mReserved = payParam.getExtension();  // 透传到SDK支付回调中的mReserved字段
            payParams.mPlayerId = payParam.getRoleId();  // 角色id
            payParams.mPlayerNickName = payParam.getRoleName(); // 角色昵称
            payParams.mServerId = payParam.getServerId();  // 服务器ID
            payParams.mServerName = payParam.getServerName();  // 服务器名称
            payParams.mRate = 10;  // 兑换比例
            mIGPApi.buy(payParams, mPayObsv);
        }
    }

    /**
     * 创角使用创角上报类型(1)，与下面的enterGame不同。
     */
    public void createRole() {
        submitUserInfo(PrileLorConfig.onCreateRoleInfo, 1);
    }


    /**
     * Sends the enter-game role info with type 2, which submitUserInfo maps to mType 100.
     */
    public void enterGame() {
        submitUserInfo(PrileLorConfig.onEnterRoleInfo, 2);
    }

    /**
     * Sends the level-up role info with type 3, which maps to mType 101.
     */
    public void roleUpLevel() {
        submitUserInfo(PrileLorConfig.onLevelUpRoleInfo, 3);
    }

    /**
     * Role data comes from PrileLorConfig's static fields; if that field is null or the API is not
     * ready, nothing is uploaded and nothing is reported.
     */
    private void submitUserInfo(DcRoleParam userData, int type) {
        if (userData != null && mIGPApi != null) {
            GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
            // Only types 1 to 3 set mType (102, 100, 101). Any other type leaves GPSDKPlayerInfo's
            // default.
            switch (type) {
                //创角
                case 1:
                    gpsdkPlayerInfo.mType = 102;
                    break;
                //游戏内的第一次选择区服或启动游戏时选择的区服
                case 2:
                    gpsdkPlayerInfo.mType = 100;
                    break;
                //升级
                case 3:
                    gpsdkPlayerInfo.mType = 101;
                    break;
                default:
                    break;
            }
            // The numeric level becomes a string; for example, level 35 is sent as "35".
            gpsdkPlayerInfo.mGameLevel = String.valueOf(userData.getRoleLevel());// 游戏角色等级
            gpsdkPlayerInfo.mPlayerId = userData.getRoleId();  // 角色id
            gpsdkPlayerInfo.mPlayerNickName = userData.getRoleName();  // 角色昵称
            gpsdkPlayerInfo.mServerId = userData.getServerId();  // 服务器ID
            gpsdkPlayerInfo.mServerName = userData.getServerName();  // 服务器名称
            // Balance, VIP level and party name are fixed values, not taken from DcRoleParam.
            gpsdkPlayerInfo.mBalance = 0; // 余额
            gpsdkPlayerInfo.mGameVipLevel = "0";  // 角色vip等级
            gpsdkPlayerInfo.mPartyName = "";  // 工会、部落、帮派、军团等名称，如果无则传空字符串
            // mExt is set only for a non-empty power string and built by concatenation; for
            // example, power "12000" gives {"fighting_power":"12000"}.
            if (userData.getRolePower() != null && !userData.getRolePower().equals("")) {
                gpsdkPlayerInfo.mExt = "{\"fighting_power\":\"" + userData.getRolePower() + "\"}";//战力
            }
            DcLogUtil.d(TAG, "submitUserInfo, gpsdkPlayerInfo: " + gpsdkPlayerInfo.toString());
            mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);

        }
    }

    /**
     * Only logs. A result code of 0 counts as success and any other value as failure, and neither
     * outcome reaches the game.
     */
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            if (gpUploadPlayerInfoResult.mResultCode == 0) {// 成功
                DcLogUtil.d("guopan 上报数据回调:成功");
            } else {
                DcLogUtil.d("guopan 上报数据回调:失败");
            }
        }

    };

    /**
     * Each lifecycle forwarder passes JyslSDK's current activity, not the cached mActivity, and
     * only once both it and the API exist.
     */
    public void onCreate() {
        DcLogUtil.d("guopan onCreate()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onCreate(JyslSDK.getInstance().getActivity());
        }
    }

    public void onResume() {
        DcLogUtil.d("guopan onResume()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onResume(JyslSDK.getInstance().getActivity());
        }
    }

    public void onStart() {
        DcLogUtil.d("guopan onStart()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onStart(JyslSDK.getInstance().getActivity());
        }
    }

    public void onPause() {
        DcLogUtil.d("guopan onPause()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onPause(JyslSDK.getInstance().getActivity());
        }
    }

    public void onRestart() {
        DcLogUtil.d("guopan onRestart()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onRestart(JyslSDK.getInstance().getActivity());
        }
    }

    public void onStop() {
        DcLogUtil.d("guopan onStop()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onStop(JyslSDK.getInstance().getActivity());
        }
    }

    public void onNewIntent(Intent intent) {
        DcLogUtil.d("guopan onNewIntent()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onNewIntent(JyslSDK.getInstance().getActivity());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DcLogUtil.d("guopan onActivityResult()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onActivityResult(JyslSDK.getInstance().getActivity(), requestCode, resultCode, data);
        }
    }

    /**
     * Always returns true after asking for the exit dialog; the activity finishes later, in
     * mExitObsv, only if the dialog reports code 1.
     */
    public boolean onBackPressed() {
        doExit();
        return true;
    }

    /**
     * After forwarding, the process is killed, so no code after these two calls runs and no later
     * lifecycle callbacks reach this class.
     */
    public void onDestroy() {
        DcLogUtil.d("guopan onDestroy()");
        if (JyslSDK.getInstance().getActivity() != null && mIGPApi != null) {
            mIGPApi.onDestroy(JyslSDK.getInstance().getActivity());
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Checks the cached mActivity rather than JyslSDK's, so before initSDK or initChannelSDK has
     * run, back presses do nothing.
     */
    private void doExit() {
        if (mActivity != null && mIGPApi != null) {
            mIGPApi.exit(mExitObsv);
        }
    }

    /**
     * Code 1 finishes the cached activity; codes 6 and 7 only log, and other codes are ignored.
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult exitResult) {
            switch (exitResult.mResultCode) {
                case 1:
                    DcLogUtil.d("guopan 退出回调:调用退出游戏，请执行退出逻辑");
                    if (mActivity != null) mActivity.finish();
                    break;
                case 7:
                    DcLogUtil.d("guopan 退出回调:调用关闭退出弹框");
                    break;
                case 6:
                    DcLogUtil.d("guopan 退出回调:调用退出弹框失败");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * A null result returns early, so the game gets no payment callback in that case.
     */
    private IGPPayObsv mPayObsv = new IGPPayObsv() {

        @Override
        public void onPayFinish(GPPayResult payResult) {
            if(payResult == null){
                return;
            }
            showPayResult(payResult);
        }

    };

    /**
     * Error code 0 reports 9. Code 4, code 1000 and every other code report 11, differing only in
     * the message text.
     */
    void showPayResult(GPPayResult result) {
        switch (result.mErrCode) {
            case 0:
                DcLogUtil.d("guopan 支付回调:购买成功");
                JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil
                        .toJSON("{msg:'支付成功'}"));
                break;
            case 4:
                DcLogUtil.d("guopan 支付回调:用户取消");
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil
                        .toJSON("{msg:'用户取消'}"));
                break;
            case 1000:
                DcLogUtil.d("guopan 支付回调:其他错误");
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil
                        .toJSON("{msg:'其他错误'}"));
                break;
            default:
                DcLogUtil.d("guopan 支付回调:未知错误 " + result.toString());
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil
                        .toJSON("{msg:'支付回调:未知错误'}"));
                break;
        }
    }

}
