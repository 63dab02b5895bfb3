/*
 * Receives WeChat's callback intents: onCreate builds an IWXAPI for the app id and passes the
 * intent to handleIntent, which reports back through onReq or onResp on this activity. Share
 * responses are turned into result text and posted on RxBus. The screen closes after a request,
 * after a response, or when the intent is not handled.
 */
package com.talvilia.box.blind.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen (the name and package are fixed by the WeChat SDK). A share's answer is
 * posted as SHARE_WX: data = the result text (wx_share_tv1 on success), data2 = the share's
 * transaction ("webpage"+type or "img"+type). No view of its own.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatPayForUtil.APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest callback.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            // An exception is logged and counted as not handled, so the screen still closes.
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not processed; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only send-message (share) responses are posted; other response types just close the
        // screen.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            String text;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    text = getString(R.string.wx_share_tv1);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    text = getString(R.string.foundation_wx_share_cancel);
                    break;
                // Any other error code counts as a failed share.
                default:
                    text = getString(R.string.foundation_wx_share_failed);
                    break;
            }
            // A null transaction is sent as an empty string, so subscribers reading data2 never
            // get null.
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("SHARE_WX").setData(text)
                    .setData2(resp.transaction == null ? "" : resp.transaction));
        }
        finish();
    }
}
