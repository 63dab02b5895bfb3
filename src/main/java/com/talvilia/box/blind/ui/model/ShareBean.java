/*
 * Serializable holder of text and link pairs: a base title and url, one yqm string, and nine
 * further title/url pairs whose names start with an underscore. No getter returns null; each falls
 * back to an empty string, so callers can test isEmpty() instead of checking for null. Setters
 * return this for chaining, and no method links one field to another, so a title and its url are
 * set and read independently.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class ShareBean implements Serializable {
    /**
     * yqm is the only field here without a title/url partner.
     */
    private String yqm;
    private String title;
    private String url;
    /**
     * Each underscore pair follows one pattern: a _x_title and a _x_url field with get_x_ and
     * set_x_ accessors, so adding a new pair means adding two fields and four methods in the same
     * shape.
     */
    private String _sign_title;
    private String _sign_url;
    private String _consume_title;
    private String _consume_url;
    private String _dao_title;
    private String _dao_url;
    private String _pool_car_free_title;
    private String _pool_car_free_url;
    private String _puzzle_title;
    private String _puzzle_url;
    private String _agent_title;
    private String _agent_url;
    private String _wash_details_title;
    private String _wash_details_url;
    private String _game_zhuli_title;
    private String _game_zhuli_url;
    private String _game_llgl_title;
    private String _game_llgl_url;

    /**
     * Accessor order differs from field order; the wash_details pair is declared near the end of
     * the fields but its accessors come first.
     */
    public String get_wash_details_title() {
        // Returning an empty string hides the difference between a value never set and one set to
        // an empty string; this class offers no way to tell them apart.
        return _wash_details_title==null?"":_wash_details_title;
    }

    public ShareBean set_wash_details_title(String _wash_details_title) {
        // The underscore field name matches the parameter, so this. is required; dropping it would
        // assign the parameter to itself and leave the field null.
        this._wash_details_title = _wash_details_title;
        return this;
    }

    public String get_wash_details_url() {
        return _wash_details_url==null?"":_wash_details_url;
    }

    public ShareBean set_wash_details_url(String _wash_details_url) {
        this._wash_details_url = _wash_details_url;
        return this;
    }

    public String get_consume_title() {
        return _consume_title==null?"":_consume_title;
    }

    public ShareBean set_consume_title(String _consume_title) {
        this._consume_title = _consume_title;
        return this;
    }

    public String get_consume_url() {
        return _consume_url==null?"":_consume_url;
    }

    public ShareBean set_consume_url(String _consume_url) {
        this._consume_url = _consume_url;
        return this;
    }

    public String get_dao_title() {
        return _dao_title==null?"":_dao_title;
    }

    public ShareBean set_dao_title(String _dao_title) {
        this._dao_title = _dao_title;
        return this;
    }

    public String get_dao_url() {
        return _dao_url==null?"":_dao_url;
    }

    public ShareBean set_dao_url(String _dao_url) {
        this._dao_url = _dao_url;
        return this;
    }

    public String get_sign_title() {
        return _sign_title==null?"":_sign_title;
    }

    public ShareBean set_sign_title(String _sign_title) {
        this._sign_title = _sign_title;
        return this;
    }

    public String get_sign_url() {
        return _sign_url==null?"":_sign_url;
    }

    public ShareBean set_sign_url(String _sign_url) {
        this._sign_url = _sign_url;
        return this;
    }

    public String get_game_zhuli_title() {
        return _game_zhuli_title==null?"":_game_zhuli_title;
    }

    public ShareBean set_game_zhuli_title(String _game_zhuli_title) {
        this._game_zhuli_title = _game_zhuli_title;
        return this;
    }

    public String get_game_zhuli_url() {
        return _game_zhuli_url==null?"":_game_zhuli_url;
    }

    public ShareBean set_game_zhuli_url(String _game_zhuli_url) {
        this._game_zhuli_url = _game_zhuli_url;
        return this;
    }

    public String get_game_llgl_title() {
        return _game_llgl_title==null?"":_game_llgl_title;
    }

    public ShareBean set_game_llgl_title(String _game_llgl_title) {
        this._game_llgl_title = _game_llgl_title;
        return this;
    }

    public String get_game_llgl_url() {
        return _game_llgl_url==null?"":_game_llgl_url;
    }

    public ShareBean set_game_llgl_url(String _game_llgl_url) {
        this._game_llgl_url = _game_llgl_url;
        return this;
    }

    public String get_pool_car_free_title() {
        return _pool_car_free_title==null?"":_pool_car_free_title;
    }

    public ShareBean set_pool_car_free_title(String _pool_car_free_title) {
        this._pool_car_free_title = _pool_car_free_title;
        return this;
    }

    public String get_pool_car_free_url() {
        return _pool_car_free_url==null?"":_pool_car_free_url;
    }

    public ShareBean set_pool_car_free_url(String _pool_car_free_url) {
        this._pool_car_free_url = _pool_car_free_url;
        return this;
    }

    public String get_puzzle_title() {
        return _puzzle_title==null?"":_puzzle_title;
    }

    public ShareBean set_puzzle_title(String _puzzle_title) {
        this._puzzle_title = _puzzle_title;
        return this;
    }

    public String get_puzzle_url() {
        return _puzzle_url==null?"":_puzzle_url;
    }

    public ShareBean set_puzzle_url(String _puzzle_url) {
        this._puzzle_url = _puzzle_url;
        return this;
    }

    public String get_agent_title() {
        return _agent_title==null?"":_agent_title;
    }

    public ShareBean set_agent_title(String _agent_title) {
        this._agent_title = _agent_title;
        return this;
    }

    public String get_agent_url() {
        return _agent_url==null?"":_agent_url;
    }

    public ShareBean set_agent_url(String _agent_url) {
        this._agent_url = _agent_url;
        return this;
    }

    public String getYqm() {
        return yqm==null?"":yqm;
    }

    public ShareBean setYqm(String yqm) {
        this.yqm = yqm;
        return this;
    }

    /**
     * Reads only the base title; when it is empty there is no fallback to any underscore title.
     */
    public String getTitle() {
        return title==null?"":title;
    }

    public ShareBean setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Reads only the base url; when it is empty there is no fallback to any of the underscore url
     * fields.
     */
    public String getUrl() {
        return url==null?"":url;
    }

    public ShareBean setUrl(String url) {
        this.url = url;
        return this;
    }
}
