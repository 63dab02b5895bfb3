package com.talvilia.box.blind.home;

import android.content.Intent;
import android.view.View;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.function.home.box.BoxOneLoadingActivity;
import com.talvilia.box.blind.ui.function.home.patch.PatchBoxActivity;
import com.talvilia.box.blind.ui.function.home.patch.PatchDetailsActivity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.SPHelp;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** The fragment ("patch") box: its goods, opening with the opens left, sharing for more, goods details. */
public class PatchBoxTest extends HomeAreaSupport {

    private PatchBoxActivity patch() {
        PatchBoxActivity a = start(PatchBoxActivity.class, intent(PatchBoxActivity.class)
                .putExtra("todo", 0).putExtra("patchBox", box(7)));
        waitFor(() -> a.getPresenter().getAdapter().getCount() == 2);
        return a;
    }

    private static String badge(PatchBoxActivity a) {
        View b = a.findViewById(R.id.patch_details_num);
        // A hidden badge gives "" instead of its stale text, so a wait can treat no opens left as
        // an empty string.
        return b.getVisibility() == View.VISIBLE ? ((android.widget.TextView) b).getText().toString() : "";
    }

    @Test
    public void showsGoodsAndOpensLeft() {
        loggedIn("13900000501");
        PatchBoxActivity a = patch();
        assertEquals("碎片拼图盒", text(a, R.id.view_patch_box_name));
        assertEquals("熊猫拼图摆件", a.getPresenter().getAdapter().getItem(0).getName());
        waitFor(() -> badge(a).equals("1"));
        a.findViewById(R.id.patch_box_rule).performClick();
        assertEquals(3, nextStarted(WebViewCommonActivity.class).getIntExtra("todo", 0));
        a.findViewById(R.id.patch_box_sound).performClick();
        // From the default of 0, one click on the sound button leaves SP_MUSIC_BGM at 1.
        assertEquals(1, (int) (Integer) SPHelp.getUserParam("SP_MUSIC_BGM", 0));
        // A cabinet event finishes this screen.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CABINET"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void openingUsesAnOpen() {
        String uid = loggedIn("13900000502").getId();
        List<EventBusEntity> events = events();
        PatchBoxActivity a = patch();
        waitFor(() -> badge(a).equals("1"));
        a.findViewById(R.id.patch_details_open).performClick();
        Intent result = waitStarted(BoxOneLoadingActivity.class);
        assertEquals(7, ((CabinetBean) result.getSerializableExtra("boxOpenBean")).getBoxtype());
        // One open stores exactly one block for the user on the server.
        assertEquals(1, server.store.list(uid, "blocks").size());
        BoxOneLoadingActivity opened = start(BoxOneLoadingActivity.class, result);
        // Time is advanced so the loading screen has shown its result row before it is checked.
        idle(2);
        assertTrue(opened.findViewById(R.id.box_one_loading_result_ll).isShown());
        assertTrue(text(opened, R.id.box_one_loading_block_name).contains("碎片"));
        assertNotNull(last(events, "EVENT_GENGXIN_CABINET"));
        waitFor(() -> badge(a).isEmpty());
        // With the badge empty, a second open is refused with the share_tv6 toast instead of
        // starting a draw.
        a.findViewById(R.id.patch_details_open).performClick();
        assertEquals(a.getString(R.string.share_tv6), toast());
    }

    @Test
    public void sharingEarnsAnOpen() {
        String uid = loggedIn("13900000503").getId();
        PatchBoxActivity a = patch();
        String shared = a.getString(R.string.wx_share_tv1);
        waitFor(() -> badge(a).equals("1"));
        a.findViewById(R.id.patch_details_share).performClick();
        DialogShare share = waitShowing(DialogShare.class);
        assertEquals(a.getString(R.string.share_tv9), text(share, R.id.dialog_share_title));
        // WeChat's answer to the share, as its callback screen posts it
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("SHARE_WX").setData(shared).setData2("webpage2"));
        assertFalse(share.isShowing());
        waitFor(() -> badge(a).equals("2"));
        assertEquals(1, state(uid).get("patchShares").getAsInt());
    }

    @Test
    public void goodsTapShowsItsFragments() {
        loggedIn("13900000504");
        PatchBoxActivity a = patch();
        // The first goods row starts PatchDetailsActivity, which is then created from that intent
        // to read the goods name.
        clickItem(a.getListView().getRecyclerView(), 0);
        PatchDetailsActivity details = start(PatchDetailsActivity.class, waitStarted(PatchDetailsActivity.class));
        assertEquals("熊猫拼图摆件", text(details, R.id.patch_goods_details_name));
    }
}
