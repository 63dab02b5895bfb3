/*
 * Checks the weekly ranking and last week's list. Tests plant cabinet entries into users' store
 * lists, where Createt sets the week and Oldscore the spend, then read the screens. ranking opens
 * the list and waits for its adapter and a seeded name. row finds a user's row from the adapter
 * data and scrolls it into view. goods reads the bean a tapped goods hands to the details screen.
 */
package com.talvilia.box.blind.hd;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.function.hd.bless.DialogWeekBlessPrize;
import com.talvilia.box.blind.ui.function.hd.bless.DialogWeekBlessRule;
import com.talvilia.box.blind.ui.function.hd.bless.WeekBlessHistoryActivity;
import com.talvilia.box.blind.ui.function.hd.bless.WeekBlessListActivity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The weekly ranking (每周福利榜) and last week's full list. */
public class WeekBlessTest extends HdTestBase {

    /**
     * The list is ready once the adapter has items and the seeded name 小** shows.
     */
    private WeekBlessListActivity ranking() {
        WeekBlessListActivity a = open(WeekBlessListActivity.class, null);
        waitFor(() -> a.getPresenter().getAdapter().getCount() > 0 && shows(a, "小**"));
        return a;
    }

    /** This week's row of that user, scrolled into view. */
    private static View row(WeekBlessListActivity a, String name) {
        RecyclerView rv = a.getListView().getRecyclerView();
        // Adapter position 0 is the header, so item k sits at position k+1; the first item, index
        // 0, is at position 1. The name must be in the adapter, because the search has no other
        // stop.
        int at = 1; // after the header
        while (!name.equals(a.getPresenter().getAdapter().getItem(at - 1).getName())) {
            at++;
        }
        final int pos = at;
        rv.scrollToPosition(pos);
        // scrollToPosition binds the holder later, so the test waits until the holder is no longer
        // null.
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void rankingShowsLastWeeksPodiumThisWeeksRowsAndMyRankWithTheFirstTask() {
        UserDataBean me = loggedIn("13700000101");
        // An entry dated now with Oldscore 900000 puts this user on this week's list, and the row
        // shows it as 消费9000元, that is 900000 / 100.
        server.store.list(me.getId(), "cabinet").add(o("Id", 9101, "Boxtype", 4, "Createt", now(), "Oldscore", 900000,
                "Goodsname", "大牌口红", "Image", "img:goods43", "Goodsid", 43));
        WeekBlessListActivity a = ranking();

        assertEquals("小**", text(a, R.id.week_bless_nk_1));
        assertEquals("阿**", text(a, R.id.week_bless_nk_2));
        assertEquals("糖**", text(a, R.id.week_bless_nk_3));
        assertEquals("消费1999元", text(a, R.id.week_bless_fq_1));
        assertEquals("掌上游戏机", text(a, R.id.week_bless_goods_name_1));
        // The time text is filled in later than the rows.
        waitFor(() -> !text(a, R.id.week_bless_time).isEmpty());

        assertTrue(texts(row(a, "星**")).contains("消费350元"));
        assertTrue(texts(row(a, "用户0101")).contains("消费9000元"));

        waitFor(() -> a.findViewById(R.id.week_bless_bottom_my).isShown());
        // The user's own bar shows rank 1 and the retention task 重抽卡x1.
        assertEquals("1", text(a, R.id.week_bless_my_lv));
        assertEquals("重抽卡x1", text(a, R.id.week_bless_retention_task_name));
        assertTrue(a.findViewById(R.id.week_bless_bottom_retetion).isShown());
    }

    @Test
    public void aRankedUsersGoodsOpenFromRowHeaderAndMyOwnBar() {
        UserDataBean me = loggedIn("13700000102");
        // Goods 23 is what the user's own bar must open.
        server.store.list(me.getId(), "cabinet").add(o("Id", 9102, "Boxtype", 2, "Createt", now(), "Oldscore", 800000,
                "Goodsname", "智能手表", "Image", "img:goods23", "Goodsid", 23));
        WeekBlessListActivity a = ranking();

        // The row's spend field opens the ranked user's goods, 43, and the second podium image
        // opens 15.
        row(a, "星**").findViewById(R.id.item_week_bless_fq).performClick();
        assertEquals(43, goods(started(BoxOpenGoodslDetailsActivity.class)).getId());

        a.findViewById(R.id.week_bless_goods_img_2).performClick();
        assertEquals(15, goods(started(BoxOpenGoodslDetailsActivity.class)).getId());

        waitFor(() -> a.findViewById(R.id.week_bless_bottom_my).isShown());
        a.findViewById(R.id.week_bless_my_fq).performClick();
        assertEquals(23, goods(started(BoxOpenGoodslDetailsActivity.class)).getId());
    }

    private static MangHeBoxDetailsBean goods(Intent i) {
        return (MangHeBoxDetailsBean) i.getSerializableExtra("goods");
    }

    @Test
    public void prizeTiersShowTheirRewardsAndARewardTapGoesToItsBox() {
        WeekBlessListActivity a = ranking();
        // The tap sits inside the wait, so it is repeated on each poll until the prize dialog
        // shows.
        waitFor(() -> {
            a.findViewById(R.id.week_bless_prize).performClick();
            return showing(DialogWeekBlessPrize.class);
        });
        Dialog prize = dialog(DialogWeekBlessPrize.class);
        waitFor(() -> texts(prize.getWindow().getDecorView()).contains("5开盒立减券"));
        List<String> shown = texts(prize.getWindow().getDecorView());
        assertTrue(shown.contains("59.8数码好物盒"));
        assertTrue(shown.contains("39.8潮玩手办盒"));

        RecyclerView tiers = prize.findViewById(R.id.dialog_week_bless_prize_rv);
        // A reward tap posts EVENT_TO_BOX_POS with code 2, together with EVENT_MAIN_HOME.
        tiers.getChildAt(0).findViewById(R.id.item_wbp_goods_img).performClick();
        assertEquals(2, posted("EVENT_TO_BOX_POS").getCode());
        assertNotNull(posted("EVENT_MAIN_HOME"));

        prize.findViewById(R.id.dialog_week_bless_prize_close).performClick();
        assertFalse(prize.isShowing());
    }

    @Test
    public void headerButtonsOpenTheRulesAskForWechatWelfareAndLastWeeksList() {
        WeekBlessListActivity a = ranking();
        a.findViewById(R.id.week_bless_rlue).performClick();
        Dialog rule = dialog(DialogWeekBlessRule.class);
        rule.findViewById(R.id.dialog_week_bless_rule_close).performClick();
        assertFalse(rule.isShowing());

        // The WeChat welfare button only posts an event, which is all the test checks.
        a.findViewById(R.id.week_bless_wxfl).performClick();
        assertNotNull(posted("EVENT_WEEK_BLESS_WXFL"));

        a.findViewById(R.id.week_bless_last).performClick();
        WeekBlessHistoryActivity last = open(WeekBlessHistoryActivity.class, started(WeekBlessHistoryActivity.class));
        waitFor(() -> shows(last, "鱼**"));
        assertTrue(texts(last.getWindow().getDecorView()).containsAll(asList("小**", "阿**", "糖**", "4")));
        waitFor(() -> {
            last.findViewById(R.id.week_bless_his_prize).performClick();
            return showing(DialogWeekBlessPrize.class);
        });
    }

    @Test
    public void theRetentionTaskButtonTakesTheUserBackHome() {
        loggedIn("13700000103");
        WeekBlessListActivity a = ranking();
        waitFor(() -> a.findViewById(R.id.week_bless_bottom_retetion).isShown());
        assertFalse(a.findViewById(R.id.week_bless_bottom_my).isShown()); // not ranked this week
        a.findViewById(R.id.week_bless_retention_task_right).performClick();
        assertNotNull(posted("EVENT_MAIN_HOME"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void lastWeeksListPagesOnWithoutRepeats() {
        for (int i = 0; i < 10; i++) {
            UserDataBean u = loggedIn("1370000020" + i);
            // Ten users each get an entry dated 7 * 86400 = 604800 seconds back, so it counts in
            // last week, with Oldscore 100 to 109.
            server.store.list(u.getId(), "cabinet").add(o("Id", 9200 + i, "Boxtype", 1, "Createt", now() - 7 * 86400,
                    "Oldscore", 100 + i, "Goodsname", "萌趣小熊", "Image", "img:goods11", "Goodsid", 11));
        }
        WeekBlessHistoryActivity last = open(WeekBlessHistoryActivity.class, null);
        RecyclerView rows = last.getListView().getRecyclerView();
        // The first page holds 10 rows; scrolling to the last one loads the next page.
        waitFor(() -> last.getPresenter().getAdapter().getCount() == 10);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> last.getPresenter().getAdapter().getCount() >= 14);
        // Exactly 14 means the next page added four rows and repeated none. User 0200, whose
        // Oldscore of 100 is the lowest of the ten planted, is expected last at index 13.
        assertEquals(14, last.getPresenter().getAdapter().getCount());
        assertEquals("用户0200", last.getPresenter().getAdapter().getItem(13).getName());
    }
}
