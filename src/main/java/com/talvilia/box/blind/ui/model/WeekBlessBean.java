/*
 * Holds one entry of a ranked list: a user's id, name and avatar, a creation time, a rank, a total
 * reward price, a box type, one goods item and a list of reward beans. It is a passive
 * Serializable bean. Its setters return the same instance so calls can be chained, and its String
 * and list getters never return null.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekBlessBean implements Serializable {
    private String Id;  //游戏id
    private String Uid;  // 用户id
    private String Name;  // 用户名
    private long Createt;  //游戏创建时间
    private String Avatar;  // 用户头像
    private int Paiming;  // 排名
    private int Price;  // 奖励总价格
    private int Boxtype;  //盲盒类型
    private String Goodname;
    private String Goodimg;
    private int Goodid;
    /**
     * A plain boolean that defaults to false; nothing in this class reads it, so its meaning comes
     * from the callers that set it.
     */
    private boolean flag_dis;
    private ArrayList<RetentionRewardBean> Reward;

    /**
     * A null list yields a fresh empty list that is not stored, so items added to the result are
     * lost unless they are passed back through setReward.
     */
    public ArrayList<RetentionRewardBean> getReward() {
        return Reward==null?new ArrayList<>():Reward;
    }

    public boolean isFlag_dis() {
        return flag_dis;
    }

    public WeekBlessBean setFlag_dis(boolean flag_dis) {
        this.flag_dis = flag_dis;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show through
     * getReward.
     */
    public WeekBlessBean setReward(ArrayList<RetentionRewardBean> reward) {
        Reward = reward;
        return this;
    }

    /**
     * Null becomes the empty string here, so callers can compare or display the id without a null
     * check; an unset id and an empty id read the same.
     */
    public String getId() {
        return Id==null?"":Id;
    }

    public WeekBlessBean setId(String id) {
        Id = id;
        return this;
    }

    public String getUid() {
        return Uid==null?"":Uid;
    }

    public WeekBlessBean setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public WeekBlessBean setName(String name) {
        Name = name;
        return this;
    }

    public String getAvatar() {
        return Avatar==null?"":Avatar;
    }

    public WeekBlessBean setAvatar(String avatar) {
        Avatar = avatar;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public WeekBlessBean setPrice(int price) {
        Price = price;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public WeekBlessBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }

    public String getGoodname() {
        return Goodname==null?"":Goodname;
    }

    public WeekBlessBean setGoodname(String goodname) {
        Goodname = goodname;
        return this;
    }

    public String getGoodimg() {
        return Goodimg==null?"":Goodimg;
    }

    public WeekBlessBean setGoodimg(String goodimg) {
        Goodimg = goodimg;
        return this;
    }

    public int getGoodid() {
        return Goodid;
    }

    public WeekBlessBean setGoodid(int goodid) {
        Goodid = goodid;
        return this;
    }

    /**
     * Returned unchanged; zero means it was never set.
     */
    public long getCreatet() {
        return Createt;
    }

    public WeekBlessBean setCreatet(long createt) {
        Createt = createt;
        return this;
    }

    public int getPaiming() {
        return Paiming;
    }

    public WeekBlessBean setPaiming(int paiming) {
        Paiming = paiming;
        return this;
    }
}
