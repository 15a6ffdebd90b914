/*
 * Opens two users' group pages through DIntent and checks which tabs each shows. The first user is
 * given role 1 on the server, owns one open group and has joined another. The signed-in user has
 * joined only that other group. The first page starts on created groups and offers a joined tab
 * but no create button. The signed-in user's own page lists only joined groups and has no bt_all
 * switch.
 */
package com.valtetor.toys52.ui.tabGroup;

import static org.junit.Assert.assertNull;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.DIntent;

import org.junit.Test;

/** A user's groups from the profile menu: created and joined tabs for a talent, only joined for others. */
public class UserGroupTest extends ScreenJobs {

    @Test
    public void showsATalentsCreatedAndJoinedGroupsAndOnlyJoinedOnesOfAPlainUser() throws Exception {
        String talent = register("13655550001", "secretT"), other = register("13655550002", "secretO");
        // Role 1 marks the first user as a talent, whose page is expected to start on created
        // groups.
        server.grantRole("13655550001", 1);
        group(talent, "Resin club", 0);
        String joined = group(other, "Kit builders", 0);
        // An empty explanation is enough, since the group is open and the request takes effect at
        // once.
        ok(post(talent, "v3/quanzi/apply", "id", joined, "apply_explain", ""));
        String me = startLoggedIn("13655550003");
        ok(post(me, "v3/quanzi/apply", "id", joined, "apply_explain", ""));

        DIntent.INSTANCE.showUserGroupActivity(host.top(), myId(talent));
        host.runUntilShown("UserGroupActivity", 2000);
        until("created groups", () -> rows().size() == 1 && rows().get(0).contains("Resin club"), 5000);
        // bt_create must stay hidden because the page belongs to someone other than the signed-in
        // user.
        until("no create button on another's page", () -> shown(R.id.bt_create) == null, 5000);
        tap(R.id.bt_my);
        until("joined groups", () -> rows().size() == 1 && rows().get(0).contains("Kit builders"), 5000);
        tap(R.id.iv_back);
        until("closed", () -> top().equals("MainActivity"), 2000);

        DIntent.INSTANCE.showUserGroupActivity(host.top(), myId(me));
        // The page opens on joined groups here, so the single row must be the joined group.
        until("my joined groups", () -> top().equals("UserGroupActivity") && rows().size() == 1
                && rows().get(0).contains("Kit builders"), 5000);
        // Without a created tab, the bt_all switch is not shown at all.
        assertNull(shown(R.id.bt_all));
    }
}
