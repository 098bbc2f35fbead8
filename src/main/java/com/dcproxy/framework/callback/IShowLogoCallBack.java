/*
 * Receives the end of the splash as a message, such as SHOW_LOGO_END_WITHOUT_LOGO, plus a code.
 */
package com.dcproxy.framework.callback;

public interface IShowLogoCallBack {
    void onFinished(String msg, int code);
}
