/*
 * Collects the values of a payment request in private fields, with getters and with setters that
 * return this so several values can be set in one chain. Every String getter returns an empty
 * string when its field is null. Int fields such as Count, Payfrom, Thirdpay, Usejifen and FaChe
 * read as 0 until set. Heguis is the only array, and it is passed through by reference in both
 * directions without a null substitute.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Style,Count,Payfrom,Id,Addressid,Dealno,Boxtype,Tickid,Yfstyle,Useyoufei,Heguis,
 * Dealid,Pintuan,Zfbdealno,Wxdealno,Txt,Usejifen,Kanyidaoid
 */
public class RequestPay {
    private String Uid;
    private int Style;
    private int Count;
    private int Payfrom;
    private int Id;
    private int Addressid;
    /**
     * dealno, version, wxdealno and zfbdealno are lower-case fields, while their accessors still
     * use capitalised names such as getDealno and setZfbdealno. Renaming either side needs the
     * other checked.
     */
    private String dealno;
    private String version;
    private String wxdealno;
    private String zfbdealno;
    private int Boxtype;
    private int Tickid;
    private int Yfstyle;
    private int Useyoufei;
    private String Txt;
    /**
     * Stored and returned as the same reference, so getHeguis is null until a non-null array is
     * set, and later edits to the caller's array are visible here.
     */
    private String[] Heguis;
    private String Channel;
    /**
     * Dealid, Pintuan and the *id fields that follow are Strings, not ints, so their unset value
     * reads back as "" rather than 0.
     */
    private String Dealid;
    private String Pintuan;
    private int Thirdpay;
    private String Chongchouid;
    private String Xingyunxingid;
    private String Shangcheid;
    private String Kanyidaoid;
    private int Usejifen;
    /**
     * The accessor pair is getFaChe and setFaChe, matching this field's mixed-case name rather
     * than the single-capital pattern of the other fields.
     */
    private int FaChe;
    private String Phone;

    public String getPhone() {
        return Phone == null ? "" : Phone;
    }

    public RequestPay setPhone(String phone) {
        Phone = phone;
        return this;
    }

    public String getKanyidaoid() {
        return Kanyidaoid == null ? "" : Kanyidaoid;
    }

    public RequestPay setKanyidaoid(String kanyidaoid) {
        Kanyidaoid = kanyidaoid;
        return this;
    }

    public String getShangcheid() {
        return Shangcheid == null ? "" : Shangcheid;
    }

    public RequestPay setShangcheid(String shangcheid) {
        Shangcheid = shangcheid;
        return this;
    }

    public int getFaChe() {
        return FaChe;
    }

    public RequestPay setFaChe(int faChe) {
        FaChe = faChe;
        return this;
    }

    public String getChongchouid() {
        return Chongchouid == null ? "" : Chongchouid;
    }

    public RequestPay setChongchouid(String chongchouid) {
        Chongchouid = chongchouid;
        return this;
    }

    public String getXingyunxingid() {
        return Xingyunxingid == null ? "" : Xingyunxingid;
    }

    public RequestPay setXingyunxingid(String xingyunxingid) {
        Xingyunxingid = xingyunxingid;
        return this;
    }

    public int getYfstyle() {
        return Yfstyle;
    }

    public RequestPay setYfstyle(int yfstyle) {
        Yfstyle = yfstyle;
        return this;
    }

    public int getUseyoufei() {
        return Useyoufei;
    }

    public RequestPay setUseyoufei(int useyoufei) {
        Useyoufei = useyoufei;
        return this;
    }

    /**
     * Returns the stored array without copying it. Callers that modify the result change this
     * request's Heguis.
     */
    public String[] getHeguis() {
        return Heguis;
    }

    public RequestPay setHeguis(String[] heguis) {
        Heguis = heguis;
        return this;
    }

    public int getUsejifen() {
        return Usejifen;
    }

    public RequestPay setUsejifen(int usejifen) {
        Usejifen = usejifen;
        return this;
    }

    public String getChannel() {
        return Channel == null ? "" : Channel;
    }

    public RequestPay setChannel(String channel) {
        Channel = channel;
        return this;
    }

    public String getDealid() {
        return Dealid == null ? "" : Dealid;
    }

    public RequestPay setDealid(String dealid) {
        Dealid = dealid;
        return this;
    }

    public String getPintuan() {
        return Pintuan == null ? "" : Pintuan;
    }

    public RequestPay setPintuan(String pintuan) {
        Pintuan = pintuan;
        return this;
    }

    public int getThirdpay() {
        return Thirdpay;
    }

    public RequestPay setThirdpay(int thirdpay) {
        Thirdpay = thirdpay;
        return this;
    }

    public String getZfbdealno() {
        return zfbdealno == null ? "" : zfbdealno;
    }

    public RequestPay setZfbdealno(String zfbdealno) {
        this.zfbdealno = zfbdealno;
        return this;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public RequestPay setTxt(String txt) {
        Txt = txt;
        return this;
    }

    public int getId() {
        return Id;
    }

    public RequestPay setId(int id) {
        Id = id;
        return this;
    }

    public int getAddressid() {
        return Addressid;
    }

    public RequestPay setAddressid(int addressid) {
        Addressid = addressid;
        return this;
    }

    public String getDealno() {
        return dealno == null ? "" : dealno;
    }

    public RequestPay setDealno(String dealno) {
        this.dealno = dealno;
        return this;
    }

    public String getWxdealno() {
        return wxdealno == null ? "" : wxdealno;
    }

    public RequestPay setWxdealno(String wxdealno) {
        this.wxdealno = wxdealno;
        return this;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public RequestPay setVersion(String version) {
        // Uses this.version because the parameter shares the field's exact name. Without the
        // qualifier, the assignment would set the parameter to itself.
        this.version = version;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestPay setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestPay setStyle(int style) {
        Style = style;
        return this;
    }

    public int getPayfrom() {
        return Payfrom;
    }

    public RequestPay setPayfrom(int payfrom) {
        Payfrom = payfrom;
        return this;
    }

    public int getCount() {
        return Count;
    }

    public RequestPay setCount(int count) {
        Count = count;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public RequestPay setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }

    public int getTickid() {
        return Tickid;
    }

    public RequestPay setTickid(int tickid) {
        Tickid = tickid;
        return this;
    }
}
