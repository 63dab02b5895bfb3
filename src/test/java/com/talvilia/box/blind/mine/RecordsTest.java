package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.MangHeCountActivity;
import com.talvilia.box.blind.ui.function.mine.record.MangHeRecordActivity;
import com.talvilia.box.blind.ui.function.mine.record.integral.IntegralRecordMenuActivity;
import com.talvilia.box.blind.ui.function.mine.redraw.RedrawCardMenuActivity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tab's records: points, unopened boxes, redraw cards, box draws. */
public class RecordsTest extends MineTestSupport {

    private Activity show(Class<? extends Activity> cls, int todo) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("todo", todo));
    }

    @Test
    public void pointsRecordShowsEarnedAndSpentPoints() {
        UserDataBean me = loggedIn("13300000001");
        // Score is set on the user's server record between loggedIn and login, and the header
        // checked below shows this 450.
        user(me).addProperty("Score", 450);
        login("13300000001");
        Activity a = show(IntegralRecordMenuActivity.class, 0);
        assertEquals("450", ((TextView) a.findViewById(R.id.integral_record_score)).getText().toString());
        // The first tab lists only earned entries: the +500 row shows while the deduction text is
        // absent.
        waitFor(() -> screen(a).contains("新用户注册奖励") && screen(a).contains("+500"));
        assertFalse(screen(a).contains("积分扣除"));
        // integral_record_rl2 switches the list to spent entries, where the -50 row appears and
        // the earned row is gone.
        a.findViewById(R.id.integral_record_rl2).performClick();
        waitFor(() -> screen(a).contains("积分扣除") && screen(a).contains("-50"));
        assertFalse(screen(a).contains("新用户注册奖励"));
    }

    @Test
    public void unopenedBoxesAreListedAndOneLeadsToItsBox() {
        UserDataBean me = login("13300000002");
        // One record of Boxtype 1 with Notopencount 2 gives the text "未开启 2 个". Its row is then
        // found by the box name 潮玩手办盒, the name these tests pair with Boxtype 1.
        server.store.list(me.getId(), "boxes").add(json("{Boxtype:1,Notopencount:2}"));
        Activity a = show(MangHeCountActivity.class, 0);
        waitText(a, "未开启 2 个");
        row(a, "潮玩手办盒").performClick();
        // A row tap posts EVENT_TO_BOX_POS with the box type as its code (1), also posts
        // EVENT_MAIN_HOME, and finishes the screen.
        assertEquals(1, event("EVENT_TO_BOX_POS").getCode());
        assertTrue(posted.contains("EVENT_MAIN_HOME"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void redrawCardsListUsableAndSpentCards() {
        UserDataBean me = login("13300000003");
        // Uset 1 puts this card in the spent tab. The single usable card in the first tab, reading
        // 全部盲盒可用, is not added by this test.
        server.store.list(me.getId(), "redrawcards").add(json("{Id:71,Boxtype:1,Title:'旧卡',Uset:1,Createt:1,Endt:2000000000}"));
        Activity a = show(RedrawCardMenuActivity.class, 1);
        waitFor(() -> screen(a).contains("可使用 1") && screen(a).contains("全部盲盒可用"));
        a.findViewById(R.id.redraw_card_rl2).performClick();
        waitFor(() -> screen(a).contains("已失效 1") && screen(a).contains("旧卡"));
        String s = screen(a);
        assertTrue(s, s.contains("旧卡") && s.contains("限潮玩手办盒使用") && s.contains("已使用"));
        a.findViewById(R.id.redraw_card_rl1).performClick();
        waitText(a, "全部盲盒可用");
        row(a, "全部盲盒可用").findViewById(R.id.item_redraw_card_go).performClick();
        // The go button of an all-boxes card posts code -1, where the Boxtype-1 row of the count
        // test posted 1.
        assertEquals(-1, event("EVENT_TO_BOX_POS").getCode());
        assertTrue(posted.contains("EVENT_MAIN_HOME"));

        // from a box's page the cards are only shown
        Activity b = show(RedrawCardMenuActivity.class, 2);
        waitText(b, "全部盲盒可用");
        assertFalse(row(b, "全部盲盒可用").findViewById(R.id.item_redraw_card_go).isShown());
    }

    @Test
    public void boxRecordListsTheDrawsAndOpensTheGoods() {
        UserDataBean me = login("13300000004");
        // Createt is the current time in whole seconds, millis / 1000.
        server.store.list(me.getId(), "cabinet").add(json("{Orderno:'C9',Boxtype:1,Goodsid:11,Goodsname:'萌趣小熊',Image:'img:goods11',Createt:"
                + System.currentTimeMillis() / 1000 + "}"));
        Activity a = show(MangHeRecordActivity.class, 0);
        waitText(a, "萌趣小熊");
        String s = screen(a);
        // Only Boxtype is stored on the record, yet the row shows the box name and the price
        // 19.9元.
        assertTrue(s, s.contains("潮玩手办盒") && s.contains("19.9元"));
        row(a, "萌趣小熊").performClick();
        // The row tap launches BoxOpenGoodslDetailsActivity, compared by its simple class name.
        assertEquals("BoxOpenGoodslDetailsActivity", started());
    }
}
