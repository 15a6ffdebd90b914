/*
 * Signs in, has 22 new accounts like one post through the API, then drives the post's page and its
 * likers list. The detail page must show 22 likes, the list must load 20 rows, a pull up must add
 * the last 2, and a refresh must drop back to 20. A follow from one row is checked on the server
 * before the unfollow, which asks for confirmation, and the test ends by opening another liker's
 * page from its row.
 */
package com.valtetor.toys52.ui.article;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.MemberTest;
import com.valtetor.toys52.ui.article.view.adapter.LikeListAdapter;
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout;

import java.io.IOException;

import org.junit.Test;

/** The users who liked a post: all counted on its page, listed page by page, followed and unfollowed from their rows, their pages. */
public class LikeListTest extends MemberTest {

    /**
     * Counts the accounts the signed-in user follows, as the server reports them; the follow steps
     * poll it until it reads 1, then 0.
     */
    private int following() throws IOException {
        return list(get(token, "v3/relationship/following", "uid", String.valueOf(me))).size();
    }

    @Test
    public void listsTheLikersPageByPageAndFollowsOne() throws Exception {
        startAs("13720000031");
        // i runs from 10 to 31, so 22 accounts, 13720000110 to 13720000131, each like the same
        // post.
        for (int i = 10; i <= 31; i++) {
            ok(post(register("137200001" + i, "secret1"), "v3/like/add", "obj_type", "1", "obj_id", String.valueOf(GOODS_POST)));
        }
        DIntent.INSTANCE.showArticleDetailActivity(host.top(), 1, GOODS_POST, null);
        host.runUntilShown("ArticleImgDetailActivity", 3000);
        until("22 likes on the detail page", () -> text(string(R.string.zan_placeholder, "22")) != null, 8000);
        host.click(R.id.ll_zan_list);
        host.runUntilShown("LikeListActivity", 3000);
        until("the first page of likers", () -> text("玩家0131") != null, 8000); // the latest first
        RecyclerView list = (RecyclerView) host.find(R.id.recycler_view);
        // The first page stops at 20 of the 22 likers; the other 2 come only with the pull up
        // below.
        assertEquals(20, list.getAdapter().getItemCount());
        pullUp(host.find(R.id.easy_refresh_layout), list);
        until("all 22 likers", () -> list.getAdapter().getItemCount() == 22, 8000);
        ((EasyRefreshLayout) host.find(R.id.easy_refresh_layout)).refreshData(); // as a pull down does
        until("the first page again", () -> list.getAdapter().getItemCount() == 20, 8000);
        pullUp(host.find(R.id.easy_refresh_layout), list);
        until("all 22 likers again", () -> list.getAdapter().getItemCount() == 22, 8000);
        // Brings the first rows back into view, with a moment to lay them out, before tapping
        // inside one.
        list.scrollToPosition(0);
        host.run(100);

        tapInRow("玩家0131", R.id.follow);
        untilServer("followed", () -> following() == 1, 8000);
        until("the row followed", () -> ((LikeListAdapter) list.getAdapter()).getData().stream()
                .anyMatch(u -> "玩家0131".equals(u.getUser_nick()) && u.isUser_follow()), 8000); // what the next tap reads
        tapInRow("玩家0131", R.id.follow);
        // Unfollowing asks first; the follow above needed no confirmation.
        tap(string(R.string.confirm));
        untilServer("unfollowed", () -> following() == 0, 8000);
        // A tap on the row itself, outside its follow button, opens that liker's page.
        tapRow("玩家0129");
        host.runUntilShown("UserInfoActivity", 2000);
    }
}
