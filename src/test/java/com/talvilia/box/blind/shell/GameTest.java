/*
 * Covers the game tab and the H5 game page GameLlglActivity. The tab lets only a logged-in user
 * reach a game, and the page's WebViewClient turns navigations to marker URLs into app actions
 * whose results go back to the page as javascript:callJs(...) loads. Tests call
 * shouldOverrideUrlLoading directly and read the reply from the WebView shadow's last loaded URL,
 * while WeChat's replies are simulated by sending the SDK's response message to WXEntryActivity.
 * The SHARE_WX and EVENT_TO_BOX_POS events read through event show what the page asked the app to
 * do.
 */
package com.talvilia.box.blind.shell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.game.llgl.GameLlglActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.wxapi.WXEntryActivity;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game tab and the H5 game page. */
public class GameTest extends ShellBase {

    /**
     * Switching to the game tab builds its grid, so the chosen game's view is waited for before
     * the tap.
     */
    private void tapGame(MainActivity main, int game) {
        main.findViewById(R.id.main_tab_menu_game).performClick();
        waitFor(() -> main.findViewById(game) != null);
        main.findViewById(game).performClick();
    }

    @Test
    public void gameTabOpensTheChosenGameAfterLogin() {
        // Logged out, the tap opens login with code 1 instead of the game.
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
        // Port 1 on loopback has no listener, so every request fails to connect; the property is
        // set before login and Main start.
        System.setProperty(BaseApplication.SERVER_PROPERTY, "http://127.0.0.1:1"); // nothing listens there
        loggedIn("13800004003");
        tapGame(start(MainActivity.class), R.id.game_menu_zhuanpan);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.foundation_error_network)
                .equals(ShadowToast.getTextOfLatestToast()));
        // A network failure toasts the network error but leaves the user logged in.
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
        // The page loads the given URL with an &sctm= parameter appended.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(url + "&sctm="));
        WebViewClient client = shadowOf(page).getWebViewClient();

        // a video ad: none can load here, so the page is offered the share instead, which fails without WeChat
        client.shouldOverrideUrlLoading(page, "https://game.blindbox.example/llgl/video");
        // The share reply reaches the page asynchronously, so the test waits for it.
        waitFor(() -> "javascript:callJs('share','err')".equals(shadowOf(page).getLastLoadedUrl()));

        // leaving by the title bar asks first
        game.findViewById(R.id.tv_back).performClick();
        // The negative button of the leave prompt keeps the page open.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());

        // gomh with boxtype=3 posts EVENT_TO_BOX_POS carrying code 3 and closes the page.
        client.shouldOverrideUrlLoading(page, "https://game.blindbox.example/llgl/gomh?boxtype=3");
        assertEquals(3, event("EVENT_TO_BOX_POS").getCode());
        assertTrue(game.isFinishing());
    }

    private static final String PAGE = "https://game.blindbox.example/llgl/";

    private GameLlglActivity openGame() {
        // Each call logs in a fresh user, built from the store's next id zero-padded to seven
        // digits after a four-digit prefix.
        loggedIn(String.format("1381%07d", server.store.nextId()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLlglActivity.class)
                .putExtra("todo", 0).putExtra("url", PAGE + "index.html?uid=1");
        return start(GameLlglActivity.class, intent);
    }

    /** The page navigates to this marker; returns the last script the app ran in it. */
    private static String ask(GameLlglActivity game, String marker) {
        // Only a reply the client makes before returning is seen here; asynchronous replies need a
        // waitFor, as quan does.
        shadowOf(game.webView).getWebViewClient().shouldOverrideUrlLoading(game.webView, PAGE + marker);
        return shadowOf(game.webView).getLastLoadedUrl();
    }

    @Test
    public void pageSharesMakesItsPosterAsksForHelpAndCloses() {
        GameLlglActivity game = openGame();

        // share fails at once with no WeChat; its SHARE_WX event is expected to carry transaction
        // webpage9.
        assertEquals("javascript:callJs('share','err')", ask(game, "share")); // no WeChat on this device
        assertEquals("webpage9", event("SHARE_WX").getData2());

        // quan first builds the poster image, so its err reply is waited for; the poster view then
        // holds a drawable and the share carries img9.
        ask(game, "quan");
        waitFor(() -> "javascript:callJs('quan','err')".equals(shadowOf(game.webView).getLastLoadedUrl()));
        assertNotNull(((ImageView) game.findViewById(R.id.view_share_game_code)).getDrawable());
        assertEquals("img9", event("SHARE_WX").getData2());

        // zhuli with an id shares a web page and is answered through the quan callback; its
        // event's data is the not-installed message.
        assertEquals("javascript:callJs('quan','err')", ask(game, "zhuli?id=42"));
        assertEquals("webpage10", event("SHARE_WX").getData2());
        assertEquals(game.getString(R.string.foundation_wx_not_installed), event("SHARE_WX").getData());
        assertFalse(game.isFinishing());

        // close finishes the page without the leave prompt.
        ask(game, "close");
        assertTrue(game.isFinishing());
    }

    /** WeChat answers the share: the SDK's message to the app's WXEntryActivity, carrying WeChat's token. */
    private void weChatAnswers(int errCode) {
        // The response carries transaction webpage9 and the given code, packed into a Bundle the
        // way the SDK delivers it.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = "webpage9";
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The content names the app's WeChat app id, as a genuine reply from WeChat would.
        args.content = "weixin://sendresp?appid=" + WeChatPayForUtil.APP_ID;
        args.bundle = answer;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The SDK send only records an intent for WXEntryActivity; the test adds WeChat's token
        // extra, starts the activity and expects it to finish once it has handled the reply.
        Intent delivered = started(WXEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(start(WXEntryActivity.class, delivered).isFinishing());
    }

    @Test
    public void weChatsAnswerToTheShareReachesThePage() {
        GameLlglActivity game = openGame();
        // A success reply calls the page's share callback with ok and records wx_share_tv1; a user
        // cancel calls it with err and records the cancel message.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("javascript:callJs('share','ok')", shadowOf(game.webView).getLastLoadedUrl());
        assertEquals(game.getString(R.string.wx_share_tv1), event("SHARE_WX").getData());

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("javascript:callJs('share','err')", shadowOf(game.webView).getLastLoadedUrl());
        assertEquals(game.getString(R.string.foundation_wx_share_cancel), event("SHARE_WX").getData());
    }
}
