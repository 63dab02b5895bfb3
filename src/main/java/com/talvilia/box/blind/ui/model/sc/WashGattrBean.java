/*
 * Holds one goods attribute as an id and a name; getters return the empty string for null, and
 * setters return this for chaining.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;

public class WashGattrBean implements Serializable {
    private String Id;
    private String Name;

    @Override
    public String toString() {
        // Prints the raw fields, so an unset value shows as 'null' here while getId and getName
        // return the empty string; this text is what OrderConfirmGoodsBean.toString shows for each
        // attribute.
        return "WashGattrBean{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public WashGattrBean setId(String id) {
        Id = id;
        return this;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public WashGattrBean setName(String name) {
        Name = name;
        return this;
    }
}
