/*
 * Each test builds its accounts and groups through the server API, opens the group tab and drives
 * the group's page and the screens it leads to. The first follows a whole membership: the upload
 * button appears only after joining, a post into the group raises its content count, and quitting
 * from the share panel brings the join button back. The others check the follow toggle in the
 * members header, the request screen a closed group leads to, and an owner removing a member's
 * post with a reason. Server state is read back after the steps through groupPosts, followsOf and
 * joinState.
 */
package com.valtetor.toys52.ui.tabGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.photo.PhotoJobs;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A group's page: header and posts, joining, members (follow one), posting into it, quitting from the share panel. */
public class GroupDetailTest extends PhotoJobs {

    @Test
    public void joinsSeesMembersFollowsOnePostsIntoTheGroupAndQuits() throws Exception {
        String owner = register("13633330001", "secretO"), other = register("13633330002", "secretM");
        String id = group(owner, "Kit builders", 0);
        // The owner posts one 16 px image into the group, so the page has a post and the count
        // starts at 1.
        String file = data(upload(owner, png(16, 16), 0)).get("filename").getAsString();
        ok(post(owner, "v3/album/add", "topic", "0", "collection", "0", "brand", "0", "quanzi", id, "images", file, "text", "owner's kit"));
        // The second account joins the open group, so the members list has someone to follow.
        ok(post(other, "v3/quanzi/apply", "id", id, "apply_explain", ""));
        // One device photo for publishOnePhoto later.
        putPhotos(1);
        String me = signIn("13633330003");
        certify("13633330003", me);
        startMain();
        tap(R.id.ll_group);
        until("group listed", () -> rows().size() == 1, 5000);
        row("Kit builders").performClick();
        host.runUntilShown("GroupDetailActivity", 2000);
        until("posts shown", () -> rows().toString().contains("owner's kit"), 5000);
        until("the group's name shown", () -> "Kit builders".contentEquals(((TextView) shown(R.id.tv_title)).getText()), 5000);
        // Before joining there is no upload button.
        assertNull(shown(R.id.ll_upload));

        tap(R.id.ll_add);
        untilToast(R.string.join_success, 5000);
        assertNotNull(shown(R.id.ll_upload));
        assertEquals(1, joinState(me, id));

        tap(R.id.ll_member_container);
        host.runUntilShown("GroupMemberActivity", 2000);
        // The owner's header, the other member and the user who just joined.
        until("owner and members listed", () -> rows().size() == 3, 5000);
        assertTrue(rows().get(0).contains("玩家0001")); // the owner's header
        row("玩家0002").findViewById(R.id.follow).performClick();
        until("followed", () -> followsOf(me).contains("玩家0002"), 5000);
        tap(R.id.include_left);
        until("back on the group", () -> top().equals("GroupDetailActivity"), 2000);

        tap(R.id.ll_upload);
        publishOnePhoto("into the group");
        // The owner's post and the user's make 2.
        until("posted into the group", () -> groupPosts(me, id) == 2, 8000);

        until("back on the group", () -> top().equals("GroupDetailActivity"), 2000);
        tap(R.id.include_left); // and in again: the page now loads as a member's
        until("back on the tab", () -> top().equals("MainActivity"), 2000);
        tap(R.id.ll_group);
        until("group listed", () -> rows().size() == 1, 5000);
        row("Kit builders").performClick();
        until("the group again", () -> top().equals("GroupDetailActivity") && rows().toString().contains("into the group"), 5000);
        View more = shown(R.id.include_option_right);
        // The more button must be visible and on screen, since the touch below reaches only the
        // view actually at that point.
        assertTrue(more.getAlpha() > 0 && more.getGlobalVisibleRect(new Rect()));
        host.run(500); // the title bar takes one tap per 500 ms
        touch(more); // the panel opens where a person sees its button
        tapText(dialog(), string(R.string.share_quit_community));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(R.string.quit_success, 5000);
        assertNotNull(shown(R.id.ll_add));
        assertEquals(0, joinState(me, id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMembersHeaderShowsAndTogglesMyFollowOfTheOwner() throws Exception {
        String owner = register("13633330008", "secretO");
        // A member joins so the list has a row besides the owner's header; the user follows the
        // owner but does not join.
        ok(post(register("13633330010", "secretM"), "v3/quanzi/apply", "id", group(owner, "Sculptors", 0), "apply_explain", ""));
        String me = signIn("13633330009");
        ok(post(me, "v3/relationship/follow", "target_id", String.valueOf(myId(owner)), "type", "0"));
        startMain();
        tap(R.id.ll_group);
        until("group listed", () -> rows().size() == 1, 5000);
        row("Sculptors").performClick();
        host.runUntilShown("GroupDetailActivity", 2000);
        until("the group's name shown", () -> "Sculptors".contentEquals(((TextView) shown(R.id.tv_title)).getText()), 5000);
        tap(R.id.ll_member_container);
        host.runUntilShown("GroupMemberActivity", 2000);
        // Two rows: the owner's header, showing followed, and the member.
        until("the owner's header, followed", () -> rows().size() == 2
                && showsPicture((ImageView) row("玩家0008").findViewById(R.id.iv_follow), R.mipmap.icon_follow), 5000);
        row("玩家0008").findViewById(R.id.iv_follow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("unfollowed", () -> showsPicture((ImageView) row("玩家0008").findViewById(R.id.iv_follow), R.mipmap.icon_unfollow), 5000);
        assertFalse(followsOf(me).contains("玩家0008"));
        // Following again needs no confirmation, unlike unfollowing.
        row("玩家0008").findViewById(R.id.iv_follow).performClick(); // and followed again
        until("followed again", () -> showsPicture((ImageView) row("玩家0008").findViewById(R.id.iv_follow), R.mipmap.icon_follow), 5000);
        assertTrue(followsOf(me).contains("玩家0008"));
    }

    @Test
    public void aClosedGroupsJoinButtonOpensTheRequestScreen() throws Exception {
        // An open flag of 1 makes the group closed.
        String id = group(register("13633330004", "secretO"), "Painters", 1);
        startLoggedIn("13633330005");
        tap(R.id.ll_group);
        until("group listed", () -> rows().size() == 1, 5000);
        row("Painters").performClick();
        host.runUntilShown("GroupDetailActivity", 2000);
        until("join offered", () -> shown(R.id.ll_add) != null, 5000);
        tap(R.id.ll_add);
        host.runUntilShown("GroupApplyJoinActivity", 2000);
    }

    @Test
    public void theOwnerRemovesAMembersPostFromTheGroupWithAReason() throws Exception {
        String member = register("13633330006", "secretM");
        // No device photos; the provider is still registered, with empty lists.
        putPhotos(0);
        String owner = signIn("13633330007");
        String id = group(owner, "Sculptors", 0);
        ok(post(member, "v3/quanzi/apply", "id", id, "apply_explain", ""));
        String file = data(upload(member, png(16, 16), 0)).get("filename").getAsString();
        ok(post(member, "v3/album/add", "topic", "0", "collection", "0", "brand", "0", "quanzi", id, "images", file, "text", "member's bust"));
        startMain();
        tap(R.id.ll_group);
        until("group listed", () -> rows().size() == 1, 5000);
        row("Sculptors").performClick();
        until("posts shown", () -> rows().toString().contains("member's bust"), 5000);
        row("member's bust").performClick();
        host.runUntilShown("ArticleImgDetailActivity", 2000);
        Fragment post = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Both fields are read by reflection; the menu is opened only once articleDetail and
        // userId are set.
        until("the post and its group loaded", () -> field(post, "articleDetail") != null && field(post, "userId") != null, 5000);
        tap(R.id.ll_right);
        tapText(dialog(), string(R.string.remove_community));
        host.runUntilShown("GroupDetailRemoveMemberActivity", 2000);
        type(R.id.et_desc, "off topic");
        tap(R.id.ll_right);
        untilToast(R.string.remove_member_from_group_detail_success, 5000);
        // The removed post no longer counts: the group's content count is 0.
        assertEquals(0, groupPosts(owner, id));
    }

    /** A finger's tap on the screen at the middle of that view, landing on whatever takes it there. */
    private void touch(View v) {
        // Centre of the view in window coordinates: a 48 x 48 view at (600, 40) gives (624, 64).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = host.top().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Down and up, 50 ms apart, go to the decor view, so whichever view is on top at that
        // point receives them, unlike performClick on the view itself.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click that follows the up be handled.
        host.run(16);
    }

    private int groupPosts(String token, String id) {
        try {
            // Number of posts the server counts in the group; any exception is rethrown as
            // IllegalStateException, so callers need no throws clause.
            return data(get(token, "v3/quanzi/detail", "id", id)).getAsJsonObject("item").get("content_num").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String followsOf(String token) {
        try {
            // First page of up to 20 accounts the user follows, as text, so a nick can be found
            // with contains.
            return list(get(token, "v3/relationship/following", "page", "1", "page_size", "20", "uid", String.valueOf(myId(token)))).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
