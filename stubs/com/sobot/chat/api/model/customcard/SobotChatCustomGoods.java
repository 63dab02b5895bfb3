// Stand-in for com.sobot.chat.api.model.customcard.SobotChatCustomGoods (Sobot customer-service
// chat SDK), written from the app's callers: a goods line of a custom card, kept as given.
package com.sobot.chat.api.model.customcard;

/**
 * Values are only stored and never read; the Sobot SDK draws each one as a goods line of a custom
 * card.
 */
public class SobotChatCustomGoods {

    private String customCardCode;

    private String customCardAmountSymbol;

    private String customCardName;

    private String customCardId;

    private String customCardTime;

    private String customCardAmount;

    private String customCardThumbnail;

    private String customCardStatus;

    private String customCardDesc;

    private String customCardCount;

    public void setCustomCardCode(String customCardCode) {
        this.customCardCode = customCardCode;
    }

    public void setCustomCardAmountSymbol(String customCardAmountSymbol) {
        this.customCardAmountSymbol = customCardAmountSymbol;
    }

    public void setCustomCardName(String customCardName) {
        this.customCardName = customCardName;
    }

    public void setCustomCardId(String customCardId) {
        this.customCardId = customCardId;
    }

    public void setCustomCardTime(String customCardTime) {
        this.customCardTime = customCardTime;
    }

    public void setCustomCardAmount(String customCardAmount) {
        this.customCardAmount = customCardAmount;
    }

    public void setCustomCardThumbnail(String customCardThumbnail) {
        this.customCardThumbnail = customCardThumbnail;
    }

    public void setCustomCardStatus(String customCardStatus) {
        this.customCardStatus = customCardStatus;
    }

    public void setCustomCardDesc(String customCardDesc) {
        this.customCardDesc = customCardDesc;
    }

    public void setCustomCardCount(String customCardCount) {
        this.customCardCount = customCardCount;
    }
}
