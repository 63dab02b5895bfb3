/*
 * Holds one category entry with an id, image, text, sort position and link, plus three view-state
 * flags. The flags default to false and change only through their chained setters. String getters
 * return the empty string for null.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;

public class WashCategoryBean implements Serializable {
    /**
     * The underscore-prefixed flags are ordinary fields, so they are written along with the data
     * when the bean is serialized.
     */
    private boolean _flag;  // 用于标记是否被选中
    private boolean _flag_display;  // 用于标记是否显示
    private boolean _flag_nav;  // 用于标记是否为一级
    private String Id;  // 分类id
    private String Img;  // 图片
    private String Txt;  // 文字
    private int Pos;  // 排序
    private String Url;  // 链接

    /**
     * Accessor names keep the field's underscore, giving is_flag and set_flag rather than the
     * usual bean pattern.
     */
    public boolean is_flag() {
        return _flag;
    }

    public WashCategoryBean set_flag(boolean _flag) {
        this._flag = _flag;
        return this;
    }

    public boolean is_flag_display() {
        return _flag_display;
    }

    public WashCategoryBean set_flag_display(boolean _flag_display) {
        this._flag_display = _flag_display;
        return this;
    }

    public boolean is_flag_nav() {
        return _flag_nav;
    }

    public WashCategoryBean set_flag_nav(boolean _flag_nav) {
        this._flag_nav = _flag_nav;
        return this;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public WashCategoryBean setId(String id) {
        Id = id;
        return this;
    }

    public String getImg() {
        return Img==null?"":Img;
    }

    public WashCategoryBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getTxt() {
        return Txt==null?"":Txt;
    }

    public WashCategoryBean setTxt(String txt) {
        Txt = txt;
        return this;
    }

    /**
     * An unset Pos reads as 0, the same as an explicit first position.
     */
    public int getPos() {
        return Pos;
    }

    public WashCategoryBean setPos(int pos) {
        Pos = pos;
        return this;
    }

    public String getUrl() {
        return Url==null?"":Url;
    }

    public WashCategoryBean setUrl(String url) {
        Url = url;
        return this;
    }
}
