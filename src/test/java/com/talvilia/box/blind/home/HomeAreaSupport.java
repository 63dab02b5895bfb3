package com.talvilia.box.blind.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.AppTestBase;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests. Screens started here are destroyed and the stand-in's seed restored after each test. */
abstract class HomeAreaSupport extends AppTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private JsonObject seedBefore;

    @Before
    public void isolate() throws ReflectiveOperationException {
        seedBefore = server.store.seed.deepCopy();
        // a fresh event bus: screens that earlier tests left open must not answer this test's events
        java.lang.reflect.Field bus = RxBus.class.getDeclaredField("defaultBus");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void cleanUp() {
        settle();
        seedBefore.keySet().forEach(k -> server.store.seed.add(k, seedBefore.get(k)));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss(); // no window outlives its screen into the next test
            }
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyFinished) {
                // closed by the app
            }
        }
    }

    /** The stand-in's live seed box. */
    static JsonObject seedBox(int boxtype) {
        for (JsonElement e : server.store.seed.getAsJsonArray("boxes")) {
            if (e.getAsJsonObject().get("Boxtype").getAsInt() == boxtype) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no box " + boxtype);
    }

    static MangHeBoxBean box(int boxtype) {
        return new Gson().fromJson(seedBox(boxtype), MangHeBoxBean.class);
    }

    /** The user's counters on the stand-in (made without the new-user gifts if not there yet). */
    static JsonObject state(String uid) {
        if (server.store.list(uid, "state").size() == 0) {
            server.store.list(uid, "state").add(new JsonObject());
        }
        return server.store.list(uid, "state").get(0).getAsJsonObject();
    }

    /** Unopened boxes, as a paid order leaves them. */
    static void ownBoxes(String uid, int boxtype, int count) {
        JsonObject n = new JsonObject();
        n.addProperty("Boxtype", boxtype);
        n.addProperty("Notopencount", count);
        n.addProperty("Dealno", "T" + boxtype);
        server.store.list(uid, "boxes").add(n);
    }

    /** The payment is made outside the app. */
    static void payAll(String uid) {
        server.store.list(uid, "payments").forEach(e -> e.getAsJsonObject().addProperty("paid", true));
    }

    /** A screen's field that no view shows. */
    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) {
                // look further up
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Moves the clock in small steps, so that timers started by timers run in turn. */
    static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static void clickFirstPage(View banner) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
    }

    static void clickItem(RecyclerView rv, int position) {
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The next screen of this class that the app asked for (others are skipped), or null. */
    static Intent nextStarted(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    static Intent waitStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted(cls)) != null);
        return found[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest shown dialog of this class if it is still showing, else null. */
    static <D extends Dialog> D showing(Class<D> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i))) {
                return shown.get(i).isShowing() ? cls.cast(shown.get(i)) : null;
            }
        }
        return null;
    }

    static <D extends Dialog> D waitShowing(Class<D> cls) {
        waitFor(() -> showing(cls) != null);
        return showing(cls);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    static boolean visible(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    static boolean visible(Activity a, int id) {
        return visible(a.getWindow().getDecorView(), id);
    }

    static boolean visible(Dialog d, int id) {
        return visible(d.getWindow().getDecorView(), id);
    }

    /** An order screen's todo, type and count. */
    static String order(Intent i) {
        return i.getIntExtra("todo", -1) + " " + i.getIntExtra("type", -1) + " " + i.getIntExtra("count", -1);
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Texts of every view with this id under root, in layout order. */
    static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }
}
