package com.talvilia.box.blind;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import rx.Subscription;
import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric, its HTTP client pointed at the stand-in server (one per test JVM). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;
    /** The screens this test created: finished after it, so that their late timers (Main's daily tip) show nothing. */
    private final List<Activity> screens = new ArrayList<>();
    private final List<Subscription> subscriptions = new ArrayList<>();

    @Before
    public void pointAtServer() throws IOException, ReflectiveOperationException {
        // frames run as a test moves the clock, not on their own: the app's endless scrolls and banners would keep an
        // idle main looper busy forever
        ShadowChoreographer.setPaused(true);
        // a fresh event bus: screens that earlier tests left open must not answer this test's events
        Field bus = RxBus.class.getDeclaredField("defaultBus");
        bus.setAccessible(true);
        bus.set(null, null);
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty(BaseApplication.SERVER_PROPERTY, server.baseUrl());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { screens.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    @After
    public void finishScreens() {
        subscriptions.forEach(Subscription::unsubscribe);
        settle();
        for (Activity a : screens) {
            a.finish();
        }
    }

    /** Collects the bus events posted from now on; the collecting ends with the test. */
    protected List<EventBusEntity> events() {
        List<EventBusEntity> list = new ArrayList<>();
        subscriptions.add(RxBus.getDefault().take(EventBusEntity.class).subscribe(list::add));
        return list;
    }

    /** The latest of these events with this message, or null. */
    protected static EventBusEntity last(List<EventBusEntity> events, String msg) {
        EventBusEntity found = null;
        for (EventBusEntity e : new ArrayList<>(events)) {
            found = msg.equals(e.getMsg()) ? e : found;
        }
        return found;
    }

    /** Lets the requests still under way answer within this test, not in the next one's set-up. */
    public void settle() {
        Dispatcher calls = BaseApplication.getInstance().getMyOkHttp().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    /**
     * Runs the main looper (where the app's HTTP answers arrive) and its clock, 20 ms a step, until done, for up to
     * 30 s of real time (a busy machine is slow).
     */
    protected static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** A user of the stand-in server, logged in on the device as the login screen leaves it. */
    protected static UserDataBean loggedIn(String mobile) {
        JsonObject user = server.store.newUser(mobile, "");
        JsonObject tokens = server.store.issueTokens(user.get("Id").getAsString());
        UserDataBean bean = new UserDataBean();
        bean.setLoginStatus(true);
        bean.setId(user.get("Id").getAsString());
        bean.setUid(user.get("Id").getAsString());
        bean.setAccess_token(tokens.get("access_token").getAsString());
        bean.setRefresh_token(tokens.get("refresh_token").getAsString());
        UserDataManager.newInstance().setUserInfo(bean);
        return bean;
    }
}
