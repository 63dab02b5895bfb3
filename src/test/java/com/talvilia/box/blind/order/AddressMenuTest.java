/*
 * Tests of the address book as the wash checkout opens it, in mode 2, where tapping a row chooses
 * that address for the order. openBook clicks the checkout's address row and starts the screen the
 * app asked for. row finds a list row by name, and fill drives the edit dialog. Each test follows
 * a change through three places: the user record on the server, the user cached by
 * UserDataManager, and what the checkout shows after EVENT_ADDRESS_CHOICE is posted.
 */
package com.talvilia.box.blind.order;

import android.app.Dialog;
import android.view.View;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderConfirmActivity;
import com.talvilia.box.blind.ui.function.mine.address.AddressMenuActivity;
import com.talvilia.box.blind.ui.function.mine.address.DialogAddressEdit;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address book as the wash checkout opens it (AddressMenuActivity, todo 2). */
public class AddressMenuTest extends OrderTestBase {

    private AddressMenuActivity openBook(WashOrderConfirmActivity checkout) {
        click(checkout, R.id.wash_order_confirm_addr_rl);
        AddressMenuActivity book = startNext(AddressMenuActivity.class);
        assertEquals(2, book.getIntent().getIntExtra("todo", 0));
        return book;
    }

    private static View row(AddressMenuActivity book, String name) {
        return rowWith(root(book), R.id.item_address_name, name);
    }

    /**
     * Types all three fields and presses save. A failed check leaves the dialog open, so fill can
     * run again on the same form.
     */
    private static void fill(Dialog form, String name, String phone, String address) {
        type(form, R.id.dialog_address_name, name);
        type(form, R.id.dialog_address_phone, phone);
        type(form, R.id.dialog_address_address, address);
        click(form, R.id.dialog_address_save);
    }

    @Test
    public void aNewAddressBecomesTheDefaultAndIsChosenForTheOrder() {
        WashOrderConfirmActivity checkout = WashOrderConfirmTest.checkout("g3", "g3-0-0", 1);
        AddressMenuActivity book = openBook(checkout);

        click(book, R.id.address_menu_add);
        Dialog form = dialog();
        assertTrue(form instanceof DialogAddressEdit);
        // A 7-digit phone number is refused with the toast below; the second fill with 11 digits
        // saves.
        fill(form, "赵六", "1380000", "深圳市南山区科技园9号");
        assertEquals("请填写正确的手机号码", toast());
        fill(form, "赵六", "13800009999", "深圳市南山区科技园9号");
        // The book starts empty in this test, so the first saved address becomes the default.
        waitFor(() -> texts(root(book), R.id.item_address_name).contains("赵六"));

        // Only one address exists, so index 0 holds its id. The server record and the cached user
        // must both carry that id as Defaultaddress.
        int id = list("addresses").get(0).getAsJsonObject().get("Id").getAsInt();
        assertEquals(id, server.store.user(user.getId()).get("Defaultaddress").getAsInt());
        assertEquals(id, UserDataManager.newInstance().getUserInfo().getDefaultaddress());
        assertTrue(shown(row(book, "赵六"), R.id.item_address_def));

        tapRow(root(book), R.id.item_address_name, "赵六");
        EventBusEntity chosen = posted("EVENT_ADDRESS_CHOICE");
        assertEquals(2, chosen.getCode());
        assertEquals(id, ((AddressBean) chosen.getData()).getId());
        assertTrue(book.isFinishing());
        // The checkout fills in name, phone and the default mark from the posted address, and
        // hides its add-address prompt.
        waitFor(() -> "赵六".equals(text(checkout, R.id.wash_order_confirm_name)));
        assertEquals("13800009999", text(checkout, R.id.wash_order_confirm_phone));
        assertTrue(shown(checkout, R.id.wash_order_confirm_def));
        assertFalse(shown(checkout, R.id.wash_order_confirm_addr_add));
    }

    @Test
    public void editingMovesTheDefaultAndDeletingTheShownAddressClearsTheOrder() {
        // home starts as the default, so the new checkout shows it; work does not.
        int home = address("王五", "13700000001", "广州市天河区一号", true);
        int work = address("王五公司", "13700000002", "广州市天河区二号", false);
        WashOrderConfirmActivity checkout = WashOrderConfirmTest.checkout("g3", "g3-0-0", 1);
        assertEquals("王五", text(checkout, R.id.wash_order_confirm_name));
        AddressMenuActivity book = openBook(checkout);
        waitFor(() -> texts(root(book), R.id.item_address_name).size() == 2);

        click(row(book, "王五公司"), R.id.item_address_edit);
        Dialog form = dialog();
        assertEquals("王五公司", text(form, R.id.dialog_address_name));
        // Toggling dialog_address_def_ll before saving makes the edited address the default. The
        // flag moves from home to work on the server, in the cached user and in the rows' marks.
        click(form, R.id.dialog_address_def_ll);
        fill(form, "王五公司", "13700000002", "广州市天河区三号");
        waitFor(() -> texts(root(book), R.id.item_address_address).contains("广州市天河区三号"));
        assertEquals(work, server.store.user(user.getId()).get("Defaultaddress").getAsInt());
        assertEquals(work, UserDataManager.newInstance().getUserInfo().getDefaultaddress());
        assertTrue(shown(row(book, "王五公司"), R.id.item_address_def));
        assertFalse(shown(row(book, "王五"), R.id.item_address_def));

        // Deletes the address the checkout is showing, after confirming the alert.
        click(row(book, "王五"), R.id.item_address_del);
        confirmAlert();
        waitFor(() -> toasted("删除成功"));
        assertEquals(1, list("addresses").size());
        // Deleting posts EVENT_ADDRESS_CHOICE with code -1 and the deleted id as an Integer
        // instead of an AddressBean. On that post the checkout clears the name and shows the add
        // prompt again.
        assertEquals(Integer.valueOf(home), posted("EVENT_ADDRESS_CHOICE").getData());
        assertEquals(-1, posted("EVENT_ADDRESS_CHOICE").getCode());
        assertTrue(shown(checkout, R.id.wash_order_confirm_addr_add));
        assertEquals("", text(checkout, R.id.wash_order_confirm_name));
        waitFor(() -> texts(root(book), R.id.item_address_name).size() == 1);
    }
}
