/*
 * Drives the login screen under Robolectric against the shared server started by the test base.
 * The first test asks for an SMS code, reads the code the server stored for that phone, ticks the
 * agreement, logs in, then checks the saved user against the server's store and the login event
 * sent on RxBus. The second test checks that both buttons refuse an empty phone number with a
 * toast and log no one in. Each test builds its own screen through loginScreen, whose code extra
 * is what the login event must carry back.
 */
package com.talvilia.box.blind;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with a phone number and the SMS code that the server sends. */
public class LoginTest extends AppTestBase {

    /**
     * The code extra is passed through as given; the first test uses 12 so the code on the login
     * event can be traced back to this screen.
     */
    private static Activity loginScreen(int code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginMenuActivity.class).putExtra("code", code);
        return Robolectric.buildActivity(LoginMenuActivity.class, intent).setup().get();
    }

    @Test
    public void smsCodeLoginSavesTheUserAndTellsWhoAskedForIt() {
        List<EventBusEntity> events = new ArrayList<>();
        // Subscribes before the screen is built so no event posted during login is missed; events
        // collects every EventBusEntity, not only the login one.
        RxBus.getDefault().take(EventBusEntity.class).subscribe(events::add);
        Activity login = loginScreen(12);
        String phone = "13912345678";
        ((EditText) login.findViewById(R.id.login_phone_ed)).setText(phone);
        login.findViewById(R.id.login_code_btn).performClick();
        // Sending the code is asynchronous, so the test waits until the server holds a code for
        // this phone before reading it.
        waitFor(() -> server.store.smsCodes.containsKey(phone));

        ((EditText) login.findViewById(R.id.login_code_ed)).setText(server.store.smsCodes.get(phone));
        login.findViewById(R.id.register_account_agree_ll).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // The screen finishing is the sign that the login round trip has completed.
        waitFor(login::isFinishing);

        UserDataBean user = UserDataManager.newInstance().getUserInfo();
        assertTrue(user.isLoginStatus());
        // The saved user is checked from both sides: its id maps to a server user with this
        // mobile, and its access token maps back to that same id.
        assertEquals(phone, server.store.user(user.getId()).get("Mobile").getAsString());
        assertEquals(user.getId(), server.store.uidOfToken(user.getAccess_token()));
        EventBusEntity loggedIn = null;
        // Keeps the last EVENT_LOGIN_ACCOUNT event; if none was posted, loggedIn stays null and
        // the getCode call below fails with a NullPointerException.
        for (EventBusEntity e : events) {
            if ("EVENT_LOGIN_ACCOUNT".equals(e.getMsg())) {
                loggedIn = e;
            }
        }
        assertEquals(12, loggedIn.getCode());
    }

    @Test
    public void emptyPhoneNumberIsRefused() {
        Activity login = loginScreen(1);
        login.findViewById(R.id.login_code_btn).performClick();
        // The code button and the login button both check the phone first and show the same toast.
        assertEquals(login.getString(R.string.login_tv_phone_empty), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_tv_phone_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserDataManager.newInstance().getUserInfo().isLoginStatus());
    }
}
