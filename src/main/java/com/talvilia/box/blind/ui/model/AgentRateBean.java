/*
 * Serializable holder for a Nummin and Nummax pair of longs and an int Rate, with chainable
 * setters. Nothing checks that Nummin is at most Nummax, and all three fields read 0 until set.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * 代理中心算法
 */
public class AgentRateBean implements Serializable {
  private long Nummin;//最小值
  private long Nummax;//最大值
  private int Rate;//比例

  public long getNummin() {
    return Nummin;
  }

  public AgentRateBean setNummin(long nummin) {
    Nummin = nummin;
    return this;
  }

  public long getNummax() {
    return Nummax;
  }

  public AgentRateBean setNummax(long nummax) {
    Nummax = nummax;
    return this;
  }

  public int getRate() {
    return Rate;
  }

  public AgentRateBean setRate(int rate) {
    Rate = rate;
    return this;
  }
}
