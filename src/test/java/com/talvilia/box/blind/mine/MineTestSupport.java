package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.AppTestBase;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.mine.MineFragment;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Subscription;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the mine area's tests: screens closed after each test, shown texts, taps, bus messages. */
abstract class MineTestSupport extends AppTestBase {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The msg of every RxBus event posted during the test, and the events. */
    protected final List<String> posted = new ArrayList<>();
    protected final List<EventBusEntity> events = new ArrayList<>();
    private Subscription bus;
    /** The main screen opened by openMineTab. */
    protected Activity main;

    @Before
    public void listen() {
        bus = RxBus.getDefault().take(EventBusEntity.class).subscribe(e -> {
            posted.add(e.getMsg());
            events.add(e);
        });
    }

    @After
    public void closeScreens() {
        bus.unsubscribe();
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** AppTestBase.waitFor with three times its time: the machine may be busy with other builds. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; ; i++) {
            try {
                AppTestBase.waitFor(done);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** A server user logged in on the device as the login screen stores it (the whole profile). */
    protected static UserDataBean login(String mobile) {
        JsonObject known = server.store.userByMobile(mobile);
        JsonObject t = server.store.issueTokens((known != null ? known : server.store.newUser(mobile, "")).get("Id").getAsString());
        UserDataBean u = JsonManager.jsonToBean(server.store.user(t.get("uid").getAsString()).toString(), UserDataBean.class);
        u.setAccess_token(t.get("access_token").getAsString()).setRefresh_token(t.get("refresh_token").getAsString());
        u.setLoginStatus(true).setUid(u.getId());
        UserDataManager.newInstance().setUserInfo(u);
        return u;
    }

    protected static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    protected static JsonObject user(UserDataBean u) {
        return server.store.user(u.getId());
    }

    /** Pauses and resumes the screen, as coming back to it does. */
    protected void resume(Activity a) {
        for (ActivityController<?> c : screens) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
    }

    /** Opens the main screen on its mine tab; returns the tab's view. */
    protected View openMineTab() {
        main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_tab_menu_mine).performClick();
        View[] tab = new View[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                tab[0] = f instanceof MineFragment && f.isResumed() ? f.getView() : tab[0];
            }
            return tab[0] != null;
        });
        forgetStarted(); // screens the main screen opened by itself are not the tab's
        return tab[0];
    }

    protected <A extends Activity> A open(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        // the first frame (layout), which on a device comes before the answers to the screen's first requests
        ReflectionHelpers.callInstanceMethod(c.get().getWindow().getDecorView().getParent(), "doTraversal");
        return c.get();
    }

    /** Starts the activity the app last started (as the system would), after the clock moved on. */
    protected Activity openStarted() throws ClassNotFoundException {
        Intent next = startedIntent();
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return open(cls, next);
    }

    protected static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    protected static Intent startedIntent() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String started() {
        Intent next = startedIntent();
        return next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The texts of all shown TextViews under the view, one a line. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static void waitText(Activity a, String text) {
        waitFor(() -> screen(a).contains(text));
    }

    /** The shown view under root whose text is exactly this. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the positive button of the dialog showing last. */
    protected static void confirm() {
        Dialog d = dialog();
        d.findViewById(android.R.id.button1).performClick();
        waitFor(() -> !d.isShowing());
    }

    /** The last event posted with this msg. */
    protected EventBusEntity event(String msg) {
        EventBusEntity found = null;
        for (EventBusEntity e : events) {
            found = msg.equals(e.getMsg()) ? e : found;
        }
        return found;
    }

    /**
     * The list row (a RecyclerView's child) under root that shows this text, once the list is laid out
     * after its last change (as a row seen by a person is).
     */
    protected static View row(View root, String text) {
        View[] row = new View[1];
        waitFor(() -> {
            row[0] = withText(root, text);
            while (row[0] != null && !(row[0].getParent() instanceof RecyclerView)) {
                row[0] = (View) row[0].getParent();
            }
            return row[0] != null && !((RecyclerView) row[0].getParent()).hasPendingAdapterUpdates();
        });
        return row[0];
    }

    protected static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /** A small picture file, as the album or camera leaves one; its path. */
    protected static String picture(String name) throws IOException {
        File f = new File(LhjUtlis.SDPATH + name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
