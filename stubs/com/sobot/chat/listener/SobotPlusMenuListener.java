// Stand-in for com.sobot.chat.listener.SobotPlusMenuListener (Sobot customer-service chat SDK),
// written from the app's callers: a tap on an extra "+" menu entry (never called: no chat is
// shown).
package com.sobot.chat.listener;

import android.view.View;

public interface SobotPlusMenuListener {
    void onClick(View v, String operatorId);
}
