/*
 * Tests the Dynamic tab, which a logged-in start opens on. Setup publishes 21 posts by a followed
 * author and one by a stranger. The follow list must then page 20 and then 1 more, with no
 * stranger's post. The test also checks that the header ad opens the topics and that the pager's
 * second page lists the two goods as plain text.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.tabDynamic.view.fragment.FollowListFragment;
import com.valtetor.toys52.ui.tabDynamic.view.fragment.RecomdGoodFragment;

import org.junit.Test;

/** The Dynamic tab: the follow list (its ad header, the timeline of whom I follow, paged) and the goods list. */
public class DynamicTabTest extends BrowseTest {

    @Test
    public void followListShowsTheAdAndFollowedPostsAndGoodsListsTheGoods() throws Exception {
        String me = register("13700000021", "secret1"), author = register("13700000022", "secret2");
        String stranger = register("13700000023", "secret3");
        // Publishing 21 posts fills a 20-row first page and leaves exactly one for the next page.
        for (int i = 1; i <= 21; i++) publish(author, "from followed " + i, 0, 0);
        publish(stranger, "from stranger", 0, 0);
        ok(post(me, "v3/relationship/follow", "target_id", "" + myId(author), "type", "0"));
        startMain(me); // a logged-in start opens on Dynamic
        RecyclerView list = in(FollowListFragment.class, R.id.recycler_view);
        // Post 21, the last one published, must be on the first page.
        until("the first page", () -> rows(list).size() == 20 && shows("from followed 21"), 5000);
        assertEquals(20, rows(list).size());
        assertTrue(shows("from followed 21"));
        pullUp(in(FollowListFragment.class, R.id.easy_refresh_layout), list);
        until("the next page", () -> rows(list).size() == 21, 5000);
        assertEquals(21, rows(list).size()); // the next page after the last row's cursor, no stranger's post
        // Scrolling back to the top brings the list header, where the ad sits, into the layout.
        list.scrollToPosition(0);
        host.run(100);
        View ad = in(FollowListFragment.class, R.id.iv_ad);
        until("the ad", () -> ad.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, ad.getVisibility());
        tap(ad); // ad of position 14: local page 2, the topics
        host.runUntilShown("HotThemeActivity", 2000);
        back();
        ((ViewPager) host.find(R.id.view_pager)).setCurrentItem(1);
        // The second page of the pager is the goods list, which must show 2 rows.
        until("the goods", () -> rows(in(RecomdGoodFragment.class, R.id.recycler_view)).size() == 2, 5000);
        assertEquals(2, rows(in(RecomdGoodFragment.class, R.id.recycler_view)).size());
        // The description must show as plain text, with no closing paragraph tag left in it.
        until("goods rows in plain text", () -> shows("A snap-fit walker with 120 parts.") && !shows("</p>"), 5000);
    }
}
