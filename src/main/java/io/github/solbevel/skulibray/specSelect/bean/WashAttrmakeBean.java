/*
 * A serializable pair of a name and its list of string values, with setters that can be chained.
 * The getters turn a null name into an empty string and a null list into a new empty list.
 */
package io.github.solbevel.skulibray.specSelect.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WashAttrmakeBean implements Serializable {

    private String Name;
    private List<String> Attr;

    @Override
    public String toString() {
        return "WashAttrmakeBean{" +
                "Name='" + Name + '\'' +
                ", Attr=" + Attr +
                '}';
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public WashAttrmakeBean setName(String name) {
        Name = name;
        return this;
    }

    public List<String> getAttr() {
        // While Attr is null, the returned list is detached from the bean, so anything added to it
        // is lost.
        return Attr == null ? new ArrayList<>() : Attr;
    }

    public WashAttrmakeBean setAttr(List<String> attr) {
        Attr = attr;
        return this;
    }

}
