package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * One line of the score record (user/getscorerecord "ok"): what it was for, the score change
 * (positive earned, negative spent) and the time in seconds.
 */
public class IntegralRecordBean implements Serializable {
    private String Id;
    private String Txt;
    private int Score;
    private long Createt;

    public String getId() {
        return Id == null ? "" : Id;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public int getScore() {
        return Score;
    }

    public long getCreatet() {
        return Createt;
    }
}
