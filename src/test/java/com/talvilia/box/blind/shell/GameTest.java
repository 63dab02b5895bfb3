package com.talvilia.box.blind.shell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.game.llgl.GameLlglActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game tab and the H5 game page. */
public class GameTest extends ShellBase {

    private void tapGame(MainActivity main, int game) {
        main.findViewById(R.id.main_tab_menu_game).performClick();
        waitFor(() -> main.findViewById(game) != null);
        main.findViewById(game).performClick();
    }

    @Test
    public void gameTabOpensTheChosenGameAfterLogin() {
        tapGame(start(MainActivity.class), R.id.game_menu_tetris);
        assertEquals(1, started(LoginMenuActivity.class).getIntExtra("code", -1));

        loggedIn("13800004001");
        tapGame(start(MainActivity.class), R.id.game_menu_tetris);
        Intent game = started(GameLlglActivity.class);
        assertEquals(1, game.getIntExtra("todo", -1));
        assertTrue(game.getStringExtra("url").contains("/tetris/"));
    }

    @Test
    public void withoutNetworkTheGameSaysSo() {
        System.setProperty(BaseApplication.SERVER_PROPERTY, "http://127.0.0.1:1"); // nothing listens there
        loggedIn("13800004003");
        tapGame(start(MainActivity.class), R.id.game_menu_zhuanpan);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.foundation_error_network)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserDataManager.newInstance().getUserInfo().isLoginStatus());
    }

    @Test
    public void gamePageRequestsReachTheApp() {
        loggedIn("13800004002");
        String url = "https://game.blindbox.example/llgl/index.html?uid=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLlglActivity.class)
                .putExtra("todo", 0).putExtra("url", url);
        GameLlglActivity game = start(GameLlglActivity.class, intent);
        WebView page = game.webView;
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();

        // a video ad: none can load here, so the page is offered the share instead, which fails without WeChat
        client.shouldOverrideUrlLoading(page, "https://game.blindbox.example/llgl/video");
        waitFor(() -> "javascript:callJs('share','err')".equals(shadowOf(page).getLastLoadedUrl()));

        // leaving by the title bar asks first
        game.findViewById(R.id.tv_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());

        client.shouldOverrideUrlLoading(page, "https://game.blindbox.example/llgl/gomh?boxtype=3");
        assertEquals(3, event("EVENT_TO_BOX_POS").getCode());
        assertTrue(game.isFinishing());
    }
}
