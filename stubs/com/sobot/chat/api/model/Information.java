// Stand-in for com.sobot.chat.api.model.Information (Sobot customer-service chat SDK), written from
// the app's callers: the settings of one chat (app key, user, and what to show), kept as given.
package com.sobot.chat.api.model;

import com.sobot.chat.api.model.customcard.SobotChatCustomCard;

public class Information {

    private String app_key;
    private String partnerid;
    private String user_nick;
    private String user_name;
    private String user_tels;
    private String face;
    private ConsultingContent content;
    private OrderCardContentModel orderGoodsInfo;
    private SobotChatCustomCard customCard;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_tels(String user_tels) {
        this.user_tels = user_tels;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setContent(ConsultingContent content) {
        this.content = content;
    }

    public void setOrderGoodsInfo(OrderCardContentModel orderGoodsInfo) {
        this.orderGoodsInfo = orderGoodsInfo;
    }

    public void setCustomCard(SobotChatCustomCard customCard) {
        this.customCard = customCard;
    }
}
