// Stand-in for com.sobot.chat.ZCSobotApi (Sobot customer-service chat SDK), written from the app's
// callers: the chat service is not rebuilt; every call succeeds and changes nothing, and there are
// never unread messages.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.OrderCardContentModel;

public class ZCSobotApi {

    private ZCSobotApi() {
    }

    /** Nothing to set up. */
    public static void initSobotSDK(Context context, String appkey, String partnerid) {
    }

    /** No chat opens. */
    public static void openZCChat(Context context, Information information) {
    }

    /** Always 0. */
    public static int getUnReadMessage(Context context, String partnerid) {
        return 0;
    }

    /** No user is held, so nothing to clear. */
    public static void outCurrentUserZCLibInfo(Context context) {
    }

    /** No chat, so nothing is sent. */
    public static void sendOrderGoodsInfo(Context context, OrderCardContentModel orderCardContent) {
    }
}
