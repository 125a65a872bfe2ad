/*
 * Shows the unlock dialog and, when its confirm button is tapped, chains a WeChat login and then a
 * payment through LoginUtil and PayUtil. Each step reports back through Kotlin function callbacks,
 * so the nested handlers run in a fixed order: first the login result, then order creation, then
 * the payment outcome. Each path that ends in success sets MyApplication.good and also stores the
 * same flag under the "good" key in the default MMKV store, so later checks still see it after a
 * restart.
 */
package com.lantetia.curriculum;

import android.app.Activity;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.lantetia.curriculum.tt.MyApplication;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class DialogUtil {

    /**
     * type is passed unchanged to PayDialog, where 1 and 2 select the description text.
     */
    public static void show(final Activity activity, int type) {
        PayDialog dialog = new PayDialog(activity, type, new PayDialog.Confrim() {
            @Override
            public void confrim() {
                LoginUtil.INSTANCE.login(activity, SHARE_MEDIA.WEIXIN, new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        // A login result of 1 is treated as an account that is already privileged,
                        // so no order is created and no payment is started.
                        if (integer == 1) {
                            MyApplication.good = true;
                            MMKV.defaultMMKV().encode("good", true);
                            ToastUtils.show("欢迎回来，尊敬的特权用户");
                        } else {
                            ToastUtils.show("登录成功,正在启用微信支付...");
                            OrderBean bean = new OrderBean("解锁无限制使用权限", MyApplication.price.replace(".", "").replace("0", ""));
                            PayUtil.INSTANCE.prePay(activity, bean, new Function1<Long, Unit>() {
                                @Override
                                public Unit invoke(Long aLong) {
                                    // A result of zero changes nothing; any other value counts as
                                    // a finished payment.
                                    if (aLong != 0) {
                                        BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
                                        user.setEmail("abc" + System.currentTimeMillis() + "@126.com");
                                        // The flag is set when the update callback returns, and
                                        // the same action runs whether or not that callback
                                        // carries an exception.
                                        user.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                MyApplication.good = true;
                                                MMKV.defaultMMKV().encode("good", true);
                                            }
                                        });
                                    }

                                    return null;
                                }
                            }, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    ToastUtils.show("正在查询支付结果...");
                                    return null;
                                }
                            });
                        }
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ToastUtils.show("登录失败");
                        return null;
                    }
                });
            }
        });
        dialog.show();
    }
}
