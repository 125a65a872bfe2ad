/*
 * Runs an app payment through WeChat Pay. prePay fetches the Bmob server time, then order asks the
 * unified-order endpoint for a prepay id and hands a signed PayReq to WeChat. The listeners and
 * server time saved by prePay stay in the object until query runs them. The order request runs on
 * a plain background thread. A main-looper Handler closes the loading popup once the WeChat
 * request has been sent.
 */
package com.lantetia.curriculum

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.bmob.v3.Bmob
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.github.wxpay.sdk.WXPayRequest
import com.github.wxpay.sdk.WXPayUtil
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.utils.DeviceConfig
import org.apache.http.conn.util.InetAddressUtils
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

/**
 * 支付工具
 */
object PayUtil {
    /**
     * Set by prePay and invoked by query. It stays null until prePay runs, and query skips it
     * while null.
     */
    private var resultListener: ((Long) -> Unit)? = null
    private var queryListener: (() -> Unit)? = null
    /**
     * Bmob server time in milliseconds from the last prePay, e.g. a timestamp of 5 becomes 5000.
     * It stays 0 until a fetch succeeds.
     */
    internal var serverTime = 0L
    /**
     * Merchant order number, a fresh UUID string for each successful server-time fetch.
     */
    internal var out_trade_no = ""

    fun prePay(context: Context, orderBean: OrderBean, resultListener: (Long) -> Unit, queryListener: () -> Unit) {
        // The listeners are saved before the network check, so they replace earlier ones even when
        // this call stops early.
        PayUtil.resultListener = resultListener
        PayUtil.queryListener = queryListener
        if (!DeviceConfig.isNetworkAvailable(context)) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        val loadingPopupView = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading()
            .setTitle("正在跳转微信支付")
            .show()

        // Any message to this handler dismisses the popup on the main thread. The order thread
        // posts one after WeChat is launched.
        val handler = Handler(Looper.getMainLooper()) {
            loadingPopupView.dismiss()
            true
        }

        Bmob.getServerTime(object : QueryListener<Long>() {
            override fun done(timestamp: Long, e: BmobException?) {
                if (e == null) {
                    loadingPopupView.show()
                    // getIP returns null when neither mobile data nor Wi-Fi is connected, and the
                    // Umeng helper is used instead.
                    val ipAddress = getIP(context) ?: com.umeng.commonsdk.statistics.common.DeviceConfig.getIPAddress(context)
                    out_trade_no = WXPayUtil.getUUIDStr()
                    serverTime = timestamp*1000
                    // order makes a blocking HTTP request, so it runs on its own thread. The
                    // unscaled timestamp goes into the WeChat request.
                    Thread { order(context, orderBean, timestamp.toString(), out_trade_no, ipAddress) {
                        handler.sendEmptyMessage(0)
                        }
                    }.start()
                } else {
                    ToastUtils.show("服务器连接失败，请稍候再试~")
                    loadingPopupView.dismiss()
                }
            }
        })
    }

    /**
     * Fields go into a LinkedHashMap and are signed with the merchant key before sign is added, so
     * the signature covers only the other fields.
     */
    internal fun order(context: Context, orderBean: OrderBean, timestamp: String, out_trade_no: String, ip: String, inlineConsumer: () -> Unit) {
        val config = MyConfig()
        val iwxapi = WXAPIFactory.createWXAPI(context, config.appID, false)
        val data: MutableMap<String, String> = LinkedHashMap()
        data["appid"] = config.appID
        data["mch_id"] = config.mchID
        data["nonce_str"] = WXPayUtil.generateNonceStr()
        data["body"] = orderBean.desc
        data["out_trade_no"] = out_trade_no
        data["total_fee"] = orderBean.amount
        data["spbill_create_ip"] = ip
        data["notify_url"] = "http://www.payment-notify.example/"
        data["trade_type"] = "APP"
        var sign = WXPayUtil.generateSignature(data, config.key)
        data["sign"] = sign
        val xml = WXPayUtil.mapToXml(data)
        val res = WXPayRequest(config).requestWithoutCert("/pay/unifiedorder", WXPayUtil.getUUIDStr(), xml, false)
        val response = WXPayUtil.xmlToMap(res)
        if (response != null) {
            // Both codes must contain SUCCESS. Otherwise, or when the response map is null,
            // nothing is sent and inlineConsumer never runs.
            if (response["return_code"].toString().contains("SUCCESS") && response["result_code"].toString().contains("SUCCESS")) {
                val prepayid = response["prepay_id"]
                val req = PayReq()
                req.appId = config.appID
                req.partnerId = config.mchID
                req.prepayId = response["prepay_id"]
                req.nonceStr = response["nonce_str"]
                req.packageValue = "Sign=WXPay"
                req.timeStamp = timestamp
                // The client signature uses lowercase keys with the same values as the PayReq
                // fields, including its timestamp. The map and the request must therefore stay in
                // step.
                val map: MutableMap<String, String> = LinkedHashMap()
                map["appid"] = config.appID
                map["partnerid"] = config.mchID
                map["prepayid"] = prepayid.toString()
                map["package"] = "Sign=WXPay"
                map["noncestr"] = response["nonce_str"].toString()
                map["timestamp"] = timestamp
                sign = WXPayUtil.generateSignature(map, config.key)
                req.sign = sign
                iwxapi.sendReq(req)
                inlineConsumer()
            }
        }
    }

    /**
     * Runs queryListener, then resultListener with serverTime, and then finishes the given
     * activity.
     */
    fun query(activity: Activity) {
        queryListener?.invoke()
        resultListener?.invoke(serverTime)
        ToastUtils.show("支付成功")
        activity.finish()
    }

    /**
     * Mobile data is checked before Wi-Fi, so a device on both reports an interface address, not
     * the Wi-Fi one.
     */
    internal fun getIP(context: Context): String? {
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return when {
            mobileInfo!!.isConnected -> getLocalIpAddress()
            wifiInfo!!.isConnected -> {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val ipAddress = wifiManager.connectionInfo.ipAddress
                intToIp(ipAddress)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Takes the lowest byte as the first octet: 0x0101A8C0 gives 192.168.1.1.
     */
    private fun intToIp(ipInt: Int): String {
        return (ipInt and 0xFF).toString() + "." +
                (ipInt shr 8 and 0xFF) + "." +
                (ipInt shr 16 and 0xFF) + "." +
                (ipInt shr 24 and 0xFF)
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. A
     * SocketException is logged and gives null, and so does finding no such address.
     */
    private fun getLocalIpAddress(): String? {
        try {
            val en = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in en) {
                val enumIpAddr = Collections.list(networkInterface.inetAddresses)
                for (inetAddress in enumIpAddr) {
                    if (!inetAddress.isLoopbackAddress) {
                        val ipAddress =  inetAddress.hostAddress
                        val isIPv4: Boolean = InetAddressUtils.isIPv4Address(ipAddress)
                        if (isIPv4)
                            return ipAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            Log.e("localip", ex.toString())
        }
        return null
    }

}
