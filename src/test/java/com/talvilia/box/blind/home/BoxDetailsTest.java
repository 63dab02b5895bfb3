package com.talvilia.box.blind.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.*;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.function.home.WxFuliActivity;
import com.talvilia.box.blind.ui.function.home.details.*;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.mine.redraw.RedrawCardMenuActivity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** A box's details screen: what it shows, opening owned boxes, buying, free open, offers and links. */
public class BoxDetailsTest extends HomeAreaSupport {

    private BoxDetailsActivity details(int boxtype) {
        Intent i = intent(BoxDetailsActivity.class)
                .putExtra("todo", 0).putExtra("mangHeBoxBean", box(boxtype));
        BoxDetailsActivity a = start(BoxDetailsActivity.class, i);
        waitFor(() -> a.findViewById(R.id.home_loading).getVisibility() != View.VISIBLE); // detail answer shown
        return a;
    }

    /**
     * Takes the next started BoxPayConfirmActivity intent at once, skipping other screens, and
     * returns null without waiting. That suits clicks that start the order screen in the same
     * call, and it lets assertNull(ordered()) prove that no order screen was asked for.
     */
    private static Intent ordered() {
        return nextStarted(BoxPayConfirmActivity.class);
    }

    @Test
    public void showsTheBox() {
        BoxDetailsActivity a = details(1);
        // The three-for-ten tip can fill after loading hides, so it is waited for before any text
        // is read.
        waitFor(() -> visible(a, R.id.box_details_tips_san));
        assertEquals("潮玩手办盒", text(a, R.id.view_box_details_name));
        assertEquals("8.5折", text(a, R.id.box_details_off));
        assertEquals("隐藏款 1%", text(a, R.id.view_box_details_bf5));
        assertEquals("¥19.90", text(a, R.id.home_open_box_price));
        assertEquals("十连必中史诗款及以上", text(a, R.id.box_details_tips_san));
        assertEquals(1, ((BannerViewPager) a.findViewById(R.id.view_box_details_banner)).getData().size());
        assertTrue(visible(a, R.id.home_five) && visible(a, R.id.home_five_tv) && visible(a, R.id.home_ten));
        assertEquals("三连开", text(a, R.id.home_five_tv));
        // With no login, the redraw-card and buff rows stay hidden.
        assertFalse(visible(a, R.id.redraw_card_num_rl));
        assertFalse(visible(a, R.id.box_details_buff_rl));
    }

    @Test
    public void loggedInShowsBuffAndRedrawCards() {
        // The login comes before details() so the first load fetches the user-dependent rows.
        loggedIn("13900000201");
        BoxDetailsActivity a = details(1);
        // The buff row and the redraw count arrive from separate answers, so both are waited for
        // before the click.
        waitFor(() -> visible(a, R.id.box_details_buff_rl) && text(a, R.id.redraw_card_num).equals("重抽卡 x1"));
        a.findViewById(R.id.redraw_card_num_rl).performClick();
        assertEquals(2, nextStarted(RedrawCardMenuActivity.class).getIntExtra("todo", 0));
    }

    @Test
    public void goodsListAndTopPrizeOpenTheirScreens() {
        BoxDetailsActivity a = details(1);
        a.findViewById(R.id.view_box_details_more).performClick();
        // Robolectric only records a started intent, so start() creates the goods screen from that
        // intent.
        BoxDetailsGoodsActivity goods = start(BoxDetailsGoodsActivity.class, nextStarted(BoxDetailsGoodsActivity.class));
        waitFor(() -> goods.getPresenter().getAdapter().getCount() == 5);
        assertEquals("隐藏款金色熊", goods.getPresenter().getAdapter().getItem(0).getName());
        // clickFirstPage waits for the banner's first page. The prize screen may be asked for
        // after the click returns, hence waitStarted rather than nextStarted.
        clickFirstPage(a.findViewById(R.id.view_box_details_banner));
        BoxOpenGoodslDetailsActivity prize = start(BoxOpenGoodslDetailsActivity.class, waitStarted(BoxOpenGoodslDetailsActivity.class));
        assertEquals("隐藏款金色熊", text(prize, R.id.box_goods_details_name));
    }

    @Test
    public void ownedBoxesOpenWithoutPaying() {
        String uid = loggedIn("13900000202").getId();
        // Records one unopened entry holding two boxes of type 1, as a paid order leaves it.
        ownBoxes(uid, 1, 2);
        BoxDetailsActivity a = details(1);
        waitFor(() -> text(a, R.id.home_open_box_size).equals("2个待开启"));
        a.findViewById(R.id.home_open_box_rl).performClick();
        // With more than one owned box, the open click asks through DialogBoxOpenSize, and "all"
        // passes one cabinet bean per box.
        click(waitShowing(DialogBoxOpenSize.class), R.id.dialog_open_size_all);
        Intent draw = waitStarted(BoxLoadingActivity.class);
        assertEquals(3, draw.getIntExtra("todo", 0));
        assertEquals(3, draw.getIntExtra("type", 0));
        assertEquals(2, ((ArrayList<?>) draw.getSerializableExtra("cabinetBeans")).size());
        assertEquals("¥19.90", text(a, R.id.home_open_box_price)); // none left: the price again
    }

    @Test
    public void boughtBoxesAreOpenedAtOnce() {
        String uid = loggedIn("13900000203").getId();
        // Box 4 is the one whose single buy also gives a box, which the count of 2 at the end
        // relies on.
        BoxDetailsActivity a = details(4);
        a.findViewById(R.id.home_open_box_rl).performClick();
        Intent order = ordered();
        assertEquals("0 1 1", order(order));
        BoxPayConfirmActivity pay = start(BoxPayConfirmActivity.class, order);
        // The agreement is ticked before submitting, as in every pay flow here.
        pay.findViewById(R.id.register_account_agree_ll).performClick();
        pay.findViewById(R.id.box_pay_confirm_submit).performClick();
        DialogPayWap wap = waitShowing(DialogPayWap.class);
        // The payment records are marked paid before the wap dialog's submit, which checks them;
        // after that the bought boxes go straight to the draw screen.
        payAll(uid);
        click(wap, R.id.dialog_pay_wap_submit);
        Intent draw = waitStarted(BoxLoadingActivity.class);
        assertEquals(3, draw.getIntExtra("todo", 0));
        assertEquals(2, ((ArrayList<CabinetBean>) draw.getSerializableExtra("cabinetBeans")).size()); // 1 bought + 1 given
    }

    @Test
    public void buyButtonsChooseTheOrder() {
        loggedIn("13900000204");
        BoxDetailsActivity a = details(1);
        // The three-box button orders type 2, count 3. The ten button first asks through
        // DialogBoxMore, and its ten option orders type 3, count 10.
        a.findViewById(R.id.home_five).performClick();
        assertEquals("0 2 3", order(ordered()));
        a.findViewById(R.id.home_ten).performClick();
        click(waitShowing(DialogBoxMore.class), R.id.box_price_shi_ll);
        assertEquals("0 3 10", order(ordered()));
        // Box 5 shows the limited button rl3 in place of the ten button.
        BoxDetailsActivity foc = details(5);
        assertTrue(visible(foc, R.id.home_open_box_rl3) && !visible(foc, R.id.home_ten));
        assertEquals("每日限购1次", text(foc, R.id.home_open_box_foc));
        foc.findViewById(R.id.home_open_box_rl3).performClick();
        assertEquals("0 5 1", order(ordered()));
        // Box 3 shows the offer button rl2, which orders type 8, count 3.
        BoxDetailsActivity pump = details(3);
        assertEquals("¥9.9 三连开", text(pump, R.id.home_open_box_price2));
        pump.findViewById(R.id.home_open_box_rl2).performClick();
        Intent three = waitStarted(BoxPayConfirmActivity.class);
        assertEquals("0 8 3", order(three));
        BoxPayConfirmActivity pay = start(BoxPayConfirmActivity.class, three);
        // The countdown ticks while the test waits, so only its prefix is matched; this allows any
        // second from 23:59:50 to 23:59:59.
        waitFor(() -> text(pay, R.id.box_pay_confirm_pump_tv3).startsWith("23:59:5")); // the offer's time left
    }

    @Test
    public void confineBoxOrdersItsBundle() {
        loggedIn("13900000210");
        // Box 6 shows its own button rl4, whose order carries type 6. The pay screen then counts 2
        // boxes for that one order.
        BoxDetailsActivity confine = details(6);
        assertTrue(visible(confine, R.id.home_open_box_rl4));
        confine.findViewById(R.id.home_open_box_rl4).performClick();
        Intent bundle = ordered();
        assertEquals(6, bundle.getIntExtra("type", -1));
        BoxPayConfirmActivity pay = start(BoxPayConfirmActivity.class, bundle);
        assertEquals("2", text(pay, R.id.box_pay_confirm_num)); // bought + given
        assertEquals("39.9", text(pay, R.id.box_pay_confirm_money));
        assertEquals("已省¥39.90", text(pay, R.id.box_pay_confirm_pump_tv2));
    }

    @Test
    public void limitAndNewcomerRulesStopTheBuy() {
        String uid = loggedIn("13900000205").getId();
        // A bought_5 counter of 1 meets the once-a-day limit shown on box 5. The click then gives
        // the quota toast and closes the screen instead of ordering.
        state(uid).addProperty("bought_5", 1);
        BoxDetailsActivity foc = details(5);
        foc.findViewById(R.id.home_open_box_rl3).performClick();
        assertEquals("活动次数已满，明日再来哦", toast());
        assertTrue(foc.isFinishing());
        // A credited payment record is enough for the server to treat the user as having bought
        // before.
        JsonObject paid = new JsonObject(); // an earlier box order: no longer a newcomer
        paid.addProperty("Style", 102);
        paid.addProperty("credited", 1);
        server.store.list(uid, "payments").add(paid);
        BoxDetailsActivity pump = details(3);
        pump.findViewById(R.id.home_open_box_rl2).performClick();
        // The newcomer check waits on a server answer, so the toast is waited for. Only then does
        // assertNull(ordered()) prove that no order screen was asked for.
        waitFor(() -> "您不是新人，不能再次参加该活动，试试别的盲盒吧".equals(toast()));
        assertNull(ordered());
    }

    @Test
    public void freeOpenShowsTheDrawOnce() {
        loggedIn("13900000206");
        BoxDetailsActivity a = details(1);
        // The first free open starts the draw screen with type 1 and a drawn boxOpenBean.
        a.findViewById(R.id.box_details_free).performClick();
        Intent draw = waitStarted(BoxLoadingActivity.class);
        assertEquals(1, draw.getIntExtra("type", 0));
        assertNotNull(draw.getSerializableExtra("boxOpenBean"));
        a.findViewById(R.id.box_details_free).performClick();
        // The toast is waited for before checking for intents, so the null below is not read
        // before the second answer arrives.
        waitFor(() -> toast() != null);
        assertNull(nextStarted(BoxLoadingActivity.class));
    }

    @Test
    public void leavingOffersTheTimedDiscount() {
        // A guest's back closes the screen at once, with no offer.
        BoxDetailsActivity guest = details(1);
        guest.findViewById(R.id.box_details_back).performClick();
        assertTrue(guest.isFinishing());
        loggedIn("13900000207");
        BoxDetailsActivity a = details(1);
        // For a logged-in user, back shows the timed-discount dialog and keeps the screen open.
        // The dialog's button orders "0 1 1".
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DialogBoxWL offer = waitShowing(DialogBoxWL.class);
        assertEquals("立减¥3", text(offer, R.id.dialog_box_wl_desc2));
        assertFalse(a.isFinishing());
        click(offer, R.id.dialog_box_wl_btn);
        assertEquals("0 1 1", order(ordered()));
        // Once the offer has been shown, leaving closes the screen. It is waited for because the
        // close may follow a later callback.
        a.findViewById(R.id.box_details_back).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void rulesAndBuffPagesOpen() {
        BoxDetailsActivity a = details(1);
        a.findViewById(R.id.box_details_rule).performClick();
        assertEquals(3, nextStarted(WebViewCommonActivity.class).getIntExtra("todo", 0));
        a.findViewById(R.id.box_details_buff_rule).performClick();
        Intent page = waitStarted(WxFuliActivity.class);
        assertEquals(3, page.getIntExtra("todo", 0));
        WxFuliActivity buff = start(WxFuliActivity.class, page);
        assertEquals("Buff说明", text(buff, R.id.beam_title_text));
        buff.findViewById(R.id.wxfl_box_buff_iv).performClick();
        assertEquals(6, nextStarted(WebViewCommonActivity.class).getIntExtra("todo", 0));
    }

    @Test
    public void retentionRewardShowsOnOpenAndAfterADraw() {
        String uid = loggedIn("13900000209").getId();
        // An openedAll counter of 3 makes a reward ready when the screen opens. Claiming it adds
        // one redraw card to the user's list.
        state(uid).addProperty("openedAll", 3);
        details(1);
        DialogRetention reward = waitShowing(DialogRetention.class);
        assertEquals("重抽卡x1", text(reward, R.id.dialog_retention_name));
        click(reward, R.id.dialog_retention_btn);
        assertEquals(1, server.store.list(uid, "redrawcards").size());
        // Raising the counter and posting EVENT_RETENTION_LQ, which the draw screen sends on
        // leaving, makes the open details screen show the dialog again. A second card is then
        // recorded.
        state(uid).addProperty("openedAll", 10);
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_RETENTION_LQ"));
        waitFor(() -> showing(DialogRetention.class) != null);
        assertEquals(2, server.store.list(uid, "redrawcards").size());
    }

    @Test
    public void closesWhenAnotherBoxIsJumpedTo() {
        BoxDetailsActivity a = details(1);
        // Code 2 names a box to jump to. The screen finishes inside post(), so the check needs no
        // wait.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TO_BOX_POS").setCode(2));
        assertTrue(a.isFinishing());
    }
}
