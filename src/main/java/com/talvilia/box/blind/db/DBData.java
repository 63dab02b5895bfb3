package com.talvilia.box.blind.db;

/**
 * One stored row: a JSON text, given back unchanged by toString().
 */
public class DBData {
    private final String data;

    public DBData(String json) {
        this.data = json == null ? "" : json;
    }

    @Override
    public String toString() {
        return data;
    }
}
