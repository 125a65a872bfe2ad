/*
 * Receives WeChat SDK callbacks on an activity. The API object is created with the app id from
 * MyConfig, and each incoming intent is handed to it. Results come back through onResp: a
 * successful pay response starts PayUtil's query with this activity. Any other response, or an
 * intent the SDK does not handle at creation, finishes the screen.
 */
package com.lantetia.curriculum.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lantetia.curriculum.MyConfig;
import com.lantetia.curriculum.PayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, new MyConfig().getAppID());
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the activity is reused with a new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayUtil.INSTANCE.query(this);
        } else {
            finish();
        }
    }
}
