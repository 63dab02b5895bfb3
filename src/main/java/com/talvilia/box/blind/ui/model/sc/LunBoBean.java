/*
 * Holds one display entry with an id, image, text, sort position and link. The String getters
 * replace null with the empty string, and the setters return this so calls can be chained.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;

public class LunBoBean implements Serializable {
    private String Id;
    private String Img;  // 图片
    private String Txt;  // 文字
    private int Pos;  // 排序
    private String Url;  // 链接

    public String getId() {
        return Id==null?"":Id;
    }

    public LunBoBean setId(String id) {
        Id = id;
        return this;
    }

    public String getImg() {
        return Img==null?"":Img;
    }

    public LunBoBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getTxt() {
        return Txt==null?"":Txt;
    }

    public LunBoBean setTxt(String txt) {
        Txt = txt;
        return this;
    }

    /**
     * An unset Pos reads as 0, the same as an explicit position of zero.
     */
    public int getPos() {
        return Pos;
    }

    public LunBoBean setPos(int pos) {
        Pos = pos;
        return this;
    }

    public String getUrl() {
        return Url==null?"":Url;
    }

    public LunBoBean setUrl(String url) {
        Url = url;
        return this;
    }
}
