/*
 * Collects many values in one mutable object with chainable setters: Style, P, Psize, Id, the
 * search keys, Uid, Gid, Attrid, Num, Ids, Ticketid and the ints Hot, Price, Sell, Pinpai and
 * Status. Getters give "" for a null string and a fresh empty list for a null Ids. toString reads
 * the raw fields instead, so it can show null where a getter would give an empty value. Psize is
 * the only field that starts at something other than its type's default.
 */
package com.talvilia.box.blind.ui.json.api.sc;

import java.util.ArrayList;

/**
 * 扭蛋-商城请求
 */
public class RequestScapi {
    /**
     * Concatenation calls ArrayList.toString for Ids, so ids "a" and "b" print as Ids=[a, b].
     * Unset strings and lists print as null.
     */
    @Override
    public String toString() {
        return "RequestScapi{" +
                "Style='" + Style + '\'' +
                ", P=" + P +
                ", Id='" + Id + '\'' +
                ", Keys='" + Keys + '\'' +
                ", _onetKey='" + _onetKey + '\'' +
                ", _twoKey='" + _twoKey + '\'' +
                ", Realkey='" + Realkey + '\'' +
                ", Uid='" + Uid + '\'' +
                ", Hot=" + Hot +
                ", Price=" + Price +
                ", Sell=" + Sell +
                ", Psize=" + Psize +
                ", Pinpai=" + Pinpai +
                ", Status=" + Status +
                ", Gid='" + Gid + '\'' +
                ", Attrid='" + Attrid + '\'' +
                ", Num=" + Num +
                ", Ids=" + Ids +
                ", Ticketid='" + Ticketid + '\'' +
                '}';
    }

    /**
     * _onetKey and _twoKey follow the same null-to-"" getter rule as the other string fields.
     */
    private String _onetKey;
  public String get_onetKey() {
    return _onetKey==null?"":_onetKey;
  }

  public RequestScapi set_onetKey(String _onetKey) {
    this._onetKey = _onetKey;
    return this;
  }

  public String get_twoKey() {
    return _twoKey==null?"":_twoKey;
  }

  public RequestScapi set_twoKey(String _twoKey) {
    this._twoKey = _twoKey;
    return this;
  }

  private String _twoKey;

  private String Gid;
  private String Attrid;
  /**
   * Num is a primitive int and reads 0 until setNum runs.
   */
  private int Num;
  private ArrayList<String> Ids;
  private String Ticketid;

  public String getGid() {
    return Gid == null ? "" : Gid;
  }

  public RequestScapi setGid(String gid) {
    Gid = gid;
    return this;
  }

  public String getAttrid() {
    return Attrid == null ? "" : Attrid;
  }

  public RequestScapi setAttrid(String attrid) {
    Attrid = attrid;
    return this;
  }

  public int getNum() {
    return Num;
  }

  public RequestScapi setNum(int num) {
    Num = num;
    return this;
  }

  /**
   * While Ids is null, each call returns a new empty list that is not stored, so additions to it
   * are lost. Use setIds instead.
   */
  public ArrayList<String> getIds() {
    return Ids == null ? new ArrayList<>() : Ids;
  }

  public RequestScapi setIds(ArrayList<String> ids) {
    Ids = ids;
    return this;
  }

  public String getTicketid() {
    return Ticketid == null ? "" : Ticketid;
  }

  public RequestScapi setTicketid(String ticketid) {
    Ticketid = ticketid;
    return this;
  }

  public int getStatus() {
        return Status;
    }

    public RequestScapi setStatus(int status) {
        Status = status;
        return this;
    }

    /**
     * An unset Status reads 0, the same value as the first code noted here. No check limits Status
     * to the listed codes.
     */
    private int Status;//1正常 0下架 2售罄

    public int getPinpai() {
        return Pinpai;
    }

    public RequestScapi setPinpai(int pinpai) {
        Pinpai = pinpai;
        return this;
    }

    private int Pinpai;
    private String Id;

    public String getId() {
        return Id == null ? "" : Id;
    }

    public RequestScapi setId(String id) {
        Id = id;
        return this;
    }

    public String getStyle() {
        return Style == null ? "" : Style;
    }

    public RequestScapi setStyle(String style) {
        Style = style;
        return this;
    }

    /**
     * Style is a String, so the listed codes are held as text such as "1", not as ints. An unset
     * Style reads "".
     */
    private String Style;//1添加 2移除 3清空

    public int getP() {
        return P;
    }

    public RequestScapi setP(int p) {
        P = p;
        return this;
    }

    private int P;

    public String getKeys() {
        return Keys == null ? "" : Keys;
    }

    public RequestScapi setKeys(String keys) {
        Keys = keys;
        return this;
    }

    public String getRealkey() {
        return Realkey == null ? "" : Realkey;
    }

    public RequestScapi setRealkey(String realkey) {
        Realkey = realkey;
        return this;
    }

    /**
     * Keys and Realkey are stored independently; setting one never changes the other.
     */
    private String Keys;//搜索词
    private String Realkey;//实际的关键词
    private String Uid;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestScapi setUid(String uid) {
        Uid = uid;
        return this;
    }

    /**
     * Hot, Price and Sell all read 0 until set, so an unset value looks the same as an explicit
     * zero.
     */
    private int Hot;//是否热门

    public int getHot() {
        return Hot;
    }

    public RequestScapi setHot(int hot) {
        Hot = hot;
        return this;
    }

    private int Price;//价格

    public int getPrice() {
        return Price;
    }

    public RequestScapi setPrice(int price) {
        Price = price;
        return this;
    }

    private int Sell;//累计销售量，前端将order传进来

  public int getSell() {
    return Sell;
  }

  public RequestScapi setSell(int sell) {
    Sell = sell;
    return this;
  }

  public int getPsize() {
    return Psize;
  }

  public RequestScapi setPsize(int psize) {
    Psize = psize;
    return this;
  }

  /**
   * Starts at 10, so a new object reports getPsize() == 10 and toString shows Psize=10 until
   * setPsize replaces it.
   */
  private int Psize = 10;//分页
}
