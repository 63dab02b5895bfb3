/*
 * Serializable data holder for a record with int counts and prices, a long Daojishi, String names,
 * ids and image paths, and three lists of small static nested beans that each carry a Daynum and a
 * Num. Setters store values unchecked and return the same instance, so calls chain, and the nested
 * beans follow the same pattern. String getters return "" and list getters a fresh empty list for
 * null fields. A _temp list can hold further PoolCarBean instances.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serial form depends on the current fields. This applies
 * to the nested classes too, each of which computes its own.
 */
public class PoolCarBean implements Serializable {
    private int Nownum;
    private int Ewaigoodsprice;
    /**
     * Status and Style are raw ints, and no constants or checks restrict their values here.
     */
    private int Status;
    private int Pos;
    private int Boxprice;
    private int Checi;
    private int Boxtype;
    private int Chezhanggoodid;
    private int Chestyle;
    private int Chekanum;
    private int Playernum;
    private int Robotnum;
    private int Chezhanggoodprice;
    private int Ewaigoodsid;
    private int Style;
    /**
     * Daojishi is the only long field. Int arithmetic overflows before it widens on assignment, so
     * 3000000 * 1000 wraps negative while 3000000L * 1000 stays 3000000000.
     */
    private long Daojishi;
    private String Name;
    /**
     * Id is a String here, so compare ids with equals rather than ==. getId turns null into "", so
     * an unset id reads as the empty string.
     */
    private String Id;
    private String Txt;
    private String Chezhanggoodname;
    private String Chezhang;
    private String Img;
    private String Chezhanggoodimg;
    private String Ewaigoodsimg;
    private String Chezhangimg;
    private String Cheidcpy;
    private String Img2;
    /**
     * Each list holds one nested bean type and is null until set; the getters then substitute a
     * new empty list.
     */
    private List<RdblindboxBean> Rdblindbox;
    private List<RdticketBean> Rdticket;
    private List<RdgoodBean> Rdgood;
    /**
     * _temp holds other PoolCarBean objects, so a bean can contain instances of its own type. Java
     * serialization writes each distinct object once per stream, so a bean in its own _temp does
     * not recurse forever.
     */
    private List<PoolCarBean> _temp;
    private boolean _flag_first;

    public boolean is_flag_first() {
        return _flag_first;
    }

    public PoolCarBean set_flag_first(boolean _flag_first) {
        this._flag_first = _flag_first;
        return PoolCarBean.this;
    }

    /**
     * A null _temp yields a new list on each call that is not stored, so get_temp().add(x) on an
     * unset bean is lost; call set_temp with a built list first.
     */
    public List<PoolCarBean> get_temp() {
        return _temp == null ? new ArrayList<>() : _temp;
    }

    public PoolCarBean set_temp(List<PoolCarBean> _temp) {
        this._temp = _temp;
        return PoolCarBean.this;
    }

    public int getEwaigoodsprice() {
        return Ewaigoodsprice;
    }

    public PoolCarBean setEwaigoodsprice(int ewaigoodsprice) {
        Ewaigoodsprice = ewaigoodsprice;
        return PoolCarBean.this;
    }

    public String getEwaigoodsimg() {
        return Ewaigoodsimg == null ? "" : Ewaigoodsimg;
    }

    public PoolCarBean setEwaigoodsimg(String ewaigoodsimg) {
        Ewaigoodsimg = ewaigoodsimg;
        return PoolCarBean.this;
    }

    public int getEwaigoodsid() {
        return Ewaigoodsid;
    }

    public PoolCarBean setEwaigoodsid(int ewaigoodsid) {
        Ewaigoodsid = ewaigoodsid;
        return PoolCarBean.this;
    }

    public String getImg2() {
        return Img2 == null ? "" : Img2;
    }

    public PoolCarBean setImg2(String img2) {
        Img2 = img2;
        return PoolCarBean.this;
    }

    /**
     * Returns the long as stored. Narrowing it to int in callers drops the high bits, so
     * 3000000000L becomes -1294967296.
     */
    public long getDaojishi() {
        return Daojishi;
    }

    public PoolCarBean setDaojishi(long daojishi) {
        Daojishi = daojishi;
        return PoolCarBean.this;
    }

    public int getChekanum() {
        return Chekanum;
    }

    public PoolCarBean setChekanum(int chekanum) {
        Chekanum = chekanum;
        return PoolCarBean.this;
    }

    public String getChezhanggoodname() {
        return Chezhanggoodname == null ? "" : Chezhanggoodname;
    }

    public PoolCarBean setChezhanggoodname(String chezhanggoodname) {
        Chezhanggoodname = chezhanggoodname;
        return PoolCarBean.this;
    }

    public int getStatus() {
        return Status;
    }

    public PoolCarBean setStatus(int status) {
        Status = status;
        return PoolCarBean.this;
    }

    public int getChezhanggoodid() {
        return Chezhanggoodid;
    }

    public PoolCarBean setChezhanggoodid(int chezhanggoodid) {
        Chezhanggoodid = chezhanggoodid;
        return PoolCarBean.this;
    }

    public String getChezhang() {
        return Chezhang == null ? "" : Chezhang;
    }

    public PoolCarBean setChezhang(String chezhang) {
        Chezhang = chezhang;
        return PoolCarBean.this;
    }

    public String getCheidcpy() {
        return Cheidcpy == null ? "" : Cheidcpy;
    }

    public PoolCarBean setCheidcpy(String cheidcpy) {
        Cheidcpy = cheidcpy;
        return PoolCarBean.this;
    }

    public int getStyle() {
        return Style;
    }

    public PoolCarBean setStyle(int style) {
        Style = style;
        return PoolCarBean.this;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public PoolCarBean setImg(String img) {
        Img = img;
        return PoolCarBean.this;
    }

    public int getNownum() {
        return Nownum;
    }

    public PoolCarBean setNownum(int nownum) {
        Nownum = nownum;
        return PoolCarBean.this;
    }

    public int getChestyle() {
        return Chestyle;
    }

    public PoolCarBean setChestyle(int chestyle) {
        Chestyle = chestyle;
        return PoolCarBean.this;
    }

    public String getChezhanggoodimg() {
        return Chezhanggoodimg == null ? "" : Chezhanggoodimg;
    }

    public PoolCarBean setChezhanggoodimg(String chezhanggoodimg) {
        Chezhanggoodimg = chezhanggoodimg;
        return PoolCarBean.this;
    }

    public String getChezhangimg() {
        return Chezhangimg == null ? "" : Chezhangimg;
    }

    public PoolCarBean setChezhangimg(String chezhangimg) {
        Chezhangimg = chezhangimg;
        return PoolCarBean.this;
    }

    public int getChezhanggoodprice() {
        return Chezhanggoodprice;
    }

    public PoolCarBean setChezhanggoodprice(int chezhanggoodprice) {
        Chezhanggoodprice = chezhanggoodprice;
        return PoolCarBean.this;
    }

    public int getBoxprice() {
        return Boxprice;
    }

    public PoolCarBean setBoxprice(int boxprice) {
        Boxprice = boxprice;
        return PoolCarBean.this;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public PoolCarBean setTxt(String txt) {
        Txt = txt;
        return PoolCarBean.this;
    }

    public String getId() {
        return Id == null ? "" : Id;
    }

    public PoolCarBean setId(String id) {
        Id = id;
        return PoolCarBean.this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public PoolCarBean setName(String name) {
        Name = name;
        return PoolCarBean.this;
    }

    public int getCheci() {
        return Checi;
    }

    /**
     * setCheci, setBoxtype, setPos and setPlayernum return this, while the others return
     * PoolCarBean.this. Both name the same instance, so chaining works the same way.
     */
    public PoolCarBean setCheci(int checi) {
        Checi = checi;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public PoolCarBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }

    public int getPos() {
        return Pos;
    }

    public PoolCarBean setPos(int pos) {
        Pos = pos;
        return this;
    }

    public int getPlayernum() {
        return Playernum;
    }

    public PoolCarBean setPlayernum(int playernum) {
        Playernum = playernum;
        return this;
    }

    public int getRobotnum() {
        return Robotnum;
    }

    public PoolCarBean setRobotnum(int robotnum) {
        // this.Robotnum and Robotnum are the same field; the this prefix only matters where a
        // parameter shares the name.
        this.Robotnum = robotnum;
        return PoolCarBean.this;
    }

    /**
     * Returns the stored list itself when set, so changes made through it are seen by this bean.
     * The null fallback is a fresh list that is not kept.
     */
    public List<RdblindboxBean> getRdblindbox() {
        return Rdblindbox == null ? new ArrayList<>() : Rdblindbox;
    }

    public PoolCarBean setRdblindbox(List<RdblindboxBean> rdblindbox) {
        this.Rdblindbox = rdblindbox;
        return PoolCarBean.this;
    }

    public List<RdticketBean> getRdticket() {
        return Rdticket == null ? new ArrayList<>() : Rdticket;
    }

    public PoolCarBean setRdticket(List<RdticketBean> rdticket) {
        Rdticket = rdticket;
        return PoolCarBean.this;
    }

    public List<RdgoodBean> getRdgood() {
        return Rdgood == null ? new ArrayList<>() : Rdgood;
    }

    public PoolCarBean setRdgood(List<RdgoodBean> rdgood) {
        Rdgood = rdgood;
        return PoolCarBean.this;
    }

    /**
     * Declared static, so instances need no enclosing PoolCarBean and serialize without one.
     * Boxname and Boximg read as "" when null, and the ints read as 0.
     */
    public static class RdblindboxBean implements Serializable {
        private int Boxprice;
        private int Boxtype;
        private int Num;
        private int Daynum;

        private String Boxname, Boximg;

        public String getBoxname() {
            return Boxname == null ? "" : Boxname;
        }

        public RdblindboxBean setBoxname(String boxname) {
            Boxname = boxname;
            return RdblindboxBean.this;
        }

        public int getBoxtype() {
            return Boxtype;
        }

        public RdblindboxBean setBoxtype(int boxtype) {
            Boxtype = boxtype;
            return RdblindboxBean.this;
        }

        public String getBoximg() {
            return Boximg == null ? "" : Boximg;
        }

        public RdblindboxBean setBoximg(String boximg) {
            Boximg = boximg;
            return RdblindboxBean.this;
        }

        public int getBoxprice() {
            return Boxprice;
        }

        public RdblindboxBean setBoxprice(int boxprice) {
            Boxprice = boxprice;
            return RdblindboxBean.this;
        }

        public int getNum() {
            return Num;
        }

        public RdblindboxBean setNum(int num) {
            Num = num;
            return RdblindboxBean.this;
        }

        public int getDaynum() {
            return Daynum;
        }

        public RdblindboxBean setDaynum(int daynum) {
            Daynum = daynum;
            return RdblindboxBean.this;
        }
    }

    /**
     * Holds only three ints with no String or list fields, so every getter returns the raw value
     * and unset ones read as 0.
     */
    public static class RdticketBean implements Serializable {
        private int Daynum;
        private int Num;
        private int Tickid;

        public int getTickid() {
            return Tickid;
        }

        public RdticketBean setTickid(int tickid) {
            Tickid = tickid;
            return RdticketBean.this;
        }

        public int getNum() {
            return Num;
        }

        public RdticketBean setNum(int num) {
            Num = num;
            return RdticketBean.this;
        }

        public int getDaynum() {
            return Daynum;
        }

        public RdticketBean setDaynum(int daynum) {
            Daynum = daynum;
            return RdticketBean.this;
        }
    }

    /**
     * Same shape as RdticketBean, with Goodid in place of Tickid; all three ints default to 0 and
     * are stored without checks.
     */
    public static class RdgoodBean implements Serializable {
        private int Daynum;
        private int Goodid;
        private int Num;

        public int getGoodid() {
            return Goodid;
        }

        public RdgoodBean setGoodid(int goodid) {
            Goodid = goodid;
            return RdgoodBean.this;
        }

        public int getNum() {
            return Num;
        }

        public RdgoodBean setNum(int num) {
            Num = num;
            return RdgoodBean.this;
        }

        public int getDaynum() {
            return Daynum;
        }

        public RdgoodBean setDaynum(int daynum) {
            Daynum = daynum;
            return RdgoodBean.this;
        }
    }
}
