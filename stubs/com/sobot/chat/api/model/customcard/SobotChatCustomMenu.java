// Stand-in for com.sobot.chat.api.model.customcard.SobotChatCustomMenu (Sobot customer-service chat
// SDK), written from the app's callers: a menu entry of a custom card, kept as given.
package com.sobot.chat.api.model.customcard;

public class SobotChatCustomMenu {

    private String menuLink;
    private int menuLinkType;
    private int menuType;
    private String menuName;

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }

    public void setMenuLinkType(int menuLinkType) {
        this.menuLinkType = menuLinkType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
