package com.talvilia.box.blind.ui.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money: every amount the server sends is in fen (1/100 yuan).
 */
public class CurrencyUtil {

    /**
     * Yuan text with two decimals: 3800 gives "38.00".
     */
    public static String changeFL2YDouble(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * fen / 100 as a number.
     */
    public static double changeFL2YDouble2(long fen) {
        return BigDecimal.valueOf(fen, 2).doubleValue();
    }

    /**
     * A number as text without trailing zeros and without a change of unit: 66.66, 37.5, 100.
     */
    public static String changeFL2YDouble3(double value) {
        return strip(BigDecimal.valueOf(value));
    }

    /**
     * Yuan text without trailing zeros: 3800 gives "38", 850 gives "8.5". Also used for
     * discounts (zhekou 85 passed as 850 shows "8.5").
     */
    public static String changeFL2YDouble4(long fen) {
        return strip(BigDecimal.valueOf(fen, 2));
    }

    /**
     * A percent discount as a rate: 85 gives 0.85.
     */
    public static double discountLv(double v) {
        return BigDecimal.valueOf(v).divide(BigDecimal.valueOf(100)).doubleValue();
    }

    /**
     * fen / divisor with at most scale decimals (rounded half up, trailing zeros dropped); scale 0
     * gives a whole number.
     */
    public static String jisuanMoney(int fen, double divisor, int scale) {
        if (divisor == 0) {
            return String.valueOf(fen);
        }
        BigDecimal v = BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(divisor), Math.max(scale, 0), RoundingMode.HALF_UP);
        return strip(v);
    }

    /**
     * Yuan typed by the user to fen, rounded: 12.345 gives 1235.
     */
    public static long changeY2F(Double yuan) {
        if (yuan == null) {
            return 0;
        }
        return BigDecimal.valueOf(yuan).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * ×100 as an int: a 0..1 fraction becomes 0..100.
     */
    public static int yuanToFen(double value) {
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    private static String strip(BigDecimal v) {
        if (v.signum() == 0) {
            return "0";
        }
        return v.stripTrailingZeros().toPlainString();
    }
}
