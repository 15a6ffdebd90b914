/*
 * Checks the Mine comments screen against the test server. A fan comments on the member's album,
 * and the member comments on a goods post. The received tab lists only the first comment, together
 * with what it was on. Its reply button leads to the comment screen, and the sent reply is read
 * back from the server. Row taps open the album and the commenter's profile. The sent tab lists
 * only the member's own comment.
 */
package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** Mine, comments: those on my posts (answered from the row) and those I wrote. */
public class MineCommentTest extends MemberTest {

    @Test
    public void showsCommentsReceivedWithAReplyAndCommentsSent() throws Exception {
        startAs("13720000061", true);
        int mine = albumBy(token, "My knight");
        String fan = register("13720000161", "secret1");
        // object_type 2 goes with the album id here, and 1 with the goods post on the next line.
        ok(post(fan, "v3/comment/add", "object_id", String.valueOf(mine), "object_type", "2", "comment_content", "Great pose", "parent_id", "0"));
        ok(post(token, "v3/comment/add", "object_id", String.valueOf(GOODS_POST), "object_type", "1", "comment_content", "Want one", "parent_id", "0"));
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.msg_comment));
        host.runUntilShown("MineCommentListActivity", 2000);
        // The row shows the album's title after the picture-type label, so both are matched as one
        // string.
        until("the comment received", () -> text("Great pose") != null && text(string(R.string.picture_type) + "My knight") != null, 5000);
        assertNotNull(text("Great pose"));
        assertNotNull(text(string(R.string.picture_type) + "My knight")); // what was commented on
        // The member's own comment must not appear among those received.
        assertNull(text("Want one"));
        tapInRow("Great pose", R.id.btn_reply);
        host.runUntilShown("ArticleAddCommentActivity", 2000);
        ((EditText) host.find(R.id.et_pinglun)).setText("Thank you");
        host.click(R.id.btn_send_select);
        // Sending should close the comment screen and return to the list; the longer wait allows
        // for the post.
        until("the reply sent", () -> "MineCommentListActivity".equals(shownName()), 8000);
        assertEquals("MineCommentListActivity", shownName());
        // The first comment on the album should be the reply, carrying its own text and the text
        // it answers.
        JsonObject reply = list(get(null, "v3/comment/detail", "object_id", String.valueOf(mine), "object_type", "2",
                "offset", "0", "limit", "0")).get(0).getAsJsonObject();
        assertEquals("Thank you", reply.get("comment_content").getAsString());
        assertEquals("Great pose", reply.get("commented_content").getAsString());
        // Tapping the row's body opens the album's image detail, and tapping its avatar below
        // opens the commenter's profile.
        tapRow("Great pose");
        host.runUntilShown("ArticleImgDetailActivity", 2000);
        host.top().finish();
        host.run(300);
        tapInRow("Great pose", R.id.civ_user_image);
        host.runUntilShown("UserInfoActivity", 2000);
        host.top().finish();
        host.run(300);

        host.click(R.id.tv_send);
        // In the sent tab, each comment is labelled with the article type and the post's text.
        until("the post commented on", () -> text(string(R.string.article_type) + "A 1/7 scale knight in painted PVC.") != null, 5000);
        assertNotNull(text("Want one"));
        assertNull(text("Great pose"));
    }
}
