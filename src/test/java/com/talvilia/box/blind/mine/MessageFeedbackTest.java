/*
 * Tests the notification list and the feedback hub. NotifyMenuActivity is opened twice: the first
 * load shows the server's messages newest first, and the second must show the kept ones each
 * exactly once. The feedback test walks through the FAQ, form checks, a picture picked, removed
 * and picked again, and sending to the server's feedback list. It ends with the hub's red dot,
 * which appears after the reply and clears once the records are viewed.
 */
package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.feedback.FeedBackActivity;
import com.talvilia.box.blind.ui.function.mine.msg.NotifyMenuActivity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages (server batches kept on the device) and the customer-service hub: FAQ, feedback, records. */
public class MessageFeedbackTest extends MineTestSupport {

    private static int count(String s, String part) {
        // Counts matches by splitting with limit -1, which keeps trailing empty pieces so a match
        // at the very end still counts. For example, "x欢迎加入" splits into two pieces, giving 1.
        // part is treated as a regex, which the plain strings here match literally.
        return s.split(part, -1).length - 1;
    }

    @Test
    public void messagesAreKeptOnTheDeviceNewestFirstAndShownOnce() {
        login("13500000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyMenuActivity.class);
        Activity a = open(NotifyMenuActivity.class, intent);
        waitFor(() -> screen(a).contains("开盒小贴士") && screen(a).contains("系统公告"));
        String s = screen(a);
        // 开盒小贴士 before 欢迎加入 is the newest-first order.
        assertTrue(s, s.indexOf("开盒小贴士") < s.indexOf("欢迎加入"));
        assertTrue(s.contains("连开十个盲盒可获得额外幸运值，别错过哦。"));

        // the server sends each message once; opening again shows the stored ones, each once
        Activity b = open(NotifyMenuActivity.class, intent);
        waitFor(() -> screen(b).contains("欢迎加入") && screen(b).contains("版本更新"));
        assertEquals(1, count(screen(b), "欢迎加入"));
        assertEquals(1, count(screen(b), "版本更新"));
    }

    @Test
    public void feedbackIsCheckedSentWithItsPictureAndAnsweredInTheRecords() throws Exception {
        UserDataBean me = login("13500000002");
        Activity hub = open(FeedBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        hub.findViewById(R.id.feed_back_btn1).performClick();
        Activity faq = openStarted();
        waitText(faq, "盲盒什么时候发货？");
        row(faq, "盲盒什么时候发货？").performClick();
        waitText(faq, "提交发货后，商家会在48小时内发出，可在“我的订单”查看物流。");

        hub.findViewById(R.id.feed_back_btn_other).performClick();
        Activity add = openStarted();
        EditText title = add.findViewById(R.id.feed_back_add_ed_title);
        EditText content = add.findViewById(R.id.feed_back_add_ed_connect);
        add.findViewById(R.id.feed_back_add_btn).performClick();
        assertEquals("请填写标题", toast());
        // Twenty-one characters, one over the 20 the toast names.
        title.setText("一二三四五六七八九十一二三四五六七八九十一");
        add.findViewById(R.id.feed_back_add_btn).performClick();
        assertEquals("标题不超过20个字", toast());
        title.setText("发货太慢");
        add.findViewById(R.id.feed_back_add_btn).performClick();
        assertEquals("请填写反馈内容", toast());
        // The button is dimmed to 0.5 while the content is empty, and it returns to 1 as soon as
        // text is set, without a click.
        assertEquals(0.5f, add.findViewById(R.id.feed_back_add_btn).getAlpha(), 0);
        content.setText("三天了还没发货");
        assertEquals(1f, add.findViewById(R.id.feed_back_add_btn).getAlpha(), 0);

        // a picture from the album, then removed with x, then picked again
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("pick.png"));
        Intent result = new Intent().putStringArrayListExtra("result", picked);
        // The loop checks that removal fully restores the empty state, then that a second pick
        // shows the picture again.
        for (int i = 0; i < 2; i++) {
            add.findViewById(R.id.feed_back_add_iv).performClick();
            dialog().findViewById(R.id.dialog_select_album).performClick();
            // The album result is handed back to the form with the intent it started, carrying one
            // path under the key result.
            shadowOf(add).receiveResult(startedIntent(), Activity.RESULT_OK, result);
            assertTrue(add.findViewById(R.id.feed_back_add_iv_x).isShown());
            // the words go with the placeholder and the x
            assertTrue(add.findViewById(R.id.feed_back_add_iv_x_tv).isShown());
            assertFalse(add.findViewById(R.id.feed_back_add_iv_tv).isShown());
            if (i == 0) {
                add.findViewById(R.id.feed_back_add_iv_x).performClick();
                assertFalse(add.findViewById(R.id.feed_back_add_iv_x).isShown());
                assertFalse(add.findViewById(R.id.feed_back_add_iv_x_tv).isShown());
                assertTrue(add.findViewById(R.id.feed_back_add_iv_tv).isShown());
            }
        }

        add.findViewById(R.id.feed_back_add_btn).performClick();
        waitToast("提交成功，感谢您的反馈");
        assertTrue(add.isFinishing());
        JsonObject sent = server.store.list(me.getId(), "feedback").get(0).getAsJsonObject();
        assertEquals("发货太慢", sent.get("Title").getAsString());
        // The form opened from feed_back_btn_other sends Style 4, and Img holds a server upload
        // path.
        assertEquals(4, sent.get("Style").getAsInt());
        assertTrue(sent.get("Img").getAsString().contains("/img/upload"));

        // Resuming the hub makes it show the red dot for the reply. After the records are viewed,
        // the next resume clears it.
        resume(hub);
        waitFor(() -> hub.findViewById(R.id.feed_back_red_iv).isShown());
        hub.findViewById(R.id.feed_back_add_record).performClick();
        Activity records = openStarted();
        waitText(records, "客服回复：您好，您的反馈已收到，我们会尽快处理，感谢您的支持！");
        assertTrue(screen(records).contains("三天了还没发货"));
        resume(hub);
        waitFor(() -> !hub.findViewById(R.id.feed_back_red_iv).isShown());
    }
}
