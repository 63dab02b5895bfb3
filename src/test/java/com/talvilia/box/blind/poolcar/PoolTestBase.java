package com.talvilia.box.blind.poolcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.AppTestBase;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the pool car tests: screens closed after each test, the events posted, other users' calls. */
abstract class PoolTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    final List<EventBusEntity> events = Collections.synchronizedList(new ArrayList<>());
    private Subscription sub;

    @Before
    public void listen() {
        sub = RxBus.getDefault().take(EventBusEntity.class).subscribe(events::add);
    }

    @After
    public void closeScreens() {
        sub.unsubscribe();
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    /** A new user of the server, logged in on the device. */
    static UserDataBean user() {
        return loggedIn(String.format("1367%07d", server.store.nextId()));
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** The screen the app started last, which must be of this class, opened. */
    <T extends Activity> T openNext(Class<T> cls) {
        return open(cls, next(cls));
    }

    /** The screen of the app started next, which must be of this class. */
    static Intent next(Class<?> cls) {
        final Intent[] next = new Intent[1];
        // outside apps (the Alipay page) are passed over
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    boolean posted(String msg, int code) {
        synchronized (events) {
            for (EventBusEntity e : events) {
                if (msg.equals(e.getMsg()) && e.getCode() == code) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fragment of this class in the screen (pages are made as the screen is laid out), with its view. */
    static <F extends Fragment> F fragment(FragmentActivity act, Class<F> cls) {
        final List<F> found = new ArrayList<>();
        waitFor(() -> {
            List<Fragment> all = new ArrayList<>(act.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size(); i++) {
                if (cls.isInstance(all.get(i)) && all.get(i).getView() != null) {
                    found.add(cls.cast(all.get(i)));
                    return true;
                }
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
            return false;
        });
        return found.get(0);
    }

    /** The row at pos, scrolled to and laid out. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The texts shown under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The user leaves the screen and comes back to it. */
    void returnTo(Activity act) {
        for (ActivityController<?> c : opened) {
            if (c.get() == act) {
                c.pause().resume();
            }
        }
    }

    /** The dialog on screen that holds this view. */
    static Dialog dialogWith(int viewId) {
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The user pays what is waiting (only tests may do this: the stand-in answers unpaid). */
    static void paysAll(UserDataBean u) {
        for (JsonElement p : server.store.list(u.getId(), "payments")) {
            p.getAsJsonObject().addProperty("paid", true);
        }
    }

    /** A call to the stand-in server as another client (an other user's phone) makes it. */
    static JsonObject call(String path, String token, Object... kv) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.add((String) kv[i], JsonParser.parseString(String.valueOf(kv[i + 1])));
        }
        Request.Builder req = new Request.Builder().url(server.baseUrl() + "/manghe/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            req.header("Authorization", token);
        }
        try (Response r = new OkHttpClient().newCall(req.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The car as the server shows it to this user, as the lists hand it on. */
    static PoolCarBean car(String id, UserDataBean u) {
        JsonElement ok = call("user/getbanchebyid", u.getAccess_token(), "Cheid", "\"" + id + "\"").get("ok");
        return JsonManager.jsonToBean(ok.toString(), PoolCarBean.class);
    }

    /** A token of a new user on another phone. */
    static String otherUser() {
        String id = server.store.newUser(String.format("1366%07d", server.store.nextId()), "").get("Id").getAsString();
        return server.store.issueTokens(id).get("access_token").getAsString();
    }

    /** Other users take seats (free cars: for free, others: with their car ticket) until the car leaves. */
    static void fill(String carId) {
        int checi = serverCar(carId).get("Checi").getAsInt();
        String path = serverCar(carId).get("Style").getAsInt() == 0 ? "user/addKaiChe" : "user/addkaichebykaicheka";
        for (int i = 0; i < 20 && !serverCar(carId).has("_done") && serverCar(carId).get("Checi").getAsInt() == checi; i++) {
            call(path, otherUser(), "Cheid", "\"" + carId + "\"", "Newche", 0);
        }
    }

    /** The server's car goes on at the round after this one, which becomes its last round. */
    static void renumber(String carId, int lastRound) {
        synchronized (server.store) {
            seedCar(carId).addProperty("Checi", lastRound + 1);
        }
    }

    /** The server's own record of a car. */
    static JsonObject serverCar(String id) {
        synchronized (server.store) {
            return seedCar(id).deepCopy();
        }
    }

    private static JsonObject seedCar(String id) {
        for (JsonElement e : server.store.seed.getAsJsonObject("pool").getAsJsonArray("cars")) {
            if (id.equals(e.getAsJsonObject().get("Id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no car " + id);
    }
}
