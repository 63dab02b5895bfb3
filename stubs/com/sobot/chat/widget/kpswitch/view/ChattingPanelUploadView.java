// Stand-in for com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView (Sobot customer-service
// chat SDK), written from the app's callers: holds the entry type of the chat's "+" panel.
package com.sobot.chat.widget.kpswitch.view;

public class ChattingPanelUploadView {

    private ChattingPanelUploadView() {
    }

    /** One extra "+" panel entry: icon, name and the action id passed to the listener. */
    public static class SobotPlusEntity {
        public final int iconResId;
        public final String name;
        public final String action;

        public SobotPlusEntity(int iconResId, String name, String action) {
            this.iconResId = iconResId;
            this.name = name;
            this.action = action;
        }
    }
}
