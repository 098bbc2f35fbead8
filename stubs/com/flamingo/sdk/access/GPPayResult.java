// Stand-in for the channel SDK (stubs/, see README): only what the plugin calls.
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;
}
