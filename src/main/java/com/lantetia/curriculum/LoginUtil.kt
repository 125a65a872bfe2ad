/*
 * Starts a QQ or WeChat sign-in through the Umeng share API, then logs the user into Bmob with the
 * credentials it returns. On success, login records the platform type and passes the name, icon,
 * token, expiry and uid to thirdSingupLogin. thirdSingupLogin exchanges them for a Bmob session
 * and tells consumer whether that user has an email.
 */
package com.lantetia.curriculum

import android.app.Activity
import android.util.Log
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import com.google.gson.Gson
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

/**
 * 快捷登录
 */
object LoginUtil {
    private val gson = Gson()
    /**
     * 0: email 未注册
     * 1: email 已注册
     */
    fun login (context: Activity, shareMedia: SHARE_MEDIA, consumer: (Int) -> Unit, consumer2: () -> Unit) {
        // Cancel and error both go to consumer2. If onComplete gets a null data map, it returns
        // without calling either callback.
        UMShareAPI.get(context).getPlatformInfo(context, shareMedia, object : UMAuthListener {
            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {
                val map = p2?:return
                // Any platform other than QQ is sent to Bmob as weixin.
                snsType = when (shareMedia) {
                    SHARE_MEDIA.QQ -> "qq"
                    else -> "weixin"
                }
                ToastUtils.show("正在登录中...")
                thirdSingupLogin(context,
                    map["name"],
                    map["iconurl"],
                    snsType,
                    map["accessToken"],
                    map["expiration"],
                    map["uid"], consumer)
            }

            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                consumer2()
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                consumer2()
            }

            override fun onStart(p0: SHARE_MEDIA?) {

            }

        })
    }

    /**
     * Holds the platform of the latest completed sign-in. thirdSingupLogin reads its own parameter
     * of the same name, not this field.
     */
    internal var snsType: String = "weixin"

    internal fun thirdSingupLogin(
        context: Activity,
        name: String?,
        icon: String?,
        snsType: String,
        accessToken: String?,
        expiresIn: String?,
        userId: String?, consumer: (Int) -> Unit) {
        val authData = BmobUser.BmobThirdUserAuth(snsType, accessToken, expiresIn, userId)
        BmobUser.loginWithAuthData(authData, object : LogInListener<JSONObject>(){
            override fun done(p0: JSONObject, p1: BmobException?) {
                if (p1 == null){
                    // If there is no current user after a successful call, it shows a toast and
                    // does not call consumer.
                    BmobUser.getCurrentUser(BmobUser::class.java)?:let {
                        ToastUtils.show("登录失败")
                        return
                    }
                    val email: String? = BmobUser.getCurrentUser(BmobUser::class.java).email
                    // An empty email counts the same as a null one, so consumer gets 0.
                    if (email != null && email.isNotEmpty()){
                        consumer(1)
                    }else{
                        consumer(0)
                    }
                }else{
                    // On a Bmob error, consumer is not called; the exception only goes to the log.
                    ToastUtils.show("登录失败")
                    Log.e("BMOB", p1.toString())
                }
            }
        })
    }
}
