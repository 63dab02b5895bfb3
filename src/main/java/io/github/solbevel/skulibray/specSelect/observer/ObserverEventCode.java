/*
 * Three distinct integer constants, 1 to 3, that identify observer event kinds by value.
 */
package io.github.solbevel.skulibray.specSelect.observer;

/**
 * 事件指令定义
 */
public class ObserverEventCode {


    public static final int SKU_GETSPECID = 1;
    public static final int SKU_TIPS = 2;
    public static final int SKU_INIT = 3;


}
