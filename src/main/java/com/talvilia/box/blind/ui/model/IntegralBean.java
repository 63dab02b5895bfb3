/*
 * Serializable data holder whose setters each store a value unchanged and return the same
 * instance, so calls such as setId(1).setName(n) can be chained. Reads soften missing data: String
 * getters give "" and list getters give a fresh empty ArrayList when the field is null. Numeric
 * and boolean getters give the Java defaults 0 and false until set. An instance can nest a
 * MangHeBoxBean, a CouponBean and a list of further IntegralBeans.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it, and bytes written under the old shape then fail to
 * deserialize.
 */
public class IntegralBean implements Serializable {
    private int Buynum;
    private int Goodstype;
    private int Oldprice;
    private int _buyCount;
    private int _price;
    private boolean _flag;
    private MangHeBoxBean _mhbox;
    /**
     * Each element is another IntegralBean, so a bean can carry a tree of them and serializing
     * writes the whole tree. Within one stream each distinct object is written once and later
     * referenced, so a bean placed in its own list does not recurse forever.
     */
    private List<IntegralBean> _goodsList;
    private String _kydId, _kydDealNO;

    public String get_hfPhone() {
        return _hfPhone == null ? "" : _hfPhone;
    }

    public CouponBean get_coupon() {
        return _coupon;
    }

    /**
     * Stores the reference as given, null included, and get_coupon hands back that same reference.
     * If it is non-null when the bean is serialized, its CouponBean must be serializable or
     * writing fails with NotSerializableException.
     */
    public IntegralBean set_coupon(CouponBean _coupon) {
        this._coupon = _coupon;
        return IntegralBean.this;
    }

    public IntegralBean set_hfPhone(String _hfPhone) {
        this._hfPhone = _hfPhone;
        return IntegralBean.this;
    }

    public boolean is_flag_huafei() {
        return _flag_huafei;
    }

    public IntegralBean set_flag_huafei(boolean _flag_huafei) {
        this._flag_huafei = _flag_huafei;
        return IntegralBean.this;
    }

    public String get_kydDealNO() {
        return _kydDealNO == null ? "" : _kydDealNO;
    }

    public IntegralBean set_kydDealNO(String _kydDealNO) {
        this._kydDealNO = _kydDealNO;
        return IntegralBean.this;
    }

    public String get_kydId() {
        return _kydId == null ? "" : _kydId;
    }

    public IntegralBean set_kydId(String _kydId) {
        this._kydId = _kydId;
        return IntegralBean.this;
    }

    public int getBuynum() {
        return Buynum;
    }

    public IntegralBean setBuynum(int buynum) {
        Buynum = buynum;
        return IntegralBean.this;
    }

    public int getGoodstype() {
        return Goodstype;
    }

    public IntegralBean setGoodstype(int goodstype) {
        Goodstype = goodstype;
        return IntegralBean.this;
    }

    public int getOldprice() {
        return Oldprice;
    }

    public IntegralBean setOldprice(int oldprice) {
        Oldprice = oldprice;
        return IntegralBean.this;
    }

    /**
     * When the field is null, a new empty list is built on each call and not stored, so items
     * added to it are lost; call set_goodsList with a filled list instead. When it is set, the
     * stored list itself is returned, so edits through it change this bean.
     */
    public List<IntegralBean> get_goodsList() {
        return _goodsList == null ? new ArrayList<>() : _goodsList;
    }

    public IntegralBean set_goodsList(List<IntegralBean> _goodsList) {
        this._goodsList = _goodsList;
        return IntegralBean.this;
    }

    /**
     * There is no null guard here, unlike the String and list getters, so callers must check for
     * null before reading the box's fields.
     */
    public MangHeBoxBean get_mhbox() {
        return _mhbox;
    }

    public IntegralBean set_mhbox(MangHeBoxBean _mhbox) {
        this._mhbox = _mhbox;
        return IntegralBean.this;
    }

    public boolean is_flag() {
        return _flag;
    }

    public IntegralBean set_flag(boolean _flag) {
        this._flag = _flag;
        return IntegralBean.this;
    }

    public int get_price() {
        return _price;
    }

    public IntegralBean set_price(int _price) {
        this._price = _price;
        return IntegralBean.this;
    }

    public int get_buyCount() {
        return _buyCount;
    }

    public IntegralBean set_buyCount(int _buyCount) {
        this._buyCount = _buyCount;
        return IntegralBean.this;
    }

    /**
     * These fields are declared below the accessors. Declaration order has no effect on access or
     * on default serialization, which orders fields by kind and name.
     */
    private CouponBean _coupon;
    private boolean _flag_huafei;
    private String _hfPhone;
    private ArrayList<String> Detail;
    private String Imageout;
    private int Id;
    private String Name;
    private int Score;
    private int Oldscore;
    private int Sort;
    private String Explain;
    private int State;
    private int Stock;
    private int Tag;
    private ArrayList<String> Image;
    private int Startt;
    /**
     * Startt and Endtime are plain ints with no range check; any value, negative included, is
     * stored and returned as given.
     */
    private int Endtime;

    /**
     * Returns the stored list itself, not a copy, or a new unstored empty list when the field is
     * null; getImage follows the same rule.
     */
    public ArrayList<String> getDetail() {
        return Detail == null ? new ArrayList<>() : Detail;
    }

    public IntegralBean setDetail(ArrayList<String> detail) {
        Detail = detail;
        return IntegralBean.this;
    }

    public String getImageout() {
        return Imageout == null ? "" : Imageout;
    }

    public IntegralBean setImageout(String imageout) {
        Imageout = imageout;
        return IntegralBean.this;
    }

    public int getId() {
        return Id;
    }

    public IntegralBean setId(int id) {
        Id = id;
        return IntegralBean.this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public IntegralBean setName(String name) {
        Name = name;
        return IntegralBean.this;
    }

    public int getScore() {
        return Score;
    }

    public IntegralBean setScore(int score) {
        Score = score;
        return IntegralBean.this;
    }

    public int getOldscore() {
        return Oldscore;
    }

    public IntegralBean setOldscore(int oldscore) {
        Oldscore = oldscore;
        return IntegralBean.this;
    }

    public int getSort() {
        return Sort;
    }

    public IntegralBean setSort(int sort) {
        Sort = sort;
        return IntegralBean.this;
    }

    public String getExplain() {
        return Explain == null ? "" : Explain;
    }

    public IntegralBean setExplain(String explain) {
        Explain = explain;
        return IntegralBean.this;
    }

    public int getState() {
        return State;
    }

    public IntegralBean setState(int state) {
        State = state;
        return IntegralBean.this;
    }

    public int getStock() {
        return Stock;
    }

    public IntegralBean setStock(int stock) {
        Stock = stock;
        return IntegralBean.this;
    }

    public int getTag() {
        return Tag;
    }

    public IntegralBean setTag(int tag) {
        Tag = tag;
        return IntegralBean.this;
    }

    public int getStartt() {
        return Startt;
    }

    public IntegralBean setStartt(int startt) {
        Startt = startt;
        return IntegralBean.this;
    }

    public int getEndtime() {
        return Endtime;
    }

    public IntegralBean setEndtime(int endtime) {
        Endtime = endtime;
        return IntegralBean.this;
    }

    public ArrayList<String> getImage() {
        return Image == null ? new ArrayList<>() : Image;
    }

    public IntegralBean setImage(ArrayList<String> image) {
        Image = image;
        return IntegralBean.this;
    }
}
