/*
 * Receives a broadcast carrying "noReadCount", which defaults to 0 if absent, and reposts it on
 * RxBus as EVENT_WASH_RED with the count as the code, so subscribers can refresh red dots.
 */
package com.talvilia.box.blind.ui.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.ui.model.EventBusEntity;

/**
 * 接收未读数广播并通知刷新红点
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int aps = intent.getIntExtra("noReadCount", 0);
		RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_WASH_RED").setCode(aps));
	}

}
