package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * One of my feedback submissions (user/getmyfeedback "ok"): what was sent, the optional picture
 * URL, the service reply (empty while unanswered) and the times in seconds. Read 1 = reply unread.
 */
public class FeedBackBean implements Serializable {
    private String Id;
    private String Title;
    private String Txt;
    private String Img;
    private String Reply;
    private long Createt;
    private long Replyt;
    private int Read;

    public String getId() {
        return Id == null ? "" : Id;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public String getReply() {
        return Reply == null ? "" : Reply;
    }

    public long getCreatet() {
        return Createt;
    }

    public long getReplyt() {
        return Replyt;
    }

    public int getRead() {
        return Read;
    }
}
