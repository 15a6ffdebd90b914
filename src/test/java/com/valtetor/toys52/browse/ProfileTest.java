/*
 * Drives another user's profile through the app, using accounts and posts that BrowseTest's
 * helpers create. The author publishes one post into a collection and one outside any collection,
 * and the viewer opens the author's page directly. The first test follows and then unfollows
 * through the header button, checking both the button's text and the viewer's following list. It
 * then walks from the profile menu into the content list and the album list, down to the single
 * album's one post, and backs out level by level. The second test seeds 21 collections to check
 * that the album list shows a first page of 20 and loads the rest on a pull-up.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.album.view.fragment.AlbumDetailFragment2;
import com.valtetor.toys52.ui.album.view.fragment.UserAlbumFragment;
import com.valtetor.toys52.ui.prototypeContest.view.fragment.MyContentFragment;
import com.valtetor.toys52.ui.user.view.fragment.UserInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Another user's profile: posts, follow and unfollow, and the menu's content and albums down to an album's posts. */
public class ProfileTest extends BrowseTest {

    @Test
    public void profileFollowsAndLeadsToContentAlbumsAndAnAlbumsPosts() throws Exception {
        String me = register("13700000061", "secret1"), author = register("13700000062", "secret2");
        // The collection id is passed to publish below. A last argument of 0 keeps a post outside
        // any collection, so the profile lists two posts while the album holds only "in the
        // shelf".
        int authorId = myId(author), shelf = collection(author, "Knight shelf");
        publish(author, "in the shelf", 101, shelf);
        publish(author, "loose figure", 102, 0);
        startMain(me);
        // The profile is opened on the author's id rather than reached through the feed, so the
        // test does not depend on what the home list shows.
        DIntent.INSTANCE.showUserInfoActivity(host.top(), authorId);
        host.runUntilShown("UserInfoActivity", 2000);
        // the header's name: the follow button acts on the user info it comes with
        until("the author and the posts", () -> "玩家0062".contentEquals(((TextView) in(UserInfoFragment.class, R.id.tv_user_name)).getText())
                && rows(in(UserInfoFragment.class, R.id.recycler_view)).size() == 2, 5000);
        assertEquals(2, rows(in(UserInfoFragment.class, R.id.recycler_view)).size());
        host.click(R.id.ll_follow_container);
        until("followed", () -> host.top().getString(R.string.followed).contentEquals(((TextView) in(UserInfoFragment.class, R.id.tv_follow)).getText()), 5000);
        // An empty suffix reads the user ids the viewer follows. SearchTest and TopicTest pass
        // "-collection" and "-topic" to read the other kinds.
        assertEquals(Collections.singletonList(authorId), following(me, ""));
        assertEquals(host.top().getString(R.string.followed), ((TextView) in(UserInfoFragment.class, R.id.tv_follow)).getText().toString());
        host.click(R.id.ll_follow_container); // the button's state is the one the tap acts on: unfollow, once confirmed
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's list is checked before the button, so the next wait covers only the UI
        // catching up with a change that has already been stored.
        untilServer("unfollowed", () -> following(me, "").isEmpty(), 5000);
        until("unfollowed on the button", () -> !host.top().getString(R.string.followed).contentEquals(((TextView) in(UserInfoFragment.class, R.id.tv_follow)).getText()), 5000);

        host.click(R.id.ll_content);
        host.runUntilShown("MyContentActivity", 2000);
        // The content list counts both posts, including the one inside the collection.
        until("the content", () -> rows(in(MyContentFragment.class, R.id.recycler_view)).size() == 2, 5000);
        assertEquals(2, rows(in(MyContentFragment.class, R.id.recycler_view)).size());
        // Returning to the profile is needed because the album entry is on the profile's menu.
        back();
        host.click(R.id.ll_album);
        host.runUntilShown("UserAlbumActivity", 2000);
        RecyclerView albums = in(UserAlbumFragment.class, R.id.recycler_view);
        // A laid-out child is required as well as the adapter data, because tap works on the row
        // view at position 0.
        until("the album", () -> rows(albums).size() == 1 && albums.getChildCount() > 0, 5000);
        assertEquals(1, rows(albums).size());
        tap(albums.getChildAt(0));
        host.runUntilShown("AlbumDetailActivity", 2000);
        // Only the post published into the collection belongs here, so one row is expected.
        until("the album's post", () -> rows(in(AlbumDetailFragment2.class, R.id.recycler_view)).size() == 1 && shows("in the shelf"), 5000);
        assertEquals(1, rows(in(AlbumDetailFragment2.class, R.id.recycler_view)).size());
        assertTrue(shows("in the shelf"));
        back();
        // The two backs close the album detail and the album list, leaving the profile on top so
        // its own back arrow can be checked.
        back();
        backArrowCloses(in(UserInfoFragment.class, R.id.include_left2));
    }

    @Test
    public void albumsLoadTheirNextPage() throws Exception {
        String me = register("13700000063", "secret1"), author = register("13700000064", "secret2");
        // 21 is one more than a first page of 20, so the second page should bring exactly one
        // album.
        for (int i = 0; i < 21; i++) {
            collection(author, "shelf " + i);
        }
        startMain(me);
        DIntent.INSTANCE.showUserAlbumActivity(host.top(), myId(author));
        host.runUntilShown("UserAlbumActivity", 2000);
        RecyclerView albums = in(UserAlbumFragment.class, R.id.recycler_view);
        until("the first page", () -> albums.getAdapter().getItemCount() == 20, 5000);
        assertEquals(20, albums.getAdapter().getItemCount());
        // The pull-up on the refresh layout is what asks for the next page. Without it, the count
        // stays at 20.
        pullUp((android.view.ViewGroup) host.find(R.id.easy_refresh_layout), albums);
        until("the next page", () -> albums.getAdapter().getItemCount() == 21, 5000);
        assertEquals(21, albums.getAdapter().getItemCount());
    }
}
