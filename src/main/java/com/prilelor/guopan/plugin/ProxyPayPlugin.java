package com.prilelor.guopan.plugin;

import android.app.Activity;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.PartnerController;

import java.util.SortedMap;
import java.util.TreeMap;

public class ProxyPayPlugin {
    /**
     * Asks the platform server for an order for the uid and the pay item; the callback gets
     * {orderId, payType}.
     */
    public static void payOrderId(Activity activity, String uid, DcPayParam payParam, PartnerController.SuccessCallback callback) {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("uid", uid);
        params.put("product_id", payParam.getProductId());
        params.put("product_name", payParam.getProductName());
        params.put("price", String.valueOf(payParam.getPrice()));
        PartnerController.request("/order", params, callback);
    }
}
