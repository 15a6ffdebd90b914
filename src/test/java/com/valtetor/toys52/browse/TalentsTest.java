/*
 * Opens the recommended-talent list directly, follows the one listed author through the row's
 * button and checks the server's following list. It then taps the row's first thumbnail, checks
 * that the post detail opens on the author's post id, and finally opens the author's profile from
 * the row itself.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.tabFind.view.fragment.TabDetailRecomdTalentFragment;

import org.junit.Test;

import java.util.Collections;

/** All talents: the list, follow, a thumbnail opens its post, a row opens the profile. */
public class TalentsTest extends BrowseTest {

    @Test
    public void talentListFollowsAndOpensProfiles() throws Exception {
        String me = register("13700000031", "secret1"), author = register("13700000032", "secret2");
        int authorId = myId(author);
        // The returned post id is compared with the id the detail screen receives.
        int post = publish(author, "knight on a shelf", 101, 0);
        startMain(me);
        DIntent.INSTANCE.showRecommendTalentActivity(host.top());
        host.runUntilShown("TabDetailRecomdTalentActivity", 2000);
        RecyclerView list = in(TabDetailRecomdTalentFragment.class, R.id.recycler_view);
        until("the talent listed", () -> rows(list).size() == 1 && list.getChildCount() > 0, 5000);
        assertEquals(1, rows(list).size());
        View row = list.getChildAt(0);
        tap(row.findViewById(R.id.tv_follow));
        untilServer("the talent followed", () -> following(me, "").equals(Collections.singletonList(authorId)), 5000);
        assertEquals(Collections.singletonList(authorId), following(me, ""));
        tap(list.getChildAt(0).findViewById(R.id.iv_img_txt_first_view));
        host.runUntilShown("ArticleImgDetailActivity", 2000);
        // -1 is the default when the extra is missing, and post ids are not -1, so a missing extra
        // fails.
        assertEquals(post, host.top().getIntent().getIntExtra(Constants.IntentName.INSTANCE.getDETAIL_ID(), -1));
        until("the post shown", () -> shows("knight on a shelf"), 5000);
        back();
        tap(list.getChildAt(0));
        host.runUntilShown("UserInfoActivity", 2000);
    }
}
