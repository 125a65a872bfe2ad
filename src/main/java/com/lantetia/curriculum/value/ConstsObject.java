/*
 * Groups app-wide constants: a service key name, an app id and a signature that are appended as
 * query parameters to two endpoint URLs, and a local logging switch.
 */
package com.lantetia.curriculum.value;

public class ConstsObject {
    //业务信息
    public static final String SERVICE_KEY = "SERVICE_KEY";
    public static final String showapi_appid = "YOUR_SHOWAPI_APPID"; //替换此值
    public static final String showapi_sign = "YOUR_SHOWAPI_SIGN";  //替换此值

    //接口地址
    public static final String XZPDServiceUrlAPI = "https://route.showapi.com/872-2?showapi_appid=" + showapi_appid + "&showapi_sign=" + showapi_sign;
    /**
     * Built like the URL before it and differing only in its path, so both carry the same id and
     * signature.
     */
    public static final String XZPYServiceUrlAPI = "https://route.showapi.com/872-1?showapi_appid=" + showapi_appid + "&showapi_sign=" + showapi_sign;

    //本地日志开关
    public static final boolean isLog = true; //本地调试时，设置true打印日志；否则设置false关闭日志
}
