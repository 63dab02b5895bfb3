/*
 * Serializable record of an Id, a Uid and several numeric reward fields, with chainable setters.
 * The Id and Uid getters give "" for null, and every numeric field reads 0 until set.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class AgentRecordBean implements Serializable {
  private String Id;
  private String Uid;
  private int Rewardat;//转化比例
  private int Rewardatold;//之前比例
  /**
   * Rewardt and Shenqingt are longs while the other numeric fields are ints, so only these two can
   * hold values beyond the int range.
   */
  private long Rewardt;//修改时间
  /**
   * Rewardall and Shenqing are ints, so they cannot hold totals above 2147483647.
   */
  private int Rewardall;//总分成
  private int Shenqingshouyi;//申请收益且不为0的个数
  private int Shenqing;//申请收益且不为0总收益
  private long Shenqingt;//申请读取时间
  /**
   * A stored 25 stands for 25%. No scaling happens here, so display code must add the percent sign
   * itself. This value is kept separate from Rewardat.
   */
  private int Rewardatrate;//显示的百分比，1=1%

  public String getId() {
    return Id == null ? "" : Id;
  }

  public AgentRecordBean setId(String id) {
    Id = id;
    return this;
  }

  public String getUid() {
    return Uid == null ? "" : Uid;
  }

  public AgentRecordBean setUid(String uid) {
    Uid = uid;
    return this;
  }

  public int getRewardat() {
    return Rewardat;
  }

  public AgentRecordBean setRewardat(int rewardat) {
    Rewardat = rewardat;
    return this;
  }

  public int getRewardatold() {
    return Rewardatold;
  }

  public AgentRecordBean setRewardatold(int rewardatold) {
    Rewardatold = rewardatold;
    return this;
  }

  public long getRewardt() {
    return Rewardt;
  }

  public AgentRecordBean setRewardt(long rewardt) {
    Rewardt = rewardt;
    return this;
  }

  public int getRewardall() {
    return Rewardall;
  }

  public AgentRecordBean setRewardall(int rewardall) {
    Rewardall = rewardall;
    return this;
  }

  public int getShenqingshouyi() {
    return Shenqingshouyi;
  }

  public AgentRecordBean setShenqingshouyi(int shenqingshouyi) {
    Shenqingshouyi = shenqingshouyi;
    return this;
  }

  public int getShenqing() {
    return Shenqing;
  }

  public AgentRecordBean setShenqing(int shenqing) {
    Shenqing = shenqing;
    return this;
  }

  public long getShenqingt() {
    return Shenqingt;
  }

  public AgentRecordBean setShenqingt(long shenqingt) {
    Shenqingt = shenqingt;
    return this;
  }

  public int getRewardatrate() {
    return Rewardatrate;
  }

  public AgentRecordBean setRewardatrate(int rewardatrate) {
    Rewardatrate = rewardatrate;
    return this;
  }
}
