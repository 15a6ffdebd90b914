/*
 * Tests the fans list reached from the Mine tab against the test server. In the first test a new
 * user follows the member. The member follows back from the row, unfollows after the confirm
 * dialog, and opens the fan's profile, with each relation change checked on the server. The second
 * test registers 21 fans and checks that 20 load first and the 21st after a pull up.
 */
package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** Mine, fans: who follows me; following one back, unfollowing after confirming, opening a fan's page. */
public class FansListTest extends MemberTest {

    /** My relation to my one fan: 0 none, 2 when we follow each other. */
    private int relation() throws Exception {
        // Reads the first follower's relation, the only follower in the first test.
        return list(get(token, "v3/relationship/followers", "uid", String.valueOf(me))).get(0).getAsJsonObject()
                .get("relation").getAsInt();
    }

    @Test
    public void followsAFanBackAndOpensTheFansPage() throws Exception {
        startAs("13720000071");
        String fan = register("13720000171", "secret1");
        // Following with type 0 and the member's id makes the new user a fan.
        ok(post(fan, "v3/relationship/follow", "target_id", String.valueOf(me), "type", "0"));
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.fans));
        host.runUntilShown("FansListActivity", 2000);
        until("the fan listed", () -> text("玩家0171") != null, 5000);
        // Following back needs no confirmation; the second tap below, an unfollow, does.
        tapInRow("玩家0171", R.id.follow);
        // Relation 2 means both users now follow each other.
        untilServer("followed back", () -> relation() == 2, 5000);
        assertEquals(2, relation());
        tapInRow("玩家0171", R.id.follow);
        tap(string(R.string.confirm));
        untilServer("unfollowed", () -> relation() == 0, 5000);
        assertEquals(0, relation());
        tapRow("玩家0171");
        host.runUntilShown("UserInfoActivity", 2000);
        // The profile gets the fan's numeric id in the userId extra; 0 would mean the extra is
        // absent.
        assertEquals(myId(fan), host.top().getIntent().getIntExtra("userId", 0));
    }

    @Test
    public void theNextPageFollowsTheFirst() throws Exception {
        startAs("13720000072");
        for (int i = 0; i < 21; i++) {
            // The mobiles run from 13721000110 to 13721000130, so each of the 21 fans is a
            // separate user.
            ok(post(register("137210001" + (10 + i), "secret1"), "v3/relationship/follow", "target_id", String.valueOf(me), "type", "0"));
        }
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.fans));
        host.runUntilShown("FansListActivity", 2000);
        RecyclerView list = (RecyclerView) host.find(R.id.recycler_view);
        // 20 rows fill the first page, so the 21st fan needs a second request.
        until("the first page", () -> list.getAdapter().getItemCount() == 20, 5000);
        assertEquals(20, list.getAdapter().getItemCount());
        // Pulling up on the refresh layout asks for the next page.
        pullUp(host.find(R.id.easy_refresh_layout), list);
        until("the next page", () -> list.getAdapter().getItemCount() == 21, 5000);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
