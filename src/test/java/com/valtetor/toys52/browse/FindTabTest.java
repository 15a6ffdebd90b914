/*
 * Tests the Find tab. The first test checks the search hint and a recommended timeline of 21 posts
 * on topic 101: 20 rows load first, and pulling up loads the rest, together with the two goods.
 * The second test taps the header's banner, ad tile and talent row in turn, checks that each opens
 * its screen, and goes back after each. Both tests switch to Find from Main before waiting on
 * anything.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.tabFind.view.fragment.TabFindFragment;

import org.junit.Test;

/** The Find tab: hot keyword hint, header (banner, ad tiles, talents), recommended timeline, search. */
public class FindTabTest extends BrowseTest {

    @Test
    public void hintAndTimelineWithLoadMore() throws Exception {
        String me = register("13700000011", "secret1"), author = register("13700000012", "secret2");
        // Topic 101 is the topic of the posts, the same topic the first banner opens in the other
        // test.
        for (int i = 1; i <= 21; i++) publish(author, "shelf " + i, 101, 0);
        startMain(me);
        host.click(R.id.ll_find);
        // The test waits for the hint and a full first page together, since both load after
        // switching tabs.
        until("the hint and the first page", () -> String.valueOf(((TextView) host.find(R.id.et_search)).getHint()).endsWith("手办")
                && rows(in(TabFindFragment.class, R.id.recycler_view)).size() == 20, 5000);
        TextView search = (TextView) host.find(R.id.et_search);
        assertTrue(search.getText().length() == 0 && search.getHint().toString().endsWith("手办")); // the hint is what shows
        RecyclerView list = in(TabFindFragment.class, R.id.recycler_view);
        assertEquals(20, rows(list).size());
        // Scrolling to position 1 brings post 21 onto the screen so shows can find it.
        list.scrollToPosition(1);
        host.run(100);
        assertTrue(shows("shelf 21"));
        pullUp(in(TabFindFragment.class, R.id.easy_refresh_layout), list);
        until("the next page", () -> rows(list).size() == 23, 5000);
        assertEquals(23, rows(list).size()); // 21 posts and the 2 goods of the data file
        host.click(R.id.ll_search);
        host.runUntilShown("SearchActivity", 2000);
    }

    @Test
    public void headerBannerAdTileAndTalentsOpenTheirScreens() throws Exception {
        String me = register("13700000013", "secret1"), author = register("13700000014", "secret2");
        publish(author, "my first figure", 101, 0);
        startMain(me);
        host.click(R.id.ll_find);
        // The test waits until the banner's first child, the pager that currentPage reads, has
        // pages; tapping earlier would find no current page.
        until("the banner", () -> ((ViewGroup) ((ViewGroup) in(TabFindFragment.class, R.id.banner_layout)).getChildAt(0)).getChildCount() > 0, 5000);
        tap(currentPage(in(TabFindFragment.class, R.id.banner_layout))); // banner 1: topic 101
        host.runUntilShown("TopicDetailActivity", 2000);
        until("the topic", () -> shows("手办"), 5000);
        assertTrue(shows("手办"));
        back();
        host.click(R.id.iv_create_goods); // ad tile 1: topic 102
        host.runUntilShown("TopicDetailActivity", 2000);
        until("the topic", () -> shows("拼装模型"), 5000);
        assertTrue(shows("拼装模型"));
        back();
        RecyclerView talents = in(TabFindFragment.class, R.id.talent_recyclerview);
        // A child view means the talent row has been laid out, so it can be tapped.
        until("the talent listed", () -> talents.getChildCount() > 0, 5000);
        // Exactly one talent is listed.
        assertEquals(1, rows(talents).size());
        tap(talents.getChildAt(0));
        host.runUntilShown("UserInfoActivity", 2000);
        until("the talent's page", () -> shows("玩家0014"), 5000);
        assertTrue(shows("玩家0014"));
        back();
        host.click(R.id.ib_talent_more_rect);
        host.runUntilShown("TabDetailRecomdTalentActivity", 2000);
    }
}
