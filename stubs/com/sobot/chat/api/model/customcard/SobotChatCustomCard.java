// Stand-in for com.sobot.chat.api.model.customcard.SobotChatCustomCard (Sobot customer-service chat
// SDK), written from the app's callers: a custom card for the chat, kept as given.
package com.sobot.chat.api.model.customcard;

import java.util.List;
import java.util.Map;

/**
 * Values are only stored and never read; in the Sobot SDK they build a custom card in the chat.
 */
public class SobotChatCustomCard {

    private String cardId;
    private boolean showCustomCardAllMode;
    private int cardType;
    private int cardStyle;
    private String cardGuide;
    private String cardLink;
    private List<SobotChatCustomMenu> cardMenus;
    private Map<String, Object> customField;
    private List<SobotChatCustomGoods> customCards;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setShowCustomCardAllMode(boolean showCustomCardAllMode) {
        this.showCustomCardAllMode = showCustomCardAllMode;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setCardGuide(String cardGuide) {
        this.cardGuide = cardGuide;
    }

    public void setCardLink(String cardLink) {
        this.cardLink = cardLink;
    }

    public void setCardMenus(List<SobotChatCustomMenu> cardMenus) {
        this.cardMenus = cardMenus;
    }

    public void setCustomField(Map<String, Object> customField) {
        this.customField = customField;
    }

    public void setCustomCards(List<SobotChatCustomGoods> customCards) {
        this.customCards = customCards;
    }
}
