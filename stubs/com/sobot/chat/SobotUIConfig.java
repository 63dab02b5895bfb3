// Stand-in for com.sobot.chat.SobotUIConfig (Sobot customer-service chat SDK), written from the
// app's callers: the chat's global UI settings (the extra "+" menu), kept but never shown.
package com.sobot.chat;

import com.sobot.chat.listener.SobotPlusMenuListener;
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView;

import java.util.List;

public class SobotUIConfig {

    /** The extra entries of the chat's "+" panel and their click listener. */
    public static final PlusMenu pulsMenu = new PlusMenu();

    public static class PlusMenu {
        public List<ChattingPanelUploadView.SobotPlusEntity> operatorMenus;
        public SobotPlusMenuListener sSobotPlusMenuListener;
    }
}
