package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.tabFind.view.fragment.TabDetailRecomdTalentFragment;

import org.junit.Test;

import java.util.Collections;

/** All talents: the list, follow, a row opens the profile. */
public class TalentsTest extends BrowseTest {

    @Test
    public void talentListFollowsAndOpensProfiles() throws Exception {
        String me = register("13700000031", "secret1"), author = register("13700000032", "secret2");
        int authorId = myId(author);
        publish(author, "knight on a shelf", 101, 0);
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
        tap(list.getChildAt(0));
        host.runUntilShown("UserInfoActivity", 2000);
    }
}
