// Replacement for com.yuyh.library.imgsel.common.Constant (ImageSelector), written from the app's
// callers: the remembered selection (paths) of a multi-select pick with rememberSelected(true).
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    /** The remembered selection of a remembering pick: the picker appends to it; the app may add camera paths and remove by index. */
    public static List<String> imageList = new ArrayList<>();
}
