/*
 * Tests the full comment list of the goods post. Another user posts 21 comments, and the test
 * pages through them. It replies to the oldest one and checks that reply on the server and on
 * screen. It then opens the new-comment form and a commenter's profile from the list.
 */
package com.valtetor.toys52.ui.article;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** All the comments of a post: the list page by page, a reply to one, a new one, the commenter's page. */
public class DetailCommentTest extends MemberTest {

    @Test
    public void listsTheCommentsPageByPageAndRepliesToOne() throws Exception {
        // Certified, because sending a comment or reply needs a verified mobile.
        startAs("13720000021", true);
        String other = register("13720000121", "secret1");
        // 21 comments, one more than a page, so c1 is reached only on the second page.
        for (int i = 1; i <= 21; i++) {
            ok(post(other, "v3/comment/add", "object_id", String.valueOf(GOODS_POST), "object_type", "1",
                    "comment_content", "c" + i, "parent_id", "0"));
        }
        DIntent.INSTANCE.showDetailCommentActivity(host.top(), 1, GOODS_POST);
        host.runUntilShown("DetailCommentActivity", 3000);
        until("the newest comment", () -> text("c21") != null, 8000); // newest first
        RecyclerView list = (RecyclerView) host.find(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount()); // a page holds 20
        pullUp(host.find(R.id.easy_refresh_layout), list);
        // The second page adds the one remaining comment, c1.
        until("the second page", () -> list.getAdapter().getItemCount() == 21, 8000);
        // Scrolling to the last row lays out c1, so it can be found by its text.
        list.scrollToPosition(20);
        host.run(100);
        tapRow("c1");
        host.runUntilShown("ArticleAddCommentActivity", 2000);
        // A tap on a comment opens the form titled for a reply.
        assertEquals(string(R.string.comment_title, string(R.string.reply)), ((TextView) host.find(R.id.tv_comment_title)).getText().toString());
        ((EditText) host.find(R.id.et_pinglun)).setText("Agreed");
        host.click(R.id.btn_send_select);
        until("back on the list", () -> "DetailCommentActivity".equals(shownName()), 8000);
        JsonObject reply = list(get(null, "v3/comment/detail", "object_id", String.valueOf(GOODS_POST), "object_type", "1",
                "offset", "0", "limit", "0")).get(0).getAsJsonObject();
        assertEquals("Agreed", reply.get("comment_content").getAsString());
        // commented_content holds the text of the comment replied to.
        assertEquals("c1", reply.get("commented_content").getAsString());
        // The list is scrolled back to the top, where the newest entry, the reply, is shown.
        list.scrollToPosition(0);
        host.run(100);
        until("the list reloaded", () -> text(string(R.string.reply) + "玩家0121:Agreed") != null, 8000);

        host.click(R.id.ll_tab_comment);
        host.runUntilShown("ArticleAddCommentActivity", 2000);
        // The bar's comment button opens the same form, titled for a new comment instead.
        assertEquals(string(R.string.comment_title, string(R.string.fa)), ((TextView) host.find(R.id.tv_comment_title)).getText().toString());
        host.click(R.id.tv_cancel);
        host.run(300);
        // The avatar inside c21's row opens the commenter's profile.
        tapInRow("c21", R.id.civ_avatar);
        host.runUntilShown("UserInfoActivity", 2000);
    }
}
