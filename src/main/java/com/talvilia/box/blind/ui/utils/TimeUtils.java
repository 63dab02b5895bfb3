package com.talvilia.box.blind.ui.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Countdowns (milliseconds left) and large counts.
 */
public class TimeUtils {

    /** "HH:mm:ss"; the hours run past 24. */
    public static String changeTimeDef(long ms) {
        long s = Math.max(ms, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** "1天 02:03:04", or "02:03:04" under a day. */
    public static String changeTimeByDay(long ms) {
        long s = Math.max(ms, 0) / 1000;
        long days = s / 86400;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        return days > 0 ? days + "天 " + hms : hms;
    }

    /** changeTimeByDay plus tenths of a second: "1天 02:03:04.5". */
    public static String changeTimeByDay2ms(long ms) {
        long t = Math.max(ms, 0);
        return changeTimeByDay(t) + "." + (t % 1000) / 100;
    }

    /** "mm:ss.S" under an hour, otherwise "HH:mm:ss". */
    public static String changeTimeByms(long ms) {
        long t = Math.max(ms, 0);
        long s = t / 1000;
        if (s >= 3600) {
            return changeTimeDef(t);
        }
        return String.format(Locale.CHINA, "%02d:%02d.%d", s / 60, s % 60, (t % 1000) / 100);
    }

    /** A count in units of 万 (10000), one decimal at most: 12000 gives "1.2". */
    public static String getFormatObjValue(int count) {
        return wan(BigDecimal.valueOf(count), 1);
    }

    /** An amount in units of 万, two decimals at most: 25500 gives "2.55". */
    public static String getFormatObjValue2(double value) {
        return wan(BigDecimal.valueOf(value), 2);
    }

    private static String wan(BigDecimal v, int scale) {
        BigDecimal r = v.divide(BigDecimal.valueOf(10000), scale, RoundingMode.DOWN);
        return r.signum() == 0 ? "0" : r.stripTrailingZeros().toPlainString();
    }
}
