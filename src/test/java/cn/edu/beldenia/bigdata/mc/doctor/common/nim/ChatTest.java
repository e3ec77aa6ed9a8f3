/*
 * Checks under Robolectric that a recent-contact row on the home screen opens MyP2PMessageActivity
 * for that account, and that the chat screen shows a title bar whose back control closes it.
 * Before each test the store is reset and a login is stored, so both tests start from the same
 * data.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common.nim;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** K10 a chat opens from the message tab; K9 the chat screen (title bar). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // The reset comes before the login, so the login is written into the new state and nothing
        // is carried over from an earlier test.
        Screens.freshStore();
        Screens.storeLogin("13800000002");
    }

    @Test
    public void messageTabOpensChatWithThatAccount() {
        // Sending a message first gives the recent-contacts list a row for this account; the list
        // fills after the tab click, which is why until() waits for a non-empty adapter.
        NimUIKitImpl.sendMessage("user20001", "您好");
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(R.id.ll_grab_sheet).performClick();
        ListView list = home.findViewById(R.id.nim_recent_list);
        Screens.until(() -> list.getAdapter().getCount() > 0);
        // Adapter items are compared with the account string; the loop keeps the last position
        // that matches.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("user20001".equals(list.getAdapter().getItem(i))) row = i;
        }
        // The view is null and the row doubles as the id, which is enough for the list's
        // item-click listener.
        list.performItemClick(null, row, row);
        Intent next = Screens.nextStarted(home);
        assertEquals(MyP2PMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user20001", next.getStringExtra("account"));
        // The chat screen needs a customization extra as well as the account, and the click must
        // supply both.
        assertNotNull(next.getSerializableExtra("customization"));
    }

    /** Opened as ToChatUtil opens it, here for the customer-service account the server names. */
    @Test
    public void chatScreenHasTitleBarThatGoesBack() {
        // The account comes from the first serviceAccounts record whose type is "1", so the test
        // follows whatever id the store holds.
        String accId = Screens.store().find("serviceAccounts", "type", "1").get("accId").getAsString();
        Intent intent = new Intent().putExtra("account", accId)
                .putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        MyP2PMessageActivity chat = Screens.open(MyP2PMessageActivity.class, intent);
        assertEquals(accId, ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // The cast needs the title bar background to be a plain ColorDrawable; any other drawable
        // would throw ClassCastException.
        assertEquals(chat.getResources().getColor(R.color.white),
                ((ColorDrawable) chat.findViewById(R.id.rl_title).getBackground()).getColor());
        assertNotNull(((ImageView) chat.findViewById(R.id.im_left)).getDrawable());
        // The click goes to the ll_left container, not to the im_left image inside it.
        chat.findViewById(R.id.ll_left).performClick();
        assertTrue(chat.isFinishing());
    }
}
