/*
 * Drives the bargain screens under Robolectric against the test server's store. Each test logs a
 * user in, may plant a bargain record or payment straight into that user's store lists, opens a
 * screen with an Intent and taps its views. It then checks both the shown texts and what the store
 * holds afterwards. goods and record build the two inputs the details screen needs: the seeded
 * goods as a CutDaoBean, and a record whose Daonumnow counts progress out of 10000. Screens
 * started by a tap are picked up with started and, where their content matters, opened for real
 * from that Intent.
 */
package com.talvilia.box.blind.hd;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.hd.dao.CutDaoDetailsActivity;
import com.talvilia.box.blind.ui.function.hd.dao.CutDaoMenuActivity;
import com.talvilia.box.blind.ui.function.hd.dao.DialoCutDaoRule;
import com.talvilia.box.blind.ui.function.hd.dao.OneChopDialogActivity;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.function.integral.details.IntegralDetailsActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.WakeUpBean;
import com.kymjs.rxvolley.rx.RxBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The bargain (砍一刀): the list by category, cutting, friends' help from a shared link, buying and paying. */
public class CutDaoTest extends HdTestBase {

    /**
     * Scans only the RecyclerView's attached children, so a row scrolled out of view is not found.
     * Returns the first row whose shown texts contain the exact string, or null; the tests read
     * null both as "not loaded yet" and as "gone after filtering".
     */
    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** A bargain goods as the list hands it on (no record of the user's yet). */
    private static CutDaoBean goods(String yidaoid) {
        // Finds the goods in the seed under hd, dao, goods by its Yidaoid and round-trips the JSON
        // through JsonManager, so the bean holds only seeded fields; an unknown id gives null.
        for (JsonElement e : server.store.seed.getAsJsonObject("hd").getAsJsonObject("dao").getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("Yidaoid").getAsString().equals(yidaoid)) {
                return JsonManager.jsonToBean(e.toString(), CutDaoBean.class);
            }
        }
        return null;
    }

    private CutDaoDetailsActivity details(String yidaoid, int todo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CutDaoDetailsActivity.class)
                .putExtra("todo", todo).putExtra("bean", goods(yidaoid));
        return open(CutDaoDetailsActivity.class, i);
    }

    /** The user's bargain record for the goods, cut that far (10000 = done). */
    private static String record(UserDataBean user, String yidaoid, int progress) {
        // The "D" prefix on the store's next id keeps records from different tests apart. Helpers
        // starts with the owner alone, and the record goes into the owner's "daos" list, which the
        // assertions read back.
        String id = "D" + server.store.nextId();
        JsonArray helpers = new JsonArray();
        helpers.add(user.getId());
        JsonObject rec = o("Id", id, "Yidaoid", yidaoid, "Uid", user.getId(), "Daonumnow", progress);
        rec.add("Helpers", helpers);
        server.store.list(user.getId(), "daos").add(rec);
        return id;
    }

    @Test
    public void theListShowsACategorysGoodsWithBargainPricesAndOpensOne() {
        loggedIn("13700000501");
        CutDaoMenuActivity a = open(CutDaoMenuActivity.class, null);
        RecyclerView rows = a.getListView().getRecyclerView();
        // The first category's rows arrive after loading, so 零食大礼包 appearing marks the list as
        // ready.
        waitFor(() -> rowWith(rows, "零食大礼包") != null);
        assertEquals("邀请好友砍一刀，好物低价拿", text(a, R.id.cut_dao_title));
        View speaker = rowWith(rows, "蓝牙音箱");
        // 12.9 is one tenth of the ¥129 original, which matches the 1折 label; btn1 is the row
        // action expected for a user with no record.
        assertTrue(texts(speaker).containsAll(asList("12.9", "¥129", "1折")));
        assertTrue(speaker.findViewById(R.id.item_cut_dao_btn1).isShown());

        RecyclerView categories = a.findViewById(R.id.cut_dao_paixu_rv);
        // The underline marks the selected category, and 热门 starts selected.
        assertTrue(rowWith(categories, "热门").findViewById(R.id.item_cdc_line).isShown());
        rowWith(categories, "数码").performClick();
        // Switching to 数码 must replace the rows, not add to them, so the test waits both for a
        // digital row to appear and for the speaker row to vanish.
        waitFor(() -> rowWith(rows, "数据线三合一") != null && rowWith(rows, "蓝牙音箱") == null);
        assertTrue(rowWith(categories, "数码").findViewById(R.id.item_cdc_line).isShown());

        rowWith(rows, "数据线三合一").findViewById(R.id.item_cut_dao_pic).performClick();
        // Tapping the picture leads to the goods page for item 107 rather than to the bargain.
        assertEquals(107, ((IntegralBean) started(IntegralDetailsActivity.class).getSerializableExtra("integralBean")).getId());
        // a row reports its place in the list once the list has settled
        waitFor(() -> rows.getChildViewHolder(rowWith(rows, "数据线三合一")).getAdapterPosition() != RecyclerView.NO_POSITION);
        rowWith(rows, "数据线三合一").performClick();
        // The row tap hands on the bean as listed: y3 with status 0, because this user has no
        // record yet.
        CutDaoBean opened = (CutDaoBean) started(CutDaoDetailsActivity.class).getSerializableExtra("bean");
        assertEquals("y3", opened.getYidaoid());
        assertEquals(0, opened.getStatus());
    }

    @Test
    public void cuttingOnceStartsMyBargainAndShowsWhatIsLeft() {
        UserDataBean me = loggedIn("13700000502");
        CutDaoDetailsActivity a = details("y1", 0);
        // The button reads 砍一刀 only after the details have loaded and found no record for this
        // user.
        waitFor(() -> "砍一刀".equals(text(a, R.id.cut_dao_details_btn_tv)));
        assertEquals("蓝牙音箱", text(a, R.id.cut_dao_details_goods_name));
        assertEquals("12.9", text(a, R.id.cut_dao_details_goods_price));

        a.findViewById(R.id.cut_dao_details_btn).performClick();
        waitFor(() -> a.findViewById(R.id.cut_dao_details_btn_share).isShown());
        assertFalse(a.findViewById(R.id.cut_dao_details_btn).isShown());
        // One cut creates the record on the server at 6000 of 10000, and 10000 - 6000 = 4000
        // leaves 40% to go; the share button now replaces the cut button.
        assertEquals("距离折扣价还差40%", text(a, R.id.cut_dao_details_zl_tv));
        assertEquals(6000, server.store.list(me.getId(), "daos").get(0).getAsJsonObject().get("Daonumnow").getAsInt());
    }

    @Test
    public void friendsAreAskedThroughWechatAndTheScreenShowsRulesBuyersAndGoods() {
        UserDataBean me = loggedIn("13700000503");
        // A record planted at 6000 makes the screen open straight in its sharing state, without a
        // first cut.
        record(me, "y1", 6000);
        CutDaoDetailsActivity a = details("y1", 0);
        waitFor(() -> a.findViewById(R.id.cut_dao_details_btn_share).isShown());
        waitFor(() -> texts(a.findViewById(R.id.view_home_header_barrage)).contains("小** 刚刚砍价成功"));

        a.findViewById(R.id.cut_dao_details_btn_share).performClick();
        DialogShare share = (DialogShare) dialog(DialogShare.class);
        share.findViewById(R.id.dialog_share_pyq).performClick();
        // Choosing the moments target posts SHARE_WX with data2 "webpage11". The test then plays
        // the WeChat side by posting the reply with the share text and the same data2, and the
        // share dialog closes on it.
        assertEquals("webpage11", posted("SHARE_WX").getData2());
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("SHARE_WX").setData(a.getString(R.string.wx_share_tv1)).setData2("webpage11"));
        assertFalse(share.isShowing());

        a.findViewById(R.id.cut_dao_details_rule).performClick();
        dialog(DialoCutDaoRule.class).findViewById(R.id.dialog_cut_dao_rule_close).performClick();
        assertFalse(showing(DialoCutDaoRule.class));

        a.findViewById(R.id.cut_dao_details_goods_img).performClick();
        // The goods image of y1 opens item 106.
        assertEquals(106, ((IntegralBean) started(IntegralDetailsActivity.class).getSerializableExtra("integralBean")).getId());
    }

    @Test
    public void aFinishedBargainIsBoughtAndPaidAtTheBargainPrice() {
        // The phone number is four fixed digits plus the store's next id padded to seven, eleven
        // digits in all, so this user is new and has no earlier orders.
        UserDataBean me = loggedIn(String.format("1370%07d", server.store.nextId()));
        String rec = record(me, "y2", 10000);
        int home = server.store.nextId();
        // The default address is set in the store's address list, on the store's user and on the
        // locally cached user alike, so the confirm screen can fill in 孙七.
        server.store.list(me.getId(), "addresses").add(o("Id", home, "Name", "孙七", "Phonenumber", "13600000000", "Address", "成都市武侯区一号", "Youfei", 0));
        server.store.user(me.getId()).addProperty("Defaultaddress", home);
        UserDataManager.newInstance().setUserInfo(me.setDefaultaddress(home));
        RecyclerView rows = open(CutDaoMenuActivity.class, null).getListView().getRecyclerView();
        // Waits for the row's btn3, which shows for a record at 10000, and for a settled adapter
        // position before the row is tapped.
        waitFor(() -> rowWith(rows, "零食大礼包") != null && rowWith(rows, "零食大礼包").findViewById(R.id.item_cut_dao_btn3).isShown()
                && rows.getChildViewHolder(rowWith(rows, "零食大礼包")).getAdapterPosition() != RecyclerView.NO_POSITION);
        rowWith(rows, "零食大礼包").performClick();
        // The started Intent is opened for real, so the details screen gets exactly what the list
        // passed.
        CutDaoDetailsActivity a = open(CutDaoDetailsActivity.class, started(CutDaoDetailsActivity.class));
        waitFor(() -> "2折购买".equals(text(a, R.id.cut_dao_details_btn_tv)));
        assertEquals("砍价已完成，快去购买吧", text(a, R.id.cut_dao_details_zl_tv));

        a.findViewById(R.id.cut_dao_details_btn).performClick();
        Intent order = started(OrderConfirmActivity.class);
        assertEquals(7, order.getIntExtra("todo", 0));
        IntegralBean item = (IntegralBean) order.getSerializableExtra("integralBean");
        assertEquals(105, item.getId());
        assertEquals(1180, item.get_price());
        assertEquals(rec, item.get_kydId());

        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, order);
        waitFor(() -> "孙七".equals(text(confirm, R.id.order_confirm_name)));
        // The price 1180 is shown divided by 100, as 11.8.
        assertEquals("11.8", text(confirm, R.id.order_confirm_buy_money));
        confirm.findViewById(R.id.register_account_agree_ll).performClick();
        confirm.findViewById(R.id.order_confirm_pay).performClick();
        Dialog wap = dialog(DialogPayWap.class);
        JsonArray payments = server.store.list(me.getId(), "payments");
        payments.get(0).getAsJsonObject().addProperty("paid", true); // paid in Alipay's page
        // The store already marks the payment paid, so submitting ends in a 购买成功 toast and a
        // finishing confirm screen. The payment amount and the order's Score both equal the price
        // of 1180.
        wap.findViewById(R.id.dialog_pay_wap_submit).performClick();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isFinishing());
        assertEquals(1180, payments.get(0).getAsJsonObject().get("amount").getAsInt());
        JsonObject bought = server.store.list(me.getId(), "orders").get(0).getAsJsonObject();
        assertEquals(105, bought.get("Goodsid").getAsInt());
        assertEquals(1180, bought.get("Score").getAsInt());

        // the list, opened again, offers nothing more for the bought bargain
        RecyclerView again = open(CutDaoMenuActivity.class, null).getListView().getRecyclerView();
        waitFor(() -> rowWith(again, "零食大礼包") != null);
        // None of the four row buttons shows for a bargain that has been bought.
        for (int id : new int[]{R.id.item_cut_dao_btn1, R.id.item_cut_dao_btn2, R.id.item_cut_dao_btn3, R.id.item_cut_dao_btn4}) {
            assertFalse(rowWith(again, "零食大礼包").findViewById(id).isShown());
        }
    }

    @Test
    public void anUnpaidBargainOrderGoesToPaymentAndStaysUnpaidWithoutAlipay() {
        UserDataBean me = loggedIn("13700000505");
        String rec = record(me, "y4", 10000);
        // An unpaid payment for this record is planted with amount 585 and a req naming the
        // record. Nothing marks it paid, so the buy tap cannot end in success.
        server.store.list(me.getId(), "payments").add(o("dealno", "ZF-cut-1", "paid", false, "Style", 108, "Count", 1,
                "amount", 585, "Createt", now(), "req", o("Kanyidaoid", rec, "Id", 102)));
        CutDaoDetailsActivity a = details("y4", 0);
        waitFor(() -> "1.5折购买".equals(text(a, R.id.cut_dao_details_btn_tv)));

        // The latest toast is captured first, so the wait below catches any toast that differs
        // from it. The screen must stay open, and the payment must not gain a credited flag.
        String before = ShadowToast.getTextOfLatestToast();
        a.findViewById(R.id.cut_dao_details_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
        assertNotEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(server.store.list(me.getId(), "payments").get(0).getAsJsonObject().has("credited"));
    }

    @Test
    public void aSharedLinkLetsAFriendHelpOnceAndTheOwnerSeesTheList() {
        UserDataBean host = loggedIn("13700000506");
        // The host plants a record at 6000, then a second user logs in to act as the friend.
        String rec = record(host, "y1", 6000);
        loggedIn("13700000516");
        WakeUpBean link = new WakeUpBean().setYidaoid("y1").setUid(host.getId());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("wakeUpBean", link);
        // A home started with a wakeUpBean that names y1 and the host's uid is how a shared link
        // arrives, and it leads to the help dialog activity.
        ActivityController<MainActivity> main = controller(MainActivity.class, i);

        OneChopDialogActivity chop = open(OneChopDialogActivity.class, started(OneChopDialogActivity.class));
        // The friend's help is already applied when the dialog opens: 6000 becomes 8500, a step of
        // 2500.
        assertEquals(8500, server.store.list(host.getId(), "daos").get(0).getAsJsonObject().get("Daonumnow").getAsInt());
        assertEquals(rec, ((CutDaoBean) chop.getIntent().getSerializableExtra("bean")).getId());
        assertEquals("12.9", text(chop, R.id.dialog_dao_kan_price));
        assertEquals("原价¥129", text(chop, R.id.dialog_dao_kan_price2));
        chop.findViewById(R.id.dialog_dao_kan_btn).performClick();
        EventBusEntity start = posted("EVENT_ADV_TIAOZHUAN");
        assertEquals("one_chop", ((AdvIntegralBean) start.getData()).getTiaozhuan());
        assertEquals(4, start.getCode());
        chop.findViewById(R.id.dialog_dao_kan_btn2).performClick();
        assertEquals(1, started(CutDaoDetailsActivity.class).getIntExtra("todo", 0));
        chop.findViewById(R.id.dialog_dao_kan_close).performClick();
        assertTrue(chop.isFinishing());
        assertEquals(1, posted("EVENT_MAIN_MAIN").getCode());

        // Delivering the same link again to the running home is the friend's second help, which
        // the test expects to end in the foundation_error_361 toast.
        main.newIntent(i);
        waitLong(() -> a361().equals(ShadowToast.getTextOfLatestToast()));

        // A link whose uid is the logged-in user's own opens the bargain list instead of the help
        // dialog.
        UserDataBean owner = loggedIn("13700000526");
        main.newIntent(new Intent(i).putExtra("wakeUpBean", new WakeUpBean().setYidaoid("y1").setUid(owner.getId())));
        started(CutDaoMenuActivity.class);
    }

    /**
     * Reads the expected toast from resources, so the check follows the string's current wording.
     */
    private static String a361() {
        return RuntimeEnvironment.getApplication().getString(R.string.foundation_error_361);
    }

    @Test
    public void leavingDetailsOpenedFromTheHelpDialogReturnsToTheList() {
        loggedIn("13700000507");
        CutDaoDetailsActivity a = details("y1", 1);
        a.findViewById(R.id.cut_dao_details_back).performClick();
        assertTrue(a.isFinishing());
        started(CutDaoMenuActivity.class);
    }
}
