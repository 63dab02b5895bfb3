/*
 * Shows short toast messages through one shared Toast that is created on first use and then given
 * new text. register must store a Context first, because both the toast and the resource lookup
 * use the static field c.
 */
package io.github.solbevel.skulibray.specSelect.custom;

import android.content.Context;
import android.widget.Toast;

import io.github.solbevel.skulibray.specSelect.SpecSelectFragment;

public class TU {
    public static Context c;

    private TU() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void register(Context _c) {
        c = _c;
    }

    private volatile static Toast toast;

    public static void t(String s) {
        if (s.isEmpty()) {
            SpecSelectFragment.log("TU------empty");
            return;
        }
        // Creating the toast inside the class lock with a second check stops a racing thread from
        // building another Toast. Later calls reuse it by replacing its text.
        if (toast == null) {
            synchronized (TU.class) {
                if (toast == null) {
                    toast = Toast.makeText(c, s, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } else {
            toast.setText(s);
            toast.show();
        }
    }

    public static void t(int s) {
        TU.t(c.getString(s));
    }
}
