package com.valtetor.toys52.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** The users who liked a post: page by page, followed and unfollowed from their rows, their pages. */
public class LikeListTest extends MemberTest {

    private int following() throws Exception {
        return list(get(token, "v3/relationship/following", "uid", String.valueOf(me))).size();
    }

    @Test
    public void listsTheLikersPageByPageAndFollowsOne() throws Exception {
        startAs("13720000031");
        for (int i = 10; i <= 30; i++) {
            ok(post(register("137200001" + i, "secret1"), "v3/like/add", "obj_type", "1", "obj_id", String.valueOf(GOODS_POST)));
        }
        DIntent.INSTANCE.showLikeListActivity(host.top(), 1, GOODS_POST, "21");
        host.runUntilShown("LikeListActivity", 3000);
        host.run(500);
        RecyclerView list = (RecyclerView) host.find(R.id.recycler_view);
        assertNotNull(text("玩家0130")); // the latest first
        assertEquals(20, list.getAdapter().getItemCount());
        pullUp(host.find(R.id.easy_refresh_layout), list);
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        host.run(100);

        tapInRow("玩家0130", R.id.follow);
        host.run(500);
        assertEquals(1, following());
        tapInRow("玩家0130", R.id.follow);
        tap(string(R.string.confirm));
        host.run(500);
        assertEquals(0, following());
        tapRow("玩家0129");
        host.runUntilShown("UserInfoActivity", 2000);
    }
}
