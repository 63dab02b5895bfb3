package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A special-offer cell of the home page: notoken/gethuodong "ok". Img is the picture, Azurl the jump
 * code. more is client state: the trailing "more" cell.
 */
public class TehuiBean implements Serializable {

    private String Img;
    private String Azurl;
    private boolean more;

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public TehuiBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getAzurl() {
        return Azurl == null ? "" : Azurl;
    }

    public TehuiBean setAzurl(String azurl) {
        Azurl = azurl;
        return this;
    }

    public boolean isMore() {
        return more;
    }

    public TehuiBean setMore(boolean more) {
        this.more = more;
        return this;
    }
}
