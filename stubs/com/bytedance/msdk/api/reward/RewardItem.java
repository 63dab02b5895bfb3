// Stand-in for com.bytedance.msdk.api.reward.RewardItem (GroMore mediation ads SDK), written from
// the app's callers: the reward of a watched ad (never handed out: every load fails).
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
