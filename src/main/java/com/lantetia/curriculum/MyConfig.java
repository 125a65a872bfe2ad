package com.lantetia.curriculum;

import com.github.wxpay.sdk.WXPayConfig;

/**
 * The WeChat Pay merchant account the orders are made for.
 */
public class MyConfig implements WXPayConfig {

    /**
     * The app ID, merchant ID and key have to belong to the same merchant account.
     */
    @Override
    public String getAppID() {
        return "YOUR_WX_APPID"; //替换此值
    }

    @Override
    public String getMchID() {
        return "YOUR_WX_MCHID"; //替换此值
    }

    @Override
    public String getKey() {
        return "YOUR_WX_API_KEY"; //替换此值
    }
}
