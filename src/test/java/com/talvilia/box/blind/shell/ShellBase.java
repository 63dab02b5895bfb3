package com.talvilia.box.blind.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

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

import rx.Subscription;

import static org.robolectric.Shadows.shadowOf;

/** The shell tests' helpers: screens started here are closed after each test, bus events are collected. */
abstract class ShellBase extends AppTestBase {
    final List<EventBusEntity> events = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Subscription bus;

    @Before
    public void listen() {
        bus = RxBus.getDefault().take(EventBusEntity.class).subscribe(events::add);
    }

    @After
    public void closeScreens() {
        bus.unsubscribe();
        try {
            settle(); // answers still on their way reach live screens, not destroyed ones
        } catch (AssertionError ignored) {
            // a test that failed may leave a request hanging; its own failure is reported
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Lets the screen go as the system does after it finished. */
    void destroy(Activity a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                c.pause().stop().destroy();
                opened.remove(c);
                return;
            }
        }
    }

    /** Lets this much real time pass while the app runs. */
    static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the app to start a screen of this class (skipping others) and returns its intent. */
    static Intent started(Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the app to start a screen of this class and shows it. */
    <T extends Activity> T startNext(Class<T> cls) {
        return start(cls, started(cls));
    }

    /** The last event posted with this message, or null. */
    EventBusEntity event(String msg) {
        EventBusEntity last = null;
        for (EventBusEntity e : events) {
            if (msg.equals(e.getMsg())) {
                last = e;
            }
        }
        return last;
    }

    /** The newest showing dialog of this class, or null. */
    static <D extends Dialog> D showing(Class<D> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return cls.cast(shown.get(i));
            }
        }
        return null;
    }
}
