// Stand-in for com.sobot.chat.api.model.OrderCardContentModel (Sobot customer-service chat SDK),
// written from the app's callers: an order card for the chat, kept as given.
package com.sobot.chat.api.model;

import java.util.List;

/**
 * Values are only stored and never read, unlike the Sobot SDK, which draws and sends an order card
 * from them.
 */
public class OrderCardContentModel {

    private String orderCode;
    private int orderStatus;
    private String statusCustom;
    private int totalFee;
    private String goodsCount;
    private String orderUrl;
    private String createTime;
    private boolean autoSend;
    private boolean everyTimeAutoSend;
    private List<Goods> goods;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setStatusCustom(String statusCustom) {
        this.statusCustom = statusCustom;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public void setEveryTimeAutoSend(boolean everyTimeAutoSend) {
        this.everyTimeAutoSend = everyTimeAutoSend;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    /** One goods line of the order: name and picture. */
    public static class Goods {
        private final String name;
        private final String pictureUrl;

        public Goods(String name, String pictureUrl) {
            this.name = name;
            this.pictureUrl = pictureUrl;
        }
    }
}
