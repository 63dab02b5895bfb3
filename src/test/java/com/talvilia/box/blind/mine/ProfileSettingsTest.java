/*
 * Checks the profile, invite-code, settings and web screens, each opened directly with an intent
 * rather than reached through the tab. Profile edits go through dialogs: for the avatar, the test
 * feeds back a result for the intent the album choice started. Each test then checks the screen,
 * the toast, the server's stored user and the RxBus messages collected by the support class.
 */
package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.HeHeLeActivity;
import com.talvilia.box.blind.ui.function.mine.SettingCommonActivity;
import com.talvilia.box.blind.ui.function.mine.personal.AgentYqmActivity;
import com.talvilia.box.blind.ui.function.mine.personal.PersonalActivity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.SPHelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile (nickname, avatar), the inviter's code, settings and the web page. */
public class ProfileSettingsTest extends MineTestSupport {

    /**
     * A plain intent for the screen; tests add extras where the screen needs them.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Depth-first search that returns the first EditText under v, or null if there is none.
     */
    private static EditText editIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editIn(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheUserAndSavesANewNicknameAndAvatar() throws Exception {
        UserDataBean me = login("13200000001");
        Activity p = open(PersonalActivity.class, intent(PersonalActivity.class));
        String s = screen(p);
        // The profile is expected to show the nickname, id and mobile, plus the code formed from
        // "Y" and the id that the invite test also uses.
        assertTrue(s, s.contains("用户0001") && s.contains(me.getId()) && s.contains("13200000001") && s.contains("Y" + me.getId()));

        p.findViewById(R.id.personal_nick_rl).performClick();
        // The nickname dialog's input is found by type, since the test does not look it up by id.
        editIn(dialog().getWindow().getDecorView()).setText("开盒达人");
        confirm();
        waitToast("修改成功");
        assertEquals("开盒达人", ((TextView) p.findViewById(R.id.personal_nick_tv)).getText().toString());
        assertEquals("开盒达人", user(me).get("Nickname").getAsString());
        assertTrue(posted.contains("EVENT_CHANGE_USER_INFO"));

        // picture writes a small PNG file and returns its path, which stands in for the album's
        // pick.
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("head.png"));
        p.findViewById(R.id.personal_header_rl).performClick();
        dialog().findViewById(R.id.dialog_select_album).performClick();
        // Returns the album result for the intent the album choice started, with the paths under
        // "result".
        shadowOf(p).receiveResult(startedIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        waitFor(() -> posted.contains("EVENT_CHANGE_USER_HEADER"));
        // The upload finishes later, which is why the header event is awaited before the server's
        // icon address is checked.
        assertTrue(user(me).get("Iconurl").getAsString().contains("/img/upload"));
    }

    @Test
    public void inviterCodeIsCheckedThenBoundOnce() {
        UserDataBean up = login("13200000002");
        UserDataBean me = login("13200000003");
        Activity a = open(AgentYqmActivity.class, intent(AgentYqmActivity.class));
        EditText code = a.findViewById(R.id.agent_yqm_ed);
        // With the field empty, its hint is shown as the toast.
        a.findViewById(R.id.agent_yqm_btn).performClick();
        assertEquals(code.getHint().toString(), toast());
        // A user's own code is rejected with an error toast.
        code.setText("Y" + me.getId());
        a.findViewById(R.id.agent_yqm_btn).performClick();
        waitToast("操作失败（错误码：1104）");
        // A code formed from "Y" and another user's id binds that user as the inviter and closes
        // the screen.
        code.setText("Y" + up.getId());
        a.findViewById(R.id.agent_yqm_btn).performClick();
        waitToast("绑定成功");
        assertTrue(a.isFinishing());
        assertEquals(up.getId(), user(me).get("Agentup").getAsString());
        assertTrue(posted.contains("EVENT_CHANGE_USER_INFO"));
    }

    @Test
    public void settingsSwitchMusicAndClearTheCacheAndOfferLogoutOnlyWhenLoggedIn() {
        // No one is logged in during this test, so logout is hidden on the first screen.
        Activity a = open(SettingCommonActivity.class, intent(SettingCommonActivity.class));
        assertFalse(a.findViewById(R.id.setting_logout).isShown());
        // Each tap flips the stored flag, 0 to 1 and back to 0.
        a.findViewById(R.id.setting_music_rl).performClick();
        assertEquals(1, SPHelp.getUserParam("SP_MUSIC_BGM", 0));
        a.findViewById(R.id.setting_music_rl).performClick();
        assertEquals(0, SPHelp.getUserParam("SP_MUSIC_BGM", 0));
        a.findViewById(R.id.setting_cache_rl).performClick();
        assertEquals("缓存已清除", toast());
        // The open screen is not checked again; a newly opened one must offer logout once a user
        // is logged in.
        login("13200000004");
        assertTrue(open(SettingCommonActivity.class, intent(SettingCommonActivity.class)).findViewById(R.id.setting_logout).isShown());
    }

    @Test
    public void webPageLoadsItsAddress() {
        // The address comes from the "url" extra and is expected to be loaded into the WebView as
        // given.
        Activity a = open(HeHeLeActivity.class, intent(HeHeLeActivity.class).putExtra("todo", 99).putExtra("url", "https://h5.example/hehele"));
        assertEquals("https://h5.example/hehele", shadowOf((WebView) a.findViewById(R.id.hehele_web)).getLastLoadedUrl());
    }
}
