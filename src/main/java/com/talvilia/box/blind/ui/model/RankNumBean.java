package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * The goods count of one rank of a box: notoken/getblindboxgoodscountview "ok.<boxtype>", read by
 * list index (rank order).
 */
public class RankNumBean implements Serializable {

    private int Num;

    public int getNum() {
        return Num;
    }

    public RankNumBean setNum(int num) {
        Num = num;
        return this;
    }
}
