/*
 * Follows a coupon from the Mine tab. The bill row's badge shows a dot for the member's new
 * ticket, and the list shows the ticket as unused. The detail screen shows its title, reminder and
 * a square QR code. After backing out of both screens the badge must be gone. The badge is read
 * through reflection on MineItemView's qbadge field and QBadgeView's mNumber.
 */
package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.bean.local.enumtype.MineItemPosType;
import com.valtetor.toys52.ui.MemberTest;
import com.valtetor.toys52.ui.widgets.MineItemView;
import com.valtetor.toys52.ui.widgets.MineItemViewContainer;

import org.junit.Test;

import java.lang.reflect.Field;

import q.rorbin.badgeview.QBadgeView;

/** Mine, coupons: the badge of a new ticket until the list is read, the tickets I hold, unused, each opening its notice and gate QR code. */
public class BillListTest extends MemberTest {

    @Test
    public void listsMyTicketAndOpensItsDetail() throws Exception {
        startAs("13720000091");
        host.click(R.id.con_mine);
        // A value of -1 is a dot, not a count, marking the unread ticket.
        until("the new ticket's badge", () -> billBadge() == -1, 5000);
        tap(string(R.string.bill));
        host.runUntilShown("BillListActivity", 2000);
        until("the ticket listed", () -> text("Hall 3, Expo Centre") != null, 5000);
        assertNotNull(text(string(R.string.status_unuse)));
        tapInRow("Toy fair day pass", R.id.ll_bill);
        host.runUntilShown("BillDetailActivity", 2000);
        // Gives the detail screen a second to fill its fields before they are read.
        host.run(1000);
        assertEquals("Toy fair day pass", ((TextView) host.find(R.id.tv_bill_title)).getText().toString());
        // trim allows for whitespace around the reminder text.
        assertEquals("Show the QR code at the gate.", ((TextView) host.find(R.id.tv_remind)).getText().toString().trim());
        ImageView code = (ImageView) host.find(R.id.iv_bill);
        // A drawable 300 wide and 300 high passes, while a 300 by 80 strip fails.
        until("the whole square code shown, not a strip cut from it", () -> square(code.getDrawable()), 5000);
        host.top().finish();
        host.run(300);
        // Finishing the detail screen returns to the list, whose own back arrow must be visible.
        assertTrue(host.find(R.id.iv_left).isShown()); // the list's own way back
        // Leaving the list through its title bar is what should clear the badge.
        host.click(R.id.include_left);
        host.run(300);
        until("the badge cleared once the list was read", () -> billBadge() == 0, 5000);
    }

    private static boolean square(Drawable d) {
        // A zero width fails, so an empty or unsized drawable never counts as square.
        return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicWidth() == d.getIntrinsicHeight();
    }

    /** What the bill row's badge shows: -1 a dot, 0 nothing. */
    private int billBadge() {
        MineItemView row = ((MineItemViewContainer) host.find(R.id.mine_item_container)).getItemView(MineItemPosType.TYPE_BILL);
        try {
            Field badge = MineItemView.class.getDeclaredField("qbadge"), number = QBadgeView.class.getDeclaredField("mNumber");
            badge.setAccessible(true);
            number.setAccessible(true);
            // A row that never made its badge counts as 0, the same as a cleared one.
            return badge.get(row) == null ? 0 : number.getInt(badge.get(row));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
