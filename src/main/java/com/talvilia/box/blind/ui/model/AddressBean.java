package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A delivery address: user/getmyaddressbyid "addr", scapi getyoufeibyaddress "data.addr" and the
 * EVENT_ADDRESS_CHOICE pick. Id 0 means no address. Youfei is the postage in fen.
 * Serializable: travels inside sc.WashAddressUpBean.
 */
public class AddressBean implements Serializable {

    private int Id;
    private String Name;
    private String Phonenumber;
    private String Address;
    private int Youfei;

    public int getId() {
        return Id;
    }

    public AddressBean setId(int id) {
        Id = id;
        return this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public AddressBean setName(String name) {
        Name = name;
        return this;
    }

    public String getPhonenumber() {
        return Phonenumber == null ? "" : Phonenumber;
    }

    public AddressBean setPhonenumber(String phonenumber) {
        Phonenumber = phonenumber;
        return this;
    }

    public String getAddress() {
        return Address == null ? "" : Address;
    }

    public AddressBean setAddress(String address) {
        Address = address;
        return this;
    }

    public int getYoufei() {
        return Youfei;
    }

    public AddressBean setYoufei(int youfei) {
        Youfei = youfei;
        return this;
    }
}
