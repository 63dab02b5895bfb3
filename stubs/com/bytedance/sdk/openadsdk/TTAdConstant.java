// Stand-in for com.bytedance.sdk.openadsdk.TTAdConstant (Pangle ads SDK), written from the app's
// callers: the scenes an ad is shown in.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    private TTAdConstant() {
    }

    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
