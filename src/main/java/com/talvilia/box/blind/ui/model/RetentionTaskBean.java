package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A retention task or its reward: user/getwanliutasklist, getwanliutaskreward and
 * getwanliutasknotice "ok". A non-empty Id means there is one to show. Style 1: NeedNum is a
 * money threshold in fen; 2: a coupon; else goods. Jiangli is the reward name.
 */
public class RetentionTaskBean implements Serializable {

    private String Id;
    private int Style;
    private int NeedNum;
    private String Jiangli;
    private String Notice;
    private String Img;

    public String getId() {
        return Id == null ? "" : Id;
    }

    public RetentionTaskBean setId(String id) {
        Id = id;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RetentionTaskBean setStyle(int style) {
        Style = style;
        return this;
    }

    public int getNeedNum() {
        return NeedNum;
    }

    public RetentionTaskBean setNeedNum(int needNum) {
        NeedNum = needNum;
        return this;
    }

    public String getJiangli() {
        return Jiangli == null ? "" : Jiangli;
    }

    public RetentionTaskBean setJiangli(String jiangli) {
        Jiangli = jiangli;
        return this;
    }

    public String getNotice() {
        return Notice == null ? "" : Notice;
    }

    public RetentionTaskBean setNotice(String notice) {
        Notice = notice;
        return this;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public RetentionTaskBean setImg(String img) {
        Img = img;
        return this;
    }
}
