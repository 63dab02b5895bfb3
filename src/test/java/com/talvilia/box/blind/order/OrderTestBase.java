/*
 * Base for the order tests. Before each test it logs in a user with a fresh phone number and
 * subscribes to RxBus to record every EventBusEntity; after each test it drops that subscription.
 * The helpers fall into three groups. One group seeds and reads the user's data in server.store:
 * addresses, deals, payments and score. Another finds the screens and dialogs the app opens under
 * Robolectric. The third finds, clicks and reads views by id on an Activity, a Dialog or a View.
 */
package com.talvilia.box.blind.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.AppTestBase;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the order tests: a logged-in user with addresses and wash deals, and view look-ups. */
abstract class OrderTestBase extends AppTestBase {
    /**
     * Set again before each test; list, score, call and address all act for this user.
     */
    protected UserDataBean user;
    /**
     * Filled by the bus subscription in posting order. JUnit builds a new instance for each test,
     * so it starts empty each time.
     */
    protected final List<EventBusEntity> events = new ArrayList<>();
    private Subscription bus;

    @Before
    public void loginAndListen() {
        // The id is padded to seven digits after 1377, giving 11 digits; for example, id 42 gives
        // 13770000042.
        user = loggedIn(String.format("1377%07d", server.store.nextId())); // a number no other test uses
        // take(EventBusEntity.class) passes only that type. The subscription is kept in bus so
        // unsubscribe can end it after the test.
        bus = RxBus.getDefault().take(EventBusEntity.class).subscribe(events::add);
    }

    @After
    public void unsubscribe() {
        bus.unsubscribe();
    }

    /**
     * Scans every event and keeps the last match, so a message posted twice returns the newer one.
     * Returns null if it was never posted.
     */
    protected EventBusEntity posted(String msg) {
        EventBusEntity found = null;
        for (EventBusEntity e : events) {
            found = msg.equals(e.getMsg()) ? e : found;
        }
        return found;
    }

    protected JsonArray list(String name) {
        return server.store.list(user.getId(), name);
    }

    protected int score() {
        return server.store.user(user.getId()).get("Score").getAsInt();
    }

    /** An address in the user's book; a default one is also the device's default, as after a login. */
    protected int address(String name, String phone, String addr, boolean isDefault) {
        int id = server.store.nextId();
        list("addresses").add(JsonParser.parseString(String.format(
                "{Id:%d,Name:'%s',Phonenumber:'%s',Address:'%s',Youfei:0}", id, name, phone, addr)));
        // A default is written both to the server's user record and to UserDataManager's cached
        // user. The tests assert both after edits.
        if (isDefault) {
            server.store.user(user.getId()).addProperty("Defaultaddress", id);
            UserDataBean u = UserDataManager.newInstance().getUserInfo();
            u.setDefaultaddress(id);
            UserDataManager.newInstance().setUserInfo(u);
        }
        return id;
    }

    /** A request of the user straight to the stand-in server (the state a test starts from). */
    protected JsonObject call(String path, String json) throws Exception {
        // Sends as the logged-in user through its access token. Every call is a JSON POST, and the
        // reply must parse as a JSON object.
        Request request = new Request.Builder().url(server.baseUrl() + "/" + path).header("Authorization", user.getAccess_token())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** A wash deal of one line per {gid, attrid, num}; paid ones are shipped (items 202) by the stand-in merchant. */
    protected String deal(boolean paid, Object... lines) throws Exception {
        int addr = address("张三", "13800000000", "北京市朝阳区测试路1号", false);
        StringBuilder items = new StringBuilder();
        // lines is read in threes: ("g1","g1-0-0-0",2) becomes {Gid:'g1',Attrid:'g1-0-0-0',Num:2}.
        // Num must be an integer type for %d.
        for (int i = 0; i < lines.length; i += 3) {
            items.append(i > 0 ? "," : "").append(String.format("{Gid:'%s',Attrid:'%s',Num:%d}", lines[i], lines[i + 1], lines[i + 2]));
        }
        // The deal ships to a new non-default address made just above; adddeal returns its id
        // under data.did.
        String did = call("scapi/user/adddeal", "{\"Addressid\":\"" + addr + "\",\"Items\":[" + items + "]}")
                .getAsJsonObject("data").get("did").getAsString();
        // A paid deal has its payment marked paid, and then checkdeal must answer code 0.
        if (paid) {
            pay(did);
            assertEquals(0, call("scapi/user/checkdeal", "{\"Dealid\":\"" + did + "\"}").get("code").getAsInt());
        }
        return did;
    }

    /** What the real payment would do: the stand-in's record of the payment turns paid. */
    protected void pay(String dealno) {
        // Marks every payment with this dealno; an unknown dealno changes nothing.
        for (JsonElement e : list("payments")) {
            if (e.getAsJsonObject().get("dealno").getAsString().equals(dealno)) {
                e.getAsJsonObject().addProperty("paid", true);
            }
        }
    }

    protected JsonObject lastPayment() {
        // The newest payment is the last one appended. If there are no payments, get fails with an
        // index error.
        JsonArray p = list("payments");
        return p.get(p.size() - 1).getAsJsonObject();
    }

    protected JsonObject dealItem(String did, int index) {
        // Finds the wash deal by Deal.Id and returns the Data of its item at index. An unknown
        // deal fails the test.
        for (JsonElement e : list("washdeals")) {
            if (e.getAsJsonObject().getAsJsonObject("Deal").get("Id").getAsString().equals(did)) {
                return e.getAsJsonObject().getAsJsonArray("Items").get(index).getAsJsonObject().getAsJsonObject("Data");
            }
        }
        throw new AssertionError("no deal " + did);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the app to start a screen of this class and starts it as asked (other starts are passed by). */
    protected static <T extends Activity> T startNext(Class<T> cls) {
        return start(cls, nextStarted(cls));
    }

    /**
     * Starts are drained from the application's queue until one targets cls. Intents for other
     * classes are consumed on the way and not returned.
     */
    protected static Intent nextStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        // The one-element array carries the match out of the lambda that waitFor polls.
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The row of a list under root whose view of this id shows this text (null: none). */
    protected static View rowWith(View root, int id, String text) {
        // Only a shown view with this exact text matches. It then climbs parents to the direct
        // child of a RecyclerView, so the view must sit inside such a list.
        for (View v : all(root, id)) {
            if (v.isShown() && text.equals(text(v))) {
                while (!(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        return null;
    }

    /** Taps that row once its list has settled (a row tap is dropped while the list awaits a re-layout). */
    protected static void tapRow(View root, int id, String text) {
        // Waits until the row exists and its list has no pending adapter updates, then looks the
        // row up again before tapping.
        waitFor(() -> rowWith(root, id, text) != null && !((RecyclerView) rowWith(root, id, text).getParent()).hasPendingAdapterUpdates());
        click(rowWith(root, id, text));
    }

    protected static void confirmAlert() {
        // Presses the positive button of the latest AlertDialog; the test fails if no alert was
        // shown.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Shown during the test (the last toast may already be another). */
    protected static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static boolean showing(Class<? extends Dialog> cls) {
        // True only while the latest dialog is of cls and still showing; an earlier dialog of that
        // class does not count.
        return cls.isInstance(dialog()) && dialog().isShowing();
    }

    protected static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    protected static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The view of this id on a screen, in a dialog or under a view. */
    protected static View v(Object on, int id) {
        // Anything that is not an Activity or a Dialog is cast to View.
        return on instanceof Activity ? ((Activity) on).findViewById(id)
                : on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((View) on).findViewById(id);
    }

    protected static void click(Object on, int id) {
        click(v(on, id));
    }

    protected static void type(Object on, int id, String text) {
        type(v(on, id), text);
    }

    protected static String text(Object on, int id) {
        return text(v(on, id));
    }

    protected static boolean shown(Object on, int id) {
        return shown(v(on, id));
    }

    protected static void click(View v) {
        // A missing id fails here as an assertion rather than later as a NullPointerException.
        assertNotNull(v);
        v.performClick();
    }

    /**
     * Sets the text directly on the TextView, with no key events.
     */
    protected static void type(View v, String text) {
        ((TextView) v).setText(text);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static boolean shown(View v) {
        // A null view counts as not shown, so shown also checks that the id exists.
        return v != null && v.isShown();
    }

    /** Every view of this id under root (rows of a list). */
    protected static List<View> all(View v, int id) {
        // Depth-first walk that includes v itself and hidden views, so it collects the id from
        // every row.
        List<View> out = new ArrayList<>();
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            // Hidden views are skipped, so the result matches what is on screen.
            if (v.isShown()) {
                out.add(text(v));
            }
        }
        return out;
    }

    protected static View root(Activity a) {
        // The decor view spans the whole window, so look-ups reach list rows too.
        return a.getWindow().getDecorView();
    }

    protected static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }
}
