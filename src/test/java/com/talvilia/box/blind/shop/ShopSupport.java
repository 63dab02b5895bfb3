/*
 * Shared base for the shop-area tests; the Config qualifiers give a tall screen, so whole lists
 * are laid out at once. Activities are started through Robolectric controllers and recorded, so
 * the @After hook can tear them down in reverse order. Fragments, dialogs, toasts and started
 * Intents are found by waiting on a condition with waitFor. Visible texts are read by walking the
 * view tree, which is also how rows are found and tapped. Users, addresses and catalogue entries
 * are seeded on the server store and mirrored in UserDataManager where the app reads them locally.
 */
package com.talvilia.box.blind.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.AppTestBase;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop area's tests (a tall screen shows whole lists); screens are destroyed after each test. */
@Config(qualifiers = "w360dp-h2400dp")
abstract class ShopSupport extends AppTestBase {
    /**
     * Controllers in start order; destroyScreens walks the list backwards, so a screen is torn
     * down before the one that opened it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                // pause, stop and destroy run in lifecycle order; a screen the app already
                // finished throws, and that is ignored.
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished by the app already
            }
        }
    }

    /** A logged-in user with these points. */
    static UserDataBean user(String mobile, int score) {
        // The score is written both to the server record and to the local user data, so screens
        // reading either source show the same points.
        UserDataBean bean = loggedIn(mobile);
        server.store.user(bean.getId()).addProperty("Score", score);
        UserDataManager.newInstance().setUserInfo(bean.setScore(score));
        return bean;
    }

    static void address(UserDataBean u) {
        JsonObject a = new JsonObject();
        // The new address gets a fresh id from nextId. That id is added to the user's address list
        // and set as the default, both on the server and locally.
        a.addProperty("Id", server.store.nextId());
        a.addProperty("Name", "张三");
        server.store.list(u.getId(), "addresses").add(a);
        server.store.user(u.getId()).add("Defaultaddress", a.get("Id"));
        UserDataManager.newInstance().setUserInfo(u.setDefaultaddress(a.get("Id").getAsInt()));
    }

    /** The stand-in server's catalogue entry (tests undo their changes). */
    static JsonObject seed(String list, Object id) {
        for (JsonElement e : server.store.seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    <T extends Activity> T follow(Class<T> cls) {
        return start(cls, waitStarted(cls));
    }

    /** The next screen of this class the app asks for (others are skipped). */
    static Intent waitStarted(Class<?> cls) {
        // A one-element array is how the lambda hands the found Intent back out.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // The queue of started Intents is drained. Intents for other classes, or with no
            // component, are taken off the queue and lost, so a later waitStarted cannot see them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Keeps the last matching fragment whose view exists; a fragment without a view
                // yet is skipped until a later pass.
                found[0] = cls.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /**
     * The spec picker is looked up by its fragment tag. The wait also requires its view, which
     * callers then search.
     */
    static View picker(FragmentActivity a) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("SpecSelectFragment") != null
                && a.getSupportFragmentManager().findFragmentByTag("SpecSelectFragment").getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag("SpecSelectFragment").getView();
    }

    static void post(String msg, int code) {
        RxBus.getDefault().post(new EventBusEntity<>().setMsg(msg).setCode(code));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static <D extends Dialog> D showing(Class<D> cls) {
        D found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = cls.isInstance(d) && d.isShowing() ? cls.cast(d) : found;
        }
        return found;
    }

    static View waitShowing(Class<? extends Dialog> cls) {
        waitFor(() -> showing(cls) != null);
        return showing(cls).getWindow().getDecorView();
    }

    /** What pulling the SwipeRefreshLayout down starts. */
    static void pull(View root, int id) throws Exception {
        SwipeRefreshLayout srl = root.findViewById(id);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so views in hidden panels
     * count as absent.
     */
    static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Collects in depth-first tree order, visible views only. Any view with this id must be a
     * TextView, or the cast throws.
     */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, new ArrayList<>())) {
            if (v.getId() == id && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    static TextView withText(View root, String text) {
        for (View v : all(root, new ArrayList<>())) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The nearest clickable view holding a text, once its list is laid out (as a person sees it). */
    static View rowOf(View root, String text) {
        // The wait needs both the text and a settled list, so the row tapped is the one in its
        // final position.
        waitFor(() -> withText(root, text) != null && settled(withText(root, text)));
        View v = withText(root, text);
        // Climbs from the text to its first clickable ancestor, which for list items is usually
        // the whole row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void tapText(View root, String text) {
        rowOf(root, text).performClick();
    }

    /**
     * True only when no RecyclerView above the view has pending adapter updates or a requested
     * layout; until then the row positions can still change.
     */
    static boolean settled(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView && (((RecyclerView) p).hasPendingAdapterUpdates() || p.isLayoutRequested())) {
                return false;
            }
        }
        return true;
    }

    /** Taps the first view tagged with this type (banner pages carry their bean). */
    static <T> T tapTagged(View root, Class<T> type) {
        View[] found = new View[1];
        waitFor(() -> {
            for (View v : all(root, new ArrayList<>())) {
                // The null check keeps the first visible tagged view in tree order; later matches
                // do not replace it.
                found[0] = found[0] == null && type.isInstance(v.getTag()) && v.isShown() ? v : found[0];
            }
            return found[0] != null;
        });
        found[0].performClick();
        return type.cast(found[0].getTag());
    }

    /**
     * Pre-order walk: each view is added before its children.
     */
    private static List<View> all(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
