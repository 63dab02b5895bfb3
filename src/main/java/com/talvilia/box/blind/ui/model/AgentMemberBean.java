package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One agent team member (user/agnetgetmember "ok"): id, nickname, avatar, consumption in fen, the
 * number of the member's own members (Mcnt) and the first page of them (ChildList). _p, _noMore
 * and _nav are client state: the sub-member page loaded last, whether all of them are loaded, and
 * the placeholder row that keeps the team header of an empty team visible. Also the item type of
 * the agent details list (mine.agent).
 */
public class AgentMemberBean implements Serializable {
    private String Uid;
    private String Nick;
    private String Avatar;
    private int Cost;
    private int Mcnt;
    private List<AgentMemberBean> ChildList;
    private int _p;
    private boolean _noMore;
    private boolean _nav;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public String getNick() {
        return Nick == null ? "" : Nick;
    }

    public String getAvatar() {
        return Avatar == null ? "" : Avatar;
    }

    public int getCost() {
        return Cost;
    }

    public int getMcnt() {
        return Mcnt;
    }

    /**
     * The stored list, created on first use, so that callers can add to it.
     */
    public List<AgentMemberBean> getChildList() {
        if (ChildList == null) {
            ChildList = new ArrayList<>();
        }
        return ChildList;
    }

    public int get_p() {
        return _p;
    }

    public AgentMemberBean set_p(int _p) {
        this._p = _p;
        return this;
    }

    public boolean is_noMore() {
        return _noMore;
    }

    public AgentMemberBean set_noMore(boolean _noMore) {
        this._noMore = _noMore;
        return this;
    }

    public boolean is_nav() {
        return _nav;
    }

    public AgentMemberBean set_nav(boolean _nav) {
        this._nav = _nav;
        return this;
    }
}
