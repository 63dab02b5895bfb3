/*
 * Checks two screens reached from several areas: the full-screen picture viewer, started directly
 * with an intent of image URLs, and a rules page reached from Main through the free-draw panel.
 * The viewer's counter and closing tap are read from its views, and the rules page from its title
 * and the WebView shadow's last loaded URL.
 */
package com.talvilia.box.blind.shell;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.common.PhotoProViewActivity;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.function.hd.consume.ConsumeMenuDialogActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens shared by several areas: the full-screen picture viewer and the rules pages. */
public class CommonTest extends ShellBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureViewerCountsThePagesAndATapCloses() {
        // currentIndex 1 among three image URLs on the test server; the viewer counts from 1, so
        // it shows 2 of 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoProViewActivity.class)
                .putExtra("todo", 0).putExtra("currentIndex", 1)
                .putStringArrayListExtra("imageUrl", new ArrayList<>(Arrays.asList(
                        server.baseUrl() + "/img/a", server.baseUrl() + "/img/b", server.baseUrl() + "/img/c")));
        PhotoProViewActivity viewer = start(PhotoProViewActivity.class, intent);
        assertEquals("2", text(viewer, R.id.photo_pro_view_currentNum));
        assertEquals("3", text(viewer, R.id.photo_pro_view_sum));

        ViewPager pager = viewer.findViewById(R.id.photo_pro_view_pager);
        // Moving the pager to index 2 updates the counter to 3.
        pager.setCurrentItem(2);
        assertEquals("3", text(viewer, R.id.photo_pro_view_currentNum));
        // All three pages must be attached as pager children before one can be tapped; a tap on
        // any page is expected to close the viewer.
        waitFor(() -> pager.getChildCount() == 3);
        assertFalse(viewer.isFinishing());
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void freeDrawRulesOpenAsAPage() {
        loggedIn("13800005001");
        MainActivity main = start(MainActivity.class);
        // The sign entry on Main's mine tab opens the free-draw panel, whose rule button opens the
        // rules page.
        waitFor(() -> main.findViewById(R.id.mine_sign_iv) != null);
        main.findViewById(R.id.mine_sign_iv).performClick();
        ConsumeMenuDialogActivity panel = startNext(ConsumeMenuDialogActivity.class);
        // The rules page is titled with webview_title_8 and is expected to have loaded an http
        // URL.
        panel.findViewById(R.id.consume_menu_btn_rule).performClick();

        WebViewCommonActivity rules = startNext(WebViewCommonActivity.class);
        assertEquals(rules.getString(R.string.webview_title_8), text(rules, R.id.beam_title_text));
        WebView page = rules.findViewById(R.id.webview_common_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http"));
    }
}
