/*
 * Body of the agent listing call, turned into JSON by JsonManager.beanToJson. Each field name is
 * used as the JSON key exactly as written, so "_channel" and "_v_code" keep their underscores.
 * Setters return this so a request is built in one chain.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Style,_channel,_v_code,P,Showmbr,Agentuid
 * Style is the share source ("android_consume", "android_agent", ...), _channel and _v_code the app's
 * channel and version code, P the page, Agentuid the member whose sub-members are listed.
 */
public class RequestAgent {
    private String Uid;
    private String Style;
    private String _channel;
    /**
     * The int fields are always written, so an unset _v_code, P or Showmbr is sent as 0 rather
     * than left out.
     */
    private int _v_code;
    private int P;
    private int Showmbr;
    /**
     * The JSON is built from the fields, not the getters, so an Agentuid that is never set is left
     * out of the body even though getAgentuid gives "".
     */
    private String Agentuid;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestAgent setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getStyle() {
        return Style == null ? "" : Style;
    }

    public RequestAgent setStyle(String style) {
        Style = style;
        return this;
    }

    public String get_channel() {
        return _channel == null ? "" : _channel;
    }

    public RequestAgent set_channel(String _channel) {
        this._channel = _channel;
        return this;
    }

    public int get_v_code() {
        return _v_code;
    }

    public RequestAgent set_v_code(int _v_code) {
        this._v_code = _v_code;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestAgent setP(int p) {
        P = p;
        return this;
    }

    public int getShowmbr() {
        return Showmbr;
    }

    public RequestAgent setShowmbr(int showmbr) {
        Showmbr = showmbr;
        return this;
    }

    public String getAgentuid() {
        return Agentuid == null ? "" : Agentuid;
    }

    public RequestAgent setAgentuid(String agentuid) {
        Agentuid = agentuid;
        return this;
    }
}
