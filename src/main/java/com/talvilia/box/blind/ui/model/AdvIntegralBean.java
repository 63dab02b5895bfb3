/*
 * Serializable holder for Pos, Img, Tiaozhuan, Photourl, _name_key, _boxType and _flag_dis, with
 * chainable setters. String getters return "" for null. The int fields read 0 and the boolean
 * reads false until set. No field is transient, so Java serialization writes all of them.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * 积分页面轮播图
 */
public class AdvIntegralBean implements Serializable {
    private int Pos;
    private String Img;
    private String Tiaozhuan;
    private String Photourl;//图片地址  前端跳转扭蛋页面 此字段无意义   跳转福利扭蛋  此字段是跳转链接
    private String _name_key;
    private int _boxType;//福利扭蛋 2  扭蛋  1

    /**
     * Reads the raw fields, so a null Img or Photourl prints as null here even though its getter
     * would return "".
     */
    @Override
    public String toString() {
        return "AdvIntegralBean{" +
                "Pos='" + Pos + '\'' +
                "Img='" + Img + '\'' +
                ", Tiaozhuan='" + Tiaozhuan + '\'' +
                ", Photourl='" + Photourl + '\'' +
                ", _name_key='" + _name_key + '\'' +
                ", _boxType=" + _boxType +
                ", _flag_dis=" + _flag_dis +
                '}';
    }

    public int getPos() {
        return Pos;
    }

    public AdvIntegralBean setPos(int pos) {
        Pos = pos;
        return this;
    }

    /**
     * The getter uses an is_ prefix to match the field name. It reads false until
     * set_flag_dis(true) is called.
     */
    public boolean is_flag_dis() {
        return _flag_dis;
    }

    public AdvIntegralBean set_flag_dis(boolean _flag_dis) {
        this._flag_dis = _flag_dis;
        return this;
    }

    private boolean _flag_dis;

    /**
     * An unset _boxType reads 0, which is neither of the two codes noted on the field. No check
     * limits the stored value.
     */
    public int get_boxType() {
        return _boxType;
    }

    public AdvIntegralBean set_boxType(int _boxType) {
        this._boxType = _boxType;
        return this;
    }

    public String getPhotourl() {
        return Photourl == null ? "" : Photourl;
    }

    public AdvIntegralBean setPhotourl(String photourl) {
        this.Photourl = photourl;
        return this;
    }

    public String get_name_key() {
        return _name_key == null ? "" : _name_key;
    }

    public AdvIntegralBean set_name_key(String _name_key) {
        this._name_key = _name_key;
        return this;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public AdvIntegralBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getTiaozhuan() {
        return Tiaozhuan == null ? "" : Tiaozhuan;
    }

    public AdvIntegralBean setTiaozhuan(String tiaozhuan) {
        Tiaozhuan = tiaozhuan;
        return this;
    }


}
