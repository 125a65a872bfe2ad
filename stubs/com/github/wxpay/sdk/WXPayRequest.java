/*
 * Billing stand-in for the WeChat Pay server (com.github.wxpay.sdk's request; the release Maven
 * Central serves lacks it). It answers /pay/unifiedorder: an order with a valid sign is created and gets a fresh
 * prepay id; nothing here ever pays it.
 */
package com.github.wxpay.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXPayRequest {
    private final WXPayConfig config;

    public WXPayRequest(WXPayConfig config) {
        this.config = config;
    }

    /**
     * urlSuffix, uuid and autoReport are ignored. The SDK posts data to the WeChat Pay server at
     * urlSuffix.
     */
    public String requestWithoutCert(String urlSuffix, String uuid, String data, boolean autoReport) throws Exception {
        Map<String, String> request = WXPayUtil.xmlToMap(data);
        Map<String, String> response = new LinkedHashMap<>();
        if (!WXPayUtil.generateSignature(request, config.getKey()).equals(request.get("sign"))) {
            response.put("return_code", "FAIL");
            response.put("return_msg", "签名错误");
        } else {
            response.put("return_code", "SUCCESS");
            response.put("return_msg", "OK");
            response.put("appid", request.get("appid"));
            response.put("mch_id", request.get("mch_id"));
            response.put("nonce_str", WXPayUtil.generateNonceStr());
            response.put("result_code", "SUCCESS");
            response.put("prepay_id", "wx" + WXPayUtil.getUUIDStr());
            response.put("trade_type", request.get("trade_type"));
            response.put("sign", WXPayUtil.generateSignature(response, config.getKey()));
        }
        return WXPayUtil.mapToXml(response);
    }
}
