package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** Mine, fans: who follows me; following one back, unfollowing after confirming, opening a fan's page. */
public class FansListTest extends MemberTest {

    /** My relation to my one fan: 0 none, 2 when we follow each other. */
    private int relation() throws Exception {
        return list(get(token, "v3/relationship/followers", "uid", String.valueOf(me))).get(0).getAsJsonObject()
                .get("relation").getAsInt();
    }

    @Test
    public void followsAFanBackAndOpensTheFansPage() throws Exception {
        startAs("13720000071");
        String fan = register("13720000171", "secret1");
        ok(post(fan, "v3/relationship/follow", "target_id", String.valueOf(me), "type", "0"));
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.fans));
        host.runUntilShown("FansListActivity", 2000);
        host.run(500);
        tapInRow("玩家0171", R.id.follow);
        host.run(500);
        assertEquals(2, relation());
        tapInRow("玩家0171", R.id.follow);
        tap(string(R.string.confirm));
        host.run(500);
        assertEquals(0, relation());
        tapRow("玩家0171");
        host.runUntilShown("UserInfoActivity", 2000);
        assertEquals(myId(fan), host.top().getIntent().getIntExtra("userId", 0));
    }
}
