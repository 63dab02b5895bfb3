/*
 * Checks that the messages a user received stay listed from the device. Each call to notices opens
 * the notices screen, reads every row title of its type-0 list and destroys the screen, so
 * repeated calls each load afresh. Visiting again after the server has already sent its messages,
 * or as another user, must still list the expected two.
 */
package com.talvilia.box.blind.shell;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.msg.NotifyListFragment;
import com.talvilia.box.blind.ui.function.mine.msg.NotifyMenuActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The messages a user received are kept on the device, per user, newest first (db.DB). */
public class LocalMessagesTest extends ShellBase {

    /** The notices tab: its rows' titles once the list has settled. */
    private String[] notices() {
        NotifyMenuActivity screen = start(NotifyMenuActivity.class);
        waitFor(() -> screen.findViewById(R.id.easy_recycler) != null);
        settle();
        NotifyListFragment notices = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The notices list is the NotifyListFragment of type 0; the screen holds other
            // fragments as well.
            if (f instanceof NotifyListFragment && ((NotifyListFragment) f).getType() == 0) {
                notices = (NotifyListFragment) f;
            }
        }
        RecyclerView rows = ((EasyRecyclerView) notices.getView().findViewById(R.id.easy_recycler)).getRecyclerView();
        // list and at are final copies so the lambdas below can capture them.
        NotifyListFragment list = notices;
        // Rows arrive asynchronously, so titles are read only once the adapter is non-empty and
        // each holder is bound.
        waitFor(() -> list.getPresenter().getAdapter().getCount() > 0);
        String[] titles = new String[notices.getPresenter().getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            int at = i;
            waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            titles[i] = ((TextView) row.findViewById(R.id.item_notify_title)).getText().toString();
        }
        // Destroying the screen makes the next call start a fresh one that loads its list again.
        destroy(screen);
        return titles;
    }

    @Test
    public void receivedMessagesStayListedForTheirUserOnly() {
        loggedIn("13800007001");
        String[] first = notices();
        assertEquals("开盒小贴士", first[0]);
        assertEquals("欢迎加入", first[1]);
        assertEquals(2, first.length);
        // the server sends each message once: the second visit lists them from the device
        assertEquals(2, notices().length);

        // A second user is expected to see two messages, not four, so the first user's stored ones
        // are not listed for them.
        loggedIn("13800007002");
        assertEquals(2, notices().length);
    }
}
