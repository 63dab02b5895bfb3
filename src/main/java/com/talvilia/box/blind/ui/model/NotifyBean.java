package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A notification message: user/getsysmsg and user/getusernotifymsg "msg", stored in the local DB as
 * JSON and read back from there. In stored rows (flag_version "1") Title and Txt are
 * Base64-encoded. T is the time in seconds. Title and Txt stay null when missing.
 */
public class NotifyBean implements Serializable {

    private String Title;
    private String Txt;
    private long T;
    private String Id;
    private String _id;
    private String Sp_key;
    private String flag_version;

    public String getTitle() {
        return Title;
    }

    public NotifyBean setTitle(String title) {
        Title = title;
        return this;
    }

    public String getTxt() {
        return Txt;
    }

    public NotifyBean setTxt(String txt) {
        Txt = txt;
        return this;
    }

    public long getT() {
        return T;
    }

    public NotifyBean setT(long t) {
        T = t;
        return this;
    }

    public String getId() {
        return Id == null ? "" : Id;
    }

    public NotifyBean setId(String id) {
        Id = id;
        return this;
    }

    public String get_id() {
        return _id == null ? "" : _id;
    }

    public NotifyBean set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getSp_key() {
        return Sp_key == null ? "" : Sp_key;
    }

    public NotifyBean setSp_key(String sp_key) {
        Sp_key = sp_key;
        return this;
    }

    public String getFlag_version() {
        return flag_version == null ? "" : flag_version;
    }

    public NotifyBean setFlag_version(String flag_version) {
        this.flag_version = flag_version;
        return this;
    }
}
