package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** Mine, coupons: the tickets I hold, each opening its notice and gate QR code. */
public class BillListTest extends MemberTest {

    @Test
    public void listsMyTicketAndOpensItsDetail() throws Exception {
        startAs("13720000091");
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.bill));
        host.runUntilShown("BillListActivity", 2000);
        host.run(500);
        assertNotNull(text("Hall 3, Expo Centre"));
        tapInRow("Toy fair day pass", R.id.ll_bill);
        host.runUntilShown("BillDetailActivity", 2000);
        host.run(1000);
        assertEquals("Toy fair day pass", ((TextView) host.find(R.id.tv_bill_title)).getText().toString());
        assertEquals("Show the QR code at the gate.", ((TextView) host.find(R.id.tv_remind)).getText().toString().trim());
        ImageView code = (ImageView) host.find(R.id.iv_bill);
        for (int t = 0; t < 3000 && !square(code.getDrawable()); t += 100) host.run(100);
        assertTrue(square(code.getDrawable())); // the whole square code shows, not a strip cut from it
    }

    private static boolean square(Drawable d) {
        return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicWidth() == d.getIntrinsicHeight();
    }
}
