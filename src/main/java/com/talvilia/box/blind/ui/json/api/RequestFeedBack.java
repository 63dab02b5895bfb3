/*
 * Shared request body of the feedback calls. Each call sets only the fields it needs; Gson drops
 * the String fields left null but still sends P and Style.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,P,Style,Title,Txt,Phone,Img. Body of the feedback calls: submit (user/addfeedback,
 * Style = feedback type), my records (user/getmyfeedback, paged by P) and the common problems
 * (notoken/getfeedbackproblem, Style = list).
 */
public class RequestFeedBack {
    private String Uid;
    private int P;
    /**
     * Style is an int, so a call that never sets it still sends 0; the list call and the submit
     * call must each set their own value.
     */
    private int Style;
    private String Title;
    private String Txt;
    private String Phone;
    /**
     * When unset, Img is left out of the body. The "" from getImg applies only to Java readers and
     * never reaches the JSON.
     */
    private String Img;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestFeedBack setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestFeedBack setP(int p) {
        P = p;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestFeedBack setStyle(int style) {
        Style = style;
        return this;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public RequestFeedBack setTitle(String title) {
        Title = title;
        return this;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public RequestFeedBack setTxt(String txt) {
        Txt = txt;
        return this;
    }

    public String getPhone() {
        return Phone == null ? "" : Phone;
    }

    public RequestFeedBack setPhone(String phone) {
        Phone = phone;
        return this;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public RequestFeedBack setImg(String img) {
        Img = img;
        return this;
    }
}
