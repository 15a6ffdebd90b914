/*
 * Tests the topic screens. Two posts are published to topic 103, and type 9 with index 2 opens the
 * hot and new lists. The hot tab must lead with "盲盒" and the new tab with "潮玩". Opening the first
 * hot topic shows its two posts, and following it reveals the upload entry and stores topic 103 in
 * the viewer's topic follows. The last checks are on layout: the header, back arrow and list must
 * be on screen, and the follow button's text must differ in color from its background. first()
 * reads the leading topic of whichever list is shown, and the waits poll it.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.bean.responsebean.TopicResponseBean;
import com.valtetor.toys52.common.utils.router.RouterUtils;
import com.valtetor.toys52.ui.topic.view.fragment.HotNewestThemeFragment;
import com.valtetor.toys52.ui.topic.view.fragment.TopicDetailFragment;

import org.junit.Test;

import java.util.Collections;

/** Topics: hot and new lists, a topic's page with its timeline, following a topic. */
public class TopicTest extends BrowseTest {

    @Test
    public void hotAndNewListsOpenTheTopicWhichShowsItsPostsAndCanBeFollowed() throws Exception {
        String me = register("13700000051", "secret1"), author = register("13700000052", "secret2");
        publish(author, "blind box haul", 103, 0);
        publish(author, "blind box shelf", 103, 0);
        startMain(me);
        RouterUtils.INSTANCE.judgeJumpType(9, "2", host.top());
        host.runUntilShown("HotThemeActivity", 2000);
        // first() returns null while the list is empty, so the wait simply polls until the hot
        // data arrives.
        until("the hot topics", () -> "盲盒".equals(first()), 5000);
        RecyclerView hot = in(HotNewestThemeFragment.class, R.id.recycler_view);
        assertEquals("盲盒", ((TopicResponseBean) rows(hot).get(0)).getItem().getTopic_name()); // most content first
        // tv_send switches to the newest list and tv_receive switches back to the hot one.
        host.click(R.id.tv_send);
        until("the newest topics", () -> "潮玩".equals(first()), 5000);
        assertEquals("潮玩", ((TopicResponseBean) rows(in(HotNewestThemeFragment.class, R.id.recycler_view)).get(0))
                .getItem().getTopic_name()); // newest first
        host.click(R.id.tv_receive);
        host.run(300);
        // The list is looked up again after switching back, so the tap goes to the list now shown.
        hot = in(HotNewestThemeFragment.class, R.id.recycler_view);
        // findViewHolderForAdapterPosition returns a holder only for a laid-out position, which
        // the run above allows for.
        tap(hot.findViewHolderForAdapterPosition(0).itemView);
        host.runUntilShown("TopicDetailActivity", 2000);
        until("the topic and its posts", () -> shows("盲盒") && rows(in(TopicDetailFragment.class, R.id.recycler_view)).size() == 2, 5000);
        assertTrue(shows("盲盒"));
        assertEquals(2, rows(in(TopicDetailFragment.class, R.id.recycler_view)).size()); // its posts
        // The upload entry is hidden before the user follows the topic, and following it is what
        // makes it visible.
        assertEquals(View.GONE, in(TopicDetailFragment.class, R.id.ll_upload).getVisibility());
        host.click(R.id.ll_follow_container);
        until("followed", () -> in(TopicDetailFragment.class, R.id.ll_upload).getVisibility() == View.VISIBLE, 5000);
        assertEquals(Collections.singletonList(103), following(me, "-topic"));
        assertEquals(View.VISIBLE, in(TopicDetailFragment.class, R.id.ll_upload).getVisibility()); // followers may publish to it
        for (int id : new int[] {R.id.include_arrow_left, R.id.iv_header, R.id.recycler_view}) {
            // getGlobalVisibleRect returns true when some part of the view is visible on screen.
            assertTrue(in(TopicDetailFragment.class, id).getGlobalVisibleRect(new Rect())); // on screen above the footer
        }
        View follow = in(TopicDetailFragment.class, R.id.ll_follow_container);
        // The cast assumes the button's background is a plain color. Equal background and text
        // colors would fail this check.
        assertNotEquals(((ColorDrawable) follow.getBackground()).getColor(),
                ((TextView) follow.findViewById(R.id.tv_follow)).getCurrentTextColor()); // "Following" readable
    }

    /** The name of the first topic the shown list holds, or null. */
    private String first() {
        java.util.List<?> topics = rows(in(HotNewestThemeFragment.class, R.id.recycler_view));
        return topics.isEmpty() ? null : ((TopicResponseBean) topics.get(0)).getItem().getTopic_name();
    }
}
