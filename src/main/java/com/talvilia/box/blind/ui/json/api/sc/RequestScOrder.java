/*
 * Gathers order values behind setters that return this for chaining: P, Status, Did, Id, Uid and
 * several Return fields. String getters map null to "", and getReturnimg maps null to a new empty
 * list. The int and long fields read 0 until they are set. The field declarations are scattered
 * among the accessors, so their place in the source says nothing about how they are grouped.
 */
package com.talvilia.box.blind.ui.json.api.sc;

import java.util.ArrayList;

public class RequestScOrder {
    private int P;
    private int Status;
    private String Returnexpress;


    public String getReturnexpress() {
        return Returnexpress==null?"":Returnexpress;
    }

    public RequestScOrder setReturnexpress(String returnexpress) {
        Returnexpress = returnexpress;
        return this;
    }

    public String getReturnexpressname() {
        return Returnexpressname==null?"":Returnexpressname;
    }

    public RequestScOrder setReturnexpressname(String returnexpressname) {
        Returnexpressname = returnexpressname;
        return this;
    }

    private String Returnexpressname;

    /**
     * Returnmoney is a primitive long, so an unset value reads 0 and cannot be told apart from an
     * explicit zero.
     */
    public long getReturnmoney() {
        return Returnmoney;
    }

    public RequestScOrder setReturnmoney(long returnmoney) {
        Returnmoney = returnmoney;
        return this;
    }

    private long Returnmoney;

    public String getReturnoption() {
        return Returnoption==null?"":Returnoption;
    }

    public RequestScOrder setReturnoption(String returnoption) {
        Returnoption = returnoption;
        return this;
    }

    public String getReturnreason() {
        return Returnreason==null?"":Returnreason;
    }

    public RequestScOrder setReturnreason(String returnreason) {
        Returnreason = returnreason;
        return this;
    }

    private String Returnoption;
    private String Returnreason;


    /**
     * While Returnimg is null, each call returns a new ArrayList that is never kept. Adding to it
     * changes nothing here; use setReturnimg to store a list.
     */
    public ArrayList<String> getReturnimg() {
        return Returnimg==null? new ArrayList<>():Returnimg;
    }

    public RequestScOrder setReturnimg(ArrayList<String> returnimg) {
        Returnimg = returnimg;
        return this;
    }

    private ArrayList<String> Returnimg;

    public String getDid() {
        return Did==null?"":Did;
    }

    public RequestScOrder setDid(String did) {
        Did = did;
        return this;
    }

    private String Did;
    private String Id;

    public String getId() {
        return Id==null?"":Id;
    }

    public RequestScOrder setId(String id) {
        Id = id;
        return this;
    }

    public String getUid() {
        return Uid==null?"":Uid;
    }

    public RequestScOrder setUid(String uid) {
        Uid = uid;
        return this;
    }

    private String Uid;

    /**
     * P and Status are primitive ints, so both read 0 until their setters run.
     */
    public int getP() {
        return P;
    }

    public RequestScOrder setP(int p) {
        P = p;
        return this;
    }

    public int getStatus() {
        return Status;
    }

    public RequestScOrder setStatus(int status) {
        Status = status;
        return this;
    }
}
