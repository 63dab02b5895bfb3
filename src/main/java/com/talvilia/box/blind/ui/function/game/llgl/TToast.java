/*
 * Creates a short toast with the application context, or with the given context when that has
 * none, and shows it directly on the main thread or through a Handler posted to the main looper
 * from any other thread.
 */
package com.talvilia.box.blind.ui.function.game.llgl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toast for the ad helpers; safe from any thread, shown with the application context.
 */
public class TToast {

    public static void show(Context context, String msg) {
        // A null context shows nothing.
        if (context == null) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
