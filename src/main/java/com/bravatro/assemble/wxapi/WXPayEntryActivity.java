/*
 * Both a fresh launch and a reused instance pass their intent through WxPayManager's shared wxApi,
 * which calls back onResp on this activity. The response is forwarded to WxPayManager before the
 * activity finishes.
 */
package com.bravatro.assemble.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.pay.wxpay.WxPayManager;

/**
 * WeChat opens this page with the payment's result; it hands the result to WxPayManager and
 * closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for this reused instance.
        setIntent(intent);
        handle(intent);
    }

    public void handle(Intent intent) {
        WxPayManager manager = WxPayManager.getInstance();
        // With no wxApi, or an intent the SDK does not handle, no onResp will come, so the
        // activity closes at once.
        if (manager.wxApi == null || !manager.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayManager.getInstance().onResp(resp);
        finish();
    }
}
