package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Nickname,Iconurl,Yqcode. Body of the profile edit (user/updateuserinfo) and of the
 * inviter-code binding (user/bindyqcode); unset Strings are left out of the JSON.
 */
public class RequestUser {
    private String Uid;
    private String Nickname;
    private String Iconurl;
    private String Yqcode;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestUser setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getNickname() {
        return Nickname == null ? "" : Nickname;
    }

    public RequestUser setNickname(String nickname) {
        Nickname = nickname;
        return this;
    }

    public String getIconurl() {
        return Iconurl == null ? "" : Iconurl;
    }

    public RequestUser setIconurl(String iconurl) {
        Iconurl = iconurl;
        return this;
    }

    public String getYqcode() {
        return Yqcode == null ? "" : Yqcode;
    }

    public RequestUser setYqcode(String yqcode) {
        Yqcode = yqcode;
        return this;
    }
}
