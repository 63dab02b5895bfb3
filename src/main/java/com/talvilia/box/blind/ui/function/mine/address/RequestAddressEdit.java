package com.talvilia.box.blind.ui.function.mine.address;

import com.talvilia.box.blind.ui.json.api.RequsetAddress;

/**
 * Body of user/addmyaddress and user/updatemyaddress: the RequsetAddress keys (Addrid = the address
 * edited, 0 when new; Uid) plus the form: Name, Phonenumber, Address (the AddressBean keys) and
 * Isdefault (1 = make it the user's default address). Set these first: RequsetAddress's own setters
 * return the base type.
 */
public class RequestAddressEdit extends RequsetAddress {
    private String Name;
    private String Phonenumber;
    private String Address;
    private int Isdefault;

    public RequestAddressEdit setName(String name) {
        Name = name;
        return this;
    }

    public RequestAddressEdit setPhonenumber(String phonenumber) {
        Phonenumber = phonenumber;
        return this;
    }

    public RequestAddressEdit setAddress(String address) {
        Address = address;
        return this;
    }

    public RequestAddressEdit setIsdefault(int isdefault) {
        Isdefault = isdefault;
        return this;
    }
}
