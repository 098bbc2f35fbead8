package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;

/**
 * The platform's ids from the settings, the verified login and the roles that the game reports.
 */
public class PrileLorConfig {
    public static String JYSL_GAME_ORIENTATION;
    public static String JYSL_GAMEID;
    public static String JYSL_PARTNERID;
    public static String JYSL_CHANNEL_ID;

    // Set by PartnerController.authLogin from the platform server's answer.
    public static String sUid;
    public static String sAccount;
    public static String sToken;

    // Set by the game before it calls createRole(), enterGame() and roleUpLevel().
    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onEnterRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;

    private static final PrileLorConfig instance = new PrileLorConfig();
    private boolean isInit;
    private boolean isLogin;

    public static PrileLorConfig getInstance() {
        return instance;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
