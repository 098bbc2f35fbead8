// Stand-in for the channel SDK (stubs/, see README): only what the plugin calls.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mBalance;
    public String mGameVipLevel;
    public String mPartyName;
    public String mExt;

    @Override
    public String toString() {
        return "GPSDKPlayerInfo{mType=" + mType + ", mGameLevel=" + mGameLevel + ", mPlayerId=" + mPlayerId
                + ", mPlayerNickName=" + mPlayerNickName + ", mServerId=" + mServerId + ", mServerName=" + mServerName
                + ", mBalance=" + mBalance + ", mGameVipLevel=" + mGameVipLevel + ", mPartyName=" + mPartyName
                + ", mExt=" + mExt + "}";
    }
}
