package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A common problem (notoken/getfeedbackproblem "ok"): question and answer. _open is client state:
 * whether the answer is unfolded.
 */
public class FeedBackProblemBean implements Serializable {
    private String Id;
    private String Title;
    private String Txt;
    private boolean _open;

    public String getId() {
        return Id == null ? "" : Id;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public boolean is_open() {
        return _open;
    }

    public FeedBackProblemBean set_open(boolean _open) {
        this._open = _open;
        return this;
    }
}
