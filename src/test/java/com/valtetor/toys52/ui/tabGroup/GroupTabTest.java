/*
 * Checks the Group tab against the test server. An owner makes one open and one closed group. A
 * second user, signed in on the device, joins the open group straight from its row and filters to
 * their own groups. That user then applies to the closed group through the request screen. Each
 * result is read back from the server as well as from the rows. A second application to the same
 * group must be refused, with the request screen left on top.
 */
package com.valtetor.toys52.ui.tabGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Group tab: recommended and my groups, joining an open group from the list, applying to a closed one. */
public class GroupTabTest extends ScreenJobs {

    @Test
    public void listsGroupsJoinsAnOpenOneAndAppliesToAClosedOne() throws Exception {
        String owner = register("13611110001", "secretO");
        // Open flag 0 lets a tap join at once, and 1 makes the group need the owner's approval.
        String open = group(owner, "Kit builders", 0), closed = group(owner, "Painters", 1);
        String me = startLoggedIn("13611110002");
        tap(R.id.ll_group);
        until("both groups listed", () -> rows().size() == 2, 5000);
        String join = string(R.string.apply_join_community);
        assertTrue(texts(row("Kit builders")).contains(join) && texts(row("Painters")).contains(join));

        // The row's join label is the tap target for both groups; only the closed one leads to the
        // request screen.
        row("Kit builders").findViewById(R.id.tv_avatar_bottom_desc).performClick();
        untilToast(R.string.join_success, 5000);
        until("the row joined", () -> texts(row("Kit builders")).contains(string(R.string.already_join)), 5000);
        // State 1 confirms the server now counts the user as a member.
        assertEquals(1, joinState(me, open));

        tap(R.id.bt_my);
        until("only my group listed", () -> rows().size() == 1, 5000);
        assertTrue(rows().get(0).contains("Kit builders"));

        tap(R.id.bt_all);
        until("all groups again", () -> rows().size() == 2, 5000);
        row("Painters").findViewById(R.id.tv_avatar_bottom_desc).performClick();
        host.runUntilShown("GroupApplyJoinActivity", 2000);
        type(R.id.et_desc, "I paint too");
        tap(R.id.ll_right);
        until("back on the tab", () -> top().equals("MainActivity"), 5000);
        // Main is already back on top here, so the toast should already be the latest one; only a
        // short wait is allowed.
        untilToast(R.string.group_apply_join_success, 100);
        // The newest message in the owner's list should be this request, carrying the closed
        // group's id and the typed text.
        JsonObject notice = list(get(owner, "v3/quanzi/message", "offset", "0", "limit", "20")).get(0).getAsJsonObject();
        assertEquals(closed, notice.get("quanzi_id").getAsString());
        assertEquals("I paint too", notice.get("message").getAsString());
        // State 0 shows that applying to a closed group does not make the user a member.
        assertEquals(0, joinState(me, closed));

        until("the list again", () -> rows().size() == 2, 5000);
        row("Painters").findViewById(R.id.tv_avatar_bottom_desc).performClick(); // asking twice is refused
        until("the request screen again", () -> top().equals("GroupApplyJoinActivity"), 2000);
        tap(R.id.ll_right);
        // The refusal is matched by its literal text, read from the latest toast.
        until("the refusal shown", () -> "已提交申请，请等待圈主审核".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("GroupApplyJoinActivity", top());
    }
}
