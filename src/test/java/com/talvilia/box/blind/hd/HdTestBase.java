/*
 * Shared plumbing for the screen tests. Each RxBus EventBusEntity posted during a test is recorded
 * into events, and each activity built through controller is remembered. After the test the
 * recording stops, shown dialogs are dismissed, and the remembered activities are paused, stopped
 * and destroyed. waitLong, started and dialog poll rather than assert at once, and the text
 * helpers read only shown TextViews, so hidden views never satisfy a check.
 */
package com.talvilia.box.blind.hd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.AppTestBase;
import com.talvilia.box.blind.ui.model.EventBusEntity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Subscription;

import static org.robolectric.Shadows.shadowOf;

/** The activities' tests: screens they open are closed afterwards, so no stale screen hears the next test's events. */
abstract class HdTestBase extends AppTestBase {
    /**
     * Filled by the subscription made before each test; posted reads it newest first.
     */
    protected final List<EventBusEntity> events = new ArrayList<>();
    /**
     * Holds every controller built here, in build order, so teardown reaches screens the test no
     * longer holds.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Subscription bus;

    @Before
    public void listen() {
        bus = RxBus.getDefault().take(EventBusEntity.class).subscribe(events::add);
    }

    @After
    public void closeScreens() {
        // Unsubscribing first keeps events raised during teardown out of the list.
        bus.unsubscribe();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss(); // as a closing screen's windows go
        }
        for (ActivityController<?> c : opened) {
            // Each controller is torn down on its own; a RuntimeException from one already
            // finished is swallowed so the rest still close.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        // Without an Intent a plain one for the class is made; setup() takes the activity through
        // creation to resumed and visible before it is returned.
        Intent i = intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> c = Robolectric.buildActivity(screen, i).setup();
        opened.add(c);
        return c;
    }

    /** waitFor with three times the time: home's first steps are slow on a busy machine. */
    protected static void waitLong(BooleanSupplier done) {
        // Runs up to three waitFor rounds: the AssertionError of the first two is dropped, and the
        // third's is thrown.
        for (int i = 1; ; i++) {
            try {
                waitFor(done);
                return;
            } catch (AssertionError e) {
                if (i == 3) {
                    throw e;
                }
            }
        }
    }

    /** The next screen the app starts of this class (others started meanwhile are passed over). */
    protected static Intent started(Class<?> screen) {
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] found = new Intent[1];
        waitLong(() -> {
            // Drains the app's queue of started activities. Intents of other classes are taken off
            // the queue and lost, and polling repeats until a match is found or the waits run out.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected EventBusEntity posted(String msg) {
        // Searches newest first, so the latest event with that msg wins; returns null when none
        // was posted.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (msg.equals(events.get(i).getMsg())) {
                return events.get(i);
            }
        }
        return null;
    }

    /** Texts of the shown TextViews under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden root yields nothing, which also prunes its whole subtree.
        if (!root.isShown()) {
            return out;
        }
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The dialog last shown, once it is showing. */
    protected static Dialog dialog(Class<? extends Dialog> type) {
        // showing checks the latest dialog, so once the wait passes, the returned dialog is of the
        // asked type.
        waitLong(() -> showing(type));
        return ShadowDialog.getLatestDialog();
    }

    protected static boolean showing(Class<? extends Dialog> type) {
        return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
    }

    protected static int now() {
        // Unix time in seconds, narrowed to int for store timestamps.
        return (int) (System.currentTimeMillis() / 1000);
    }

    protected static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value, and keys must be Strings. Numbers, booleans and
        // nested objects keep their JSON type, and anything else becomes its String.valueOf text,
        // so null is stored as "null". An odd count fails on the missing last value.
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v instanceof JsonObject) {
                o.add((String) kv[i], (JsonObject) v);
            } else {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }
}
