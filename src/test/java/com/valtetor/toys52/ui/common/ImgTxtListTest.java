/*
 * Each test signs in and makes a second account with two albums: Theirs, which gets one comment,
 * and Quiet, which gets none. It also makes one album of the user's own, Mine, then opens the Find
 * tab and waits for the rows. From there the tests tap the parts of a row: the heart likes and
 * unlikes, and the comment, picture, avatar and row itself open their screens. The follow button
 * follows and, after a confirm, unfollows, and the author's edit menu deletes. After each change,
 * server state is polled before the row's view is checked.
 */
package com.valtetor.toys52.ui.common;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.ui.MemberTest;


import org.junit.Test;

/** What every image-text list lets a user do with a row, played on the Find tab. */
public class ImgTxtListTest extends MemberTest {
    /**
     * Token of the second account made by start; it owns Theirs and Quiet.
     */
    private String other;
    /**
     * Id of the Theirs post, used as obj_id with obj_type 2 when counting its likes.
     */
    private int theirs;

    private void start(String mobile) throws Exception {
        startAs(mobile);
        // Derives a distinct mobile for the other account by putting 9 at index 7: 13720000041
        // becomes 13720009041.
        other = register("1" + mobile.substring(1, 7) + "9" + mobile.substring(8), "secret1");
        theirs = albumBy(other, "Theirs", 2);
        albumBy(other, "Quiet");
        ok(post(other, "v3/comment/add", "object_id", String.valueOf(theirs), "object_type", "2", "comment_content", "hi", "parent_id", "0"));
        albumBy(token, "Mine");
        host.click(R.id.ll_find);
        until("the rows", () -> text("Theirs") != null && text("Mine") != null, 8000);
    }


    /**
     * Closes the screen on top and lets 300 ms run, so the list is showing again before the next
     * tap.
     */
    private void back() {
        host.top().finish();
        host.run(300);
    }

    @Test
    public void aRowOpensItsDetailCommentsGalleryAndAuthorAndItsHeartLikes() throws Exception {
        start("13720000041");
        tapInRow("Theirs", R.id.ll_zan);
        // The server's like count for Theirs goes from 0 to 1 on the first tap and back to 0 on
        // the second; the row's counter is checked after each.
        untilServer("liked", () -> data(get(null, "v3/like/users", "obj_type", "2", "obj_id", String.valueOf(theirs))).get("count").getAsInt() == 1, 8000);
        until("the like shown", () -> "1".contentEquals(((TextView) rowView("Theirs", R.id.tv_zan)).getText()), 8000);
        tapInRow("Theirs", R.id.ll_zan);
        untilServer("unliked", () -> data(get(null, "v3/like/users", "obj_type", "2", "obj_id", String.valueOf(theirs))).get("count").getAsInt() == 0, 8000);
        until("no like shown", () -> "0".contentEquals(((TextView) rowView("Theirs", R.id.tv_zan)).getText()), 8000);

        tapInRow("Theirs", R.id.ll_comment); // one comment: the list
        host.runUntilShown("DetailCommentActivity", 2000);
        back();
        tapInRow("Quiet", R.id.ll_comment); // none yet: write the first
        host.runUntilShown("ArticleAddCommentActivity", 2000);
        back();
        tapRow("Theirs");
        host.runUntilShown("ArticleImgDetailActivity", 2000);
        back();
        // The second picture of Theirs, so the gallery must open at index 1; the default of -1
        // would mean the extra was not passed.
        tapInRow("Theirs", R.id.iv_img_txt_second_view);
        host.runUntilShown("ImageGalleryActivity", 2000);
        assertEquals(1, host.top().getIntent().getIntExtra(Constants.IntentName.INSTANCE.getPOSITION(), -1)); // at the picture tapped
        back();
        tapInRow("Theirs", R.id.civ_avatar);
        host.runUntilShown("UserInfoActivity", 2000);
    }

    @Test
    public void followsTheAuthorOfARowAndUnfollowsAfterConfirming() throws Exception {
        start("13720000042");
        tapInRow("Theirs", R.id.tv_follow);
        untilServer("followed", () -> list(get(token, "v3/relationship/following", "uid", String.valueOf(me))).size() == 1, 8000);
        until("the row followed", () -> string(R.string.followed).contentEquals(((TextView) rowView("Theirs", R.id.tv_follow)).getText()), 8000); // what the next tap reads
        tapInRow("Theirs", R.id.tv_follow);
        tap(string(R.string.confirm));
        untilServer("unfollowed", () -> list(get(token, "v3/relationship/following", "uid", String.valueOf(me))).size() == 0, 8000);
    }

    @Test
    public void theAuthorDeletesHisOwnRowAfterConfirming() throws Exception {
        start("13720000043");
        tapInRow("Mine", R.id.tv_edit);
        host.runUntilShown("ImgTxtEditPostDlgFragment", 1000);
        host.click(R.id.tv_move_to_collection);
        // Move to collection only shows the not-open toast, so the menu has to be opened again for
        // delete.
        assertEquals(string(R.string.function_not_open), toast());
        tapInRow("Mine", R.id.tv_edit);
        host.click(R.id.tv_delete_content);
        host.runUntilShown("ImgTxtDeletePostDlgFragment", 1000);
        host.click(R.id.btn_confirm_delete);
        // The user's albums, fetched without a token, are empty once Mine is deleted.
        untilServer("deleted", () -> list(get(null, "v3/album/index", "uid", String.valueOf(me))).size() == 0, 8000);
        until("the row gone", () -> text("Mine") == null, 8000);
    }
}
