/*
 * Stand-in for the WeChat Pay Java SDK's merchant settings (com.github.wxpay.sdk; the release
 * Maven Central serves lacks WXPayRequest): the members this app reads.
 */
package com.github.wxpay.sdk;

public interface WXPayConfig {
    String getAppID();

    String getMchID();

    String getKey();
}
