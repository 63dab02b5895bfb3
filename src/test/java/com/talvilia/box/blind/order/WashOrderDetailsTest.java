/*
 * Robolectric tests for one wash order's details screen and its after-sales dialog. Each test
 * builds a deal with `deal`, edits item fields such as `Status` through the `JsonObject` that
 * `dealItem` returns, and opens the screen with `open`. It then clicks through the screen, its
 * dialogs and the voucher activity, and checks two things: the text shown, and the item fields
 * written back (`Status`, `Returnmoney`, `Returnoption`, `Returnreason`, `Returnexpress`,
 * `Returnimg`). Amounts are stored in cents, so "￥20.00" on screen is 2000 in the store.
 */
package com.talvilia.box.blind.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.dialog.DialogSelectImage;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.wash.sales.DailogWashVoucher;
import com.talvilia.box.blind.ui.function.common.PhotoProViewActivity;
import com.talvilia.box.blind.ui.function.integral.wash.sales.DialogWashSalesMenu;
import com.yuyh.library.imgsel.common.Constant;
import com.yuyh.library.imgsel.ui.ISPickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One wash order (WashOrderDetailsActivity as BaseApplication.requestScOrderDetails opens it) and its after-sales. */
public class WashOrderDetailsTest extends OrderTestBase {
    /**
     * Display name of the g3 goods; `button` and `sales` find that item's row by this text.
     */
    private static final String G3 = "洗衣凝珠 52颗";

    /**
     * Opens the details the way the app does, through `BaseApplication.requestScOrderDetails` with
     * the deal id. It then picks up the `WashOrderDetailsActivity` that this request started.
     */
    private static WashOrderDetailsActivity open(String did) {
        BaseApplication.getInstance().requestScOrderDetails(0, host(), did, false, 0);
        return startNext(WashOrderDetailsActivity.class);
    }

    /**
     * Both goods rows use the same button ids, so it first finds the row whose name view shows
     * `goods`, then looks up `id` inside that row only.
     */
    private static View button(Activity details, String goods, int id) {
        return rowWith(root(details), R.id.item_wash_order_goods_name, goods).findViewById(id);
    }

    /** The after-sales button of the row: the dialog it brings up (after the return address for 401/402). */
    private static DialogWashSalesMenu sales(Activity details, String goods) {
        // Waits for the dialog to be showing before taking it from `dialog()`, so the cast never
        // sees an older dialog.
        click(button(details, goods, R.id.item_wash_order_logistics_btn_sales));
        waitFor(() -> showing(DialogWashSalesMenu.class));
        return (DialogWashSalesMenu) dialog();
    }

    /** Which one of the panels 1, 2, 3, 4, 400, 401 is shown. */
    private static int panel(Dialog d) {
        // Stays 0 when no panel is visible, so a test that expects a panel then fails on
        // `assertEquals`.
        int found = 0;
        for (int p : new int[]{1, 2, 3, 4, 400, 401}) {
            // Panel views are looked up by resource name (for example `dialog_wash_sales_menu_3`)
            // rather than a compiled id, so one loop can try every panel number.
            if (shown(d, d.getContext().getResources().getIdentifier("dialog_wash_sales_menu_" + p, "id", d.getContext().getPackageName()))) {
                // A second visible panel fails here. Example: if panels 1 and 3 were both shown,
                // `found` would already be 1 when panel 3 matches.
                assertEquals("two panels shown", 0, found);
                found = p;
            }
        }
        return found;
    }

    @Test
    public void detailsShowTheOrderItsRefundsAndTheButtonsPerItem() throws Exception {
        // A paid deal with two items: 2 of g1 and 1 of g3. Each item is given as three arguments
        // that end in its count.
        String did = deal(true, "g1", "g1-0-0-0", 2, "g3", "g3-0-0", 1);
        // Index 1 is the second item given to `deal`, here the g3 line.
        JsonObject refunded = dealItem(did, 1);
        refunded.addProperty("Statusold", 202);
        refunded.addProperty("Status", 405);
        // 2000 cents is shown below as "￥20.00" in the refund field.
        refunded.addProperty("Returnmoney", 2000);
        WashOrderDetailsActivity d = open(did);

        assertEquals("￥157.90", text(d, R.id.wash_order_details_price));
        assertEquals("￥157.90", text(d, R.id.wash_order_details_price_now));
        assertEquals(str(R.string.integral_wash_str_tv53), text(d, R.id.wash_order_details_price_desc));
        assertEquals("张三    13800000000    北京市朝阳区测试路1号", text(d, R.id.wash_order_details_addr));
        assertEquals("ZFB" + did, text(d, R.id.wash_order_details_zfbId));
        assertEquals("￥20.00", text(d, R.id.wash_order_details_price_tk));
        // The buy button is only for unpaid orders, so this paid deal must hide it.
        assertFalse(shown(d, R.id.wash_order_details_btn_buy));
        // Rows are bound asynchronously, so the test waits for both names before it looks up
        // per-row buttons.
        waitFor(() -> texts(root(d), R.id.item_wash_order_goods_name).size() == 2);
        assertTrue(shown(button(d, "纯棉短袖T恤", R.id.item_wash_order_logistics_btn_shouhuo)));
        assertTrue(shown(button(d, "纯棉短袖T恤", R.id.item_wash_order_logistics_btn_sales)));
        // refunded after shipping: receipt can still be confirmed, no more after-sales
        assertTrue(shown(button(d, G3, R.id.item_wash_order_logistics_btn_shouhuo)));
        assertFalse(shown(button(d, G3, R.id.item_wash_order_logistics_btn_sales)));

        // Tapping the order id row puts the deal id on the clipboard.
        click(d, R.id.wash_order_details_oid_rl);
        assertEquals(did, clipboard());
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetailsAndTheGiftReminderHoldsTheClose() throws Exception {
        // An unpaid deal, so the details screen shows the `tv54` description and the buy button.
        String did = deal(false, "g1", "g1-0-0-0", 2);
        WashOrderDetailsActivity d = open(did);
        assertEquals(str(R.string.integral_wash_str_tv54), text(d, R.id.wash_order_details_price_desc));
        click(d, R.id.wash_order_details_btn_buy);
        waitFor(() -> showing(DialogPayWap.class));
        Dialog pay = dialog();
        // `pay` is called before submitting the pay dialog, so the submit that follows can
        // complete and toast "购买成功".
        pay(did);
        click(pay, R.id.dialog_pay_wap_submit);
        waitFor(() -> toasted("购买成功"));

        // A successful payment posts the close event and moves the item to 202.
        assertTrue(posted("EVENT_INTEGRAL_CLOSE") != null);
        assertEquals(202, dealItem(did, 0).get("Status").getAsInt());
        // The retention dialog keeps the screen open; the activity only finishes after
        // `dialog_retention_btn2`.
        assertTrue(showing(DialogRetention.class));
        assertFalse(d.isFinishing());
        click(dialog(), R.id.dialog_retention_btn2);
        assertTrue(d.isFinishing());
    }

    @Test
    public void confirmingReceiptRefreshesTheDetailsInPlaceAndShowsTheReward() throws Exception {
        String did = deal(true, "g3", "g3-0-0", 1);
        WashOrderDetailsActivity d = open(did);
        // Waits for the receipt button, which only appears once the row has loaded.
        waitFor(() -> shown(button(d, G3, R.id.item_wash_order_logistics_btn_shouhuo)));
        click(button(d, G3, R.id.item_wash_order_logistics_btn_shouhuo));
        // Confirming receipt asks first; `confirmAlert` accepts that prompt.
        confirmAlert();

        // Both must happen: the refresh event tells the details to reload in place, and the reward
        // shows as a `DialogRetention`.
        waitFor(() -> posted("EVENT_WASH_ORDER_DETAILS_REFLUSH") != null && dialog() instanceof DialogRetention);
        assertEquals(300, dealItem(did, 0).get("Status").getAsInt());
        // After the reload the receipt button disappears, while after-sales stays available for
        // the received item.
        waitFor(() -> !shown(button(d, G3, R.id.item_wash_order_logistics_btn_shouhuo)));
        assertTrue(shown(button(d, G3, R.id.item_wash_order_logistics_btn_sales)));
        // Taking the reward toasts, and the details screen stays open.
        click(dialog(), R.id.dialog_retention_btn);
        assertTrue(toasted("奖励领取成功"));
        assertFalse(d.isFinishing());
    }

    @Test
    public void beforeShippingOnlyARefundIsAskedFor() throws Exception {
        String did = deal(true, "g3", "g3-0-0", 1);
        // With status 200 the menu skips the type choice and opens panel 3 (refund only) directly.
        dealItem(did, 0).addProperty("Status", 200);
        WashOrderDetailsActivity d = open(did);
        waitFor(() -> texts(root(d), R.id.item_wash_order_goods_name).size() == 1);
        DialogWashSalesMenu menu = sales(d, G3);
        assertEquals(3, panel(menu));
        // The amount field starts filled with the most that can be refunded, 39.90 for this single
        // g3 item.
        assertEquals("39.90", text(menu, R.id.wash_sales_3_ed_money));

        // Checks run in a fixed order: first the reason, then the amount cap. So 50 against a cap
        // of 39.90 is refused only once a reason is typed.
        click(menu, R.id.wash_sales_3_btn);
        assertEquals("请填写退款原因", toast());
        type(menu, R.id.wash_sales_3_ed_tk, "不想要了");
        type(menu, R.id.wash_sales_3_ed_money, "50");
        click(menu, R.id.wash_sales_3_btn);
        assertEquals("退款金额最多39.90", toast());
        type(menu, R.id.wash_sales_3_ed_money, "20");
        click(menu, R.id.wash_sales_3_btn);
        waitFor(() -> toasted("提交成功"));

        JsonObject item = dealItem(did, 0);
        assertEquals(405, item.get("Status").getAsInt());
        // "20" typed becomes 2000 cents in the store.
        assertEquals(2000, item.get("Returnmoney").getAsInt());
        assertEquals("仅退款", item.get("Returnoption").getAsString());
        assertEquals("不想要了", item.get("Returnreason").getAsString());
        assertFalse(menu.isShowing());
        // A successful submit closes both the dialog and the details screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void aReturnIsAskedForWithAReasonAndVoucherPhotos() throws Exception {
        String did = deal(true, "g3", "g3-0-0", 1);
        WashOrderDetailsActivity d = open(did);
        waitFor(() -> texts(root(d), R.id.item_wash_order_goods_name).size() == 1);

        // looking at "refund only" and closing again leaves the item as it is
        DialogWashSalesMenu menu = sales(d, G3);
        // For this shipped item the menu opens on panel 1, the choice of after-sales type.
        assertEquals(1, panel(menu));
        // Submitting with no type chosen is refused with a toast.
        click(menu, R.id.wash_sales_1_btn);
        assertEquals("请选择售后类型", toast());
        // `wash_sales_1_tk` picks refund only, which leads to panel 3.
        click(menu, R.id.wash_sales_1_tk);
        click(menu, R.id.wash_sales_1_btn);
        assertEquals(3, panel(menu));
        click(menu, R.id.wash_sales_3_close);
        // Closing the refund panel without submitting leaves the item's buttons as they were.
        assertTrue(shown(button(d, G3, R.id.item_wash_order_logistics_btn_shouhuo)));

        DialogWashSalesMenu returns = sales(d, G3);
        assertEquals(1, panel(returns));
        // `wash_sales_1_th` picks return and refund, which leads to panel 2, the reason list.
        click(returns, R.id.wash_sales_1_th);
        click(returns, R.id.wash_sales_1_btn);
        assertEquals(2, panel(returns));
        click(returns, R.id.wash_sales_2_btn);
        assertEquals("请选择退款原因", toast());
        String reason = str(R.string.integral_wash_str_tv35);
        // The reason list fills asynchronously, with five rows, before one can be tapped.
        waitFor(() -> texts(root(returns), R.id.item_sales_yy_tv).size() == 5);
        tapRow(root(returns), R.id.item_sales_yy_tv, reason);
        click(returns, R.id.wash_sales_2_btn);
        // Panel 4 shows the chosen reason, and the upload label reads `tv25` until vouchers are
        // added.
        assertEquals(4, panel(returns));
        assertEquals(reason, text(returns, R.id.wash_sales_4_yuanyin));
        assertEquals(str(R.string.integral_wash_str_tv25), text(returns, R.id.wash_sales_4_upload));

        // vouchers: two photos from the album through the picker, one taken away again, and a note
        Constant.imageList.clear(); // nothing remembered from an earlier pick in this process
        // The upload button starts `DailogWashVoucher` as an activity, not as a dialog.
        click(returns, R.id.wash_sales_4_upload);
        DailogWashVoucher voucher = startNext(DailogWashVoucher.class);
        // With no photos yet the grid holds a single tile, and tapping it offers camera or album
        // through `DialogSelectImage`.
        waitFor(() -> all(root(voucher), R.id.item_img).size() == 1);
        click(all(root(voucher), R.id.item_img).get(0));
        assertTrue(dialog() instanceof DialogSelectImage);
        click(dialog(), R.id.dialog_select_album);
        // The album choice starts `ISPickActivity` for a result; the test builds that activity
        // from the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(voucher).getNextStartedActivityForResult();
        ActivityController<ISPickActivity> picker = Robolectric.buildActivity(ISPickActivity.class, pick.intent).setup();
        Intent chosen = new Intent(); // two photos chosen in the system's picker
        chosen.setClipData(ClipData.newRawUri("", photo("a.jpg")));
        chosen.getClipData().addItem(new ClipData.Item(photo("b.jpg")));
        // `ISPickActivity` has itself started the system picker. Feeding it two URIs as `ClipData`
        // stands in for the user choosing two photos.
        shadowOf(picker.get()).receiveResult(shadowOf(picker.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        waitFor(() -> picker.get().isFinishing());
        Intent result = shadowOf(picker.get()).getResultIntent();
        // The picker's result is handed back to the voucher screen under the request it was
        // started with.
        shadowOf(voucher).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), result);
        picker.destroy();
        ArrayList<String> photos = result.getStringArrayListExtra("result");
        assertEquals(2, photos.size());
        // Three tiles: the two photos plus the add tile.
        waitFor(() -> all(root(voucher), R.id.item_img).size() == 3);
        // Removing the first photo leaves one photo and the add tile.
        click(all(root(voucher), R.id.item_img_x).get(0));
        waitFor(() -> all(root(voucher), R.id.item_img).size() == 2);
        assertEquals(photos.subList(1, 2), Constant.imageList); // the picker's remembered selection loses the same photo
        click(all(root(voucher), R.id.item_img).get(0)); // a tap views the photos
        // The viewer receives only the remaining photo path, under `imageUrl`.
        assertEquals(photos.subList(1, 2), nextStarted(PhotoProViewActivity.class).getStringArrayListExtra("imageUrl"));
        type(voucher, R.id.wash_voucher_ed, "外包装破损");
        click(voucher, R.id.wash_voucher_btn);
        // Submitting the note finishes the voucher activity, and panel 4's upload label switches
        // to `tv26`.
        assertTrue(voucher.isFinishing());
        assertEquals(str(R.string.integral_wash_str_tv26), text(returns, R.id.wash_sales_4_upload));

        // "39.9" is stored as 3990 cents.
        type(returns, R.id.wash_sales_4_ed_money, "39.9");
        click(returns, R.id.wash_sales_4_btn);
        waitFor(() -> toasted("提交成功"));
        JsonObject item = dealItem(did, 0);
        assertEquals(401, item.get("Status").getAsInt());
        assertEquals("退货退款", item.get("Returnoption").getAsString());
        // The stored reason is the chosen reason followed directly by the voucher note.
        assertEquals(reason + "外包装破损", item.get("Returnreason").getAsString());
        assertEquals(3990, item.get("Returnmoney").getAsInt());
        // Only the one photo left after removal is uploaded.
        assertEquals(1, item.getAsJsonArray("Returnimg").size());
        assertTrue(d.isFinishing());
    }

    private static Uri photo(String name) throws Exception {
        // Writes a small file into the app's cache directory and returns its file URI, so the
        // picker has a real path to report. The same name reuses the same file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return Uri.fromFile(f);
    }

    @Test
    public void aReturnedItemIsSentBackWithItsTrackingNumber() throws Exception {
        String did = deal(true, "g3", "g3-0-0", 1);
        // With status 401 the menu opens on panel 401, which holds the return address and the form
        // for the return shipment.
        dealItem(did, 0).addProperty("Status", 401);
        WashOrderDetailsActivity d = open(did);
        waitFor(() -> texts(root(d), R.id.item_wash_order_goods_name).size() == 1);
        DialogWashSalesMenu menu = sales(d, G3);
        assertEquals(401, panel(menu));
        assertEquals("售后部", text(menu, R.id.wash_sales_401_name));
        assertEquals("浙江省杭州市余杭区示例路1号", text(menu, R.id.wash_sales_401_addr));
        // The copy button copies text that includes the address.
        click(menu, R.id.wash_sales_401_copy);
        assertTrue(clipboard().contains("浙江省杭州市余杭区示例路1号"));

        click(menu, R.id.wash_sales_401_btn);
        // Submitting with no courier company toasts the company field's hint text.
        assertTrue(toasted(((android.widget.TextView) menu.findViewById(R.id.wash_sales_401_ed_company)).getHint().toString()));
        type(menu, R.id.wash_sales_401_ed_company, "中通快递");
        type(menu, R.id.wash_sales_401_ed_danhao, "ZT10001");
        click(menu, R.id.wash_sales_401_btn);
        waitFor(() -> toasted("提交成功"));
        // The tracking number is stored as `Returnexpress`, and the item moves to 405.
        assertEquals("ZT10001", dealItem(did, 0).get("Returnexpress").getAsString());
        assertEquals(405, dealItem(did, 0).get("Status").getAsInt());
        assertTrue(d.isFinishing());
    }

    @Test
    public void theOutcomeIsShownAndARejectedRequestCanBeMadeAgain() throws Exception {
        String did = deal(true, "g1", "g1-0-0-0", 1, "g3", "g3-0-0", 1);
        // Item 0 gets 400 and item 1 gets 404. The test expects the applied panel for the first
        // and the rejected text for the second.
        dealItem(did, 0).addProperty("Status", 400);
        dealItem(did, 1).addProperty("Status", 404);
        WashOrderDetailsActivity d = open(did);
        waitFor(() -> texts(root(d), R.id.item_wash_order_goods_name).size() == 2);

        DialogWashSalesMenu applied = sales(d, "纯棉短袖T恤");
        assertEquals(400, panel(applied));
        assertEquals(str(R.string.integral_wash_str_tv40), text(applied, R.id.wash_sales_400_title));
        // On an open request the panel's button only closes the dialog.
        click(applied, R.id.wash_sales_400_btn);
        assertFalse(applied.isShowing());

        DialogWashSalesMenu rejected = sales(d, G3);
        assertEquals(str(R.string.integral_wash_str_tv45), text(rejected, R.id.wash_sales_400_desc));
        // For a rejected request the same button carries the `tv43` label and starts a new
        // request.
        assertEquals(str(R.string.integral_wash_str_tv43), text(rejected, R.id.wash_sales_400_btn));
        click(rejected, R.id.wash_sales_400_btn);
        assertEquals(1, panel(rejected)); // it was shipped: the type is asked again
    }
}
