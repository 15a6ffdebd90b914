/*
 * Receives the results that WeChat hands back by intent, whether the activity is newly created or
 * reused, and finishes at once so no screen stays up. Only a successful SendAuth response goes
 * further: it is posted on EventBus's default bus as a WXRespEvent carrying the response code.
 * Failed or cancelled sign-ins, other responses and all requests are dropped.
 */
package com.valtetor.toys52.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbetix.vision.MyApplication;
import com.garbetix.vision.event.WXRespEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat calls back into the app here (<application id>.wxapi.WXEntryActivity). A granted sign-in
 * is posted as a WXRespEvent, which the sign-in screen turns into a token.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the intent's payload to onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, MyApplication.getWxAppId(), false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WXRespEvent(((SendAuth.Resp) resp).code));
        }
    }
}
