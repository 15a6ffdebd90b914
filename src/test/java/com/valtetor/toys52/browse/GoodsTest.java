/*
 * Tests the goods-recommend page, which is reached through route type 9 with "4". Another user
 * publishes a plain post, and the list must still hold only the 2 goods. Liking a row is confirmed
 * on the server's cross list. The test then checks that the row's avatar opens the user's profile
 * and that the talents' "more" button opens the full talent list.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.router.RouterUtils;
import com.valtetor.toys52.ui.goods.view.fragment.GoodsRecommendFragment;

import org.junit.Test;

/** Goods recommended (local page 4): the goods timeline, a like on a row, the author's profile, the talents' "more". */
public class GoodsTest extends BrowseTest {

    @Test
    public void goodsTimelineLikesOpensTheProfileAndAllTalents() throws Exception {
        String me = register("13700000101", "secret1");
        // This plain post from another user must not appear among the goods rows.
        publish(register("13700000102", "secret2"), "not goods", 0, 0);
        startMain(me);
        RouterUtils.INSTANCE.judgeJumpType(9, "4", host.top());
        host.runUntilShown("GoodsRecommendActivity", 2000);
        until("the goods", () -> rows(in(GoodsRecommendFragment.class, R.id.recycler_view)).size() == 2, 5000);
        RecyclerView list = in(GoodsRecommendFragment.class, R.id.recycler_view);
        assertEquals(2, rows(list).size());
        // Scrolling to row 1 brings its text and buttons onto the screen before they are tapped.
        list.scrollToPosition(1);
        host.run(100);
        assertTrue(shows("snap-fit walker"));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        tap(row.findViewById(R.id.ll_zan));
        // The test polls the server until the first item of the cross list is liked by this user.
        untilServer("the like", () -> list(get(me, "v3/cross/hao-wu", "offset", "0", "limit", "20")).get(0).getAsJsonObject()
                .getAsJsonObject("item").get("liked_by_me").getAsBoolean(), 5000);
        JsonObject first = list(get(me, "v3/cross/hao-wu", "offset", "0", "limit", "20")).get(0).getAsJsonObject();
        assertTrue(first.getAsJsonObject("item").get("liked_by_me").getAsBoolean());
        // The avatar of the same row opens the author's profile.
        tap(row.findViewById(R.id.civ_avatar));
        host.runUntilShown("UserInfoActivity", 2000);
        back();
        // Scrolling back to the top brings the header, which holds the talents' "more" button,
        // back on screen.
        list.scrollToPosition(0);
        host.run(100);
        host.click(R.id.ib_talent_more_rect);
        host.runUntilShown("TabDetailRecomdTalentActivity", 2000);
    }
}
