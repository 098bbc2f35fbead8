// Stand-in for the channel SDK (stubs/, see README): only what the plugin calls.
package com.flamingo.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
