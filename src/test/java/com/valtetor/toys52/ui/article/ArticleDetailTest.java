/*
 * Exercises the detail screen for posts and albums against the test server, each test starting as
 * a fresh user through startAs. Most tests open the goods post of the data file with object type
 * 1, while album tests first publish through albumBy and open the album with type 2. Actions are
 * clicks on the screen, checked twice: on the server with untilServer through the likes and
 * following helpers, and on screen with until and text lookups. Links that leave the app are
 * checked as the intents the app asked the system to start.
 */
package com.valtetor.toys52.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.MemberTest;

import java.io.IOException;

import org.junit.Test;

/** The post and album detail page: what it shows, and what a user does on it. */
public class ArticleDetailTest extends MemberTest {

    /**
     * Waits first for the activity and then for the post's title text, since the content shows up
     * after the screen does.
     */
    private void openGoods() {
        DIntent.INSTANCE.showArticleDetailActivity(host.top(), 1, GOODS_POST, null);
        host.runUntilShown("ArticleImgDetailActivity", 3000);
        until("the post", () -> text("1/7 scale knight") != null, 8000);
    }


    /**
     * The like count of the goods post, read from the server without a token.
     */
    private int likes() throws IOException {
        return data(get(null, "v3/like/users", "obj_type", "1", "obj_id", String.valueOf(GOODS_POST))).get("count").getAsInt();
    }

    /**
     * The number of accounts the signed-in user follows; a new user starts at zero, so 1 means the
     * post's author was followed.
     */
    private int following() throws IOException {
        return list(get(token, "v3/relationship/following", "uid", String.valueOf(me))).size();
    }

    @Test
    public void showsThePostWithLikesCommentsAndRecommendationsAndTheBarLikesIt() throws Exception {
        startAs("13720000001");
        openGoods();
        assertNotNull(text("1/7 scale knight"));
        assertNotNull(text("Maple Works"));
        // The body is loaded into the WebView as data with a base URL, and the shadow returns that
        // HTML, so the image path can be checked as joined to base.
        String page = shadowOf((WebView) host.find(R.id.wv_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>A 1/7 scale knight in painted PVC.</p><img src=\"" + base + "img/goods-knight.png\">"));
        // Zero likes are looked up through the same format string the screen uses, not through
        // hard-coded wording.
        assertNotNull(text(string(R.string.zan_placeholder, "0")));
        assertNotNull(text("Brick Fox")); // the recommended post of the other brand
        // The bar's like button toggles: the first tap likes and the second takes the like back,
        // each checked on the server and then on screen.
        host.click(R.id.ll_tab_zan);
        untilServer("the like counted", () -> likes() == 1, 8000);
        until("the like shown", () -> text(string(R.string.zan_placeholder, "1")) != null, 8000);
        host.click(R.id.ll_tab_zan);
        untilServer("the like taken back", () -> likes() == 0, 8000);
        until("no like shown", () -> text(string(R.string.zan_placeholder, "0")) != null, 8000);
    }

    @Test
    public void commentsFromTheBarThenRepliesToTheCommentItShows() throws Exception {
        startAs("13720000002", true);
        openGoods();
        host.click(R.id.ll_tab_comment);
        host.runUntilShown("ArticleAddCommentActivity", 2000);
        ((EditText) host.find(R.id.et_pinglun)).setText(new String(new char[141]).replace('\0', 'a'));
        host.click(R.id.btn_send_select);
        assertEquals(string(R.string.error_font_count), toast()); // 140 at most
        ((EditText) host.find(R.id.et_pinglun)).setText("Lovely paint");
        host.click(R.id.btn_send_select);
        // Sending closes the comment screen; the new comment appears once the post page has
        // reloaded.
        until("back on the post", () -> "ArticleImgDetailActivity".equals(shownName()), 8000);
        until("the page reloaded with the comment", () -> text("Lovely paint") != null, 8000);
        tapRow("Lovely paint"); // a tap on it replies
        host.runUntilShown("ArticleAddCommentActivity", 2000);
        ((EditText) host.find(R.id.et_pinglun)).setText("Thanks");
        host.click(R.id.btn_send_select);
        // A reply shows as the reply label, the name the server gives this user, a colon and the
        // text.
        until("the reply shown", () -> text(string(R.string.reply) + "玩家0002:Thanks") != null, 8000);
        JsonArray comments = list(get(null, "v3/comment/detail", "object_id", String.valueOf(GOODS_POST), "object_type", "1",
                "offset", "0", "limit", "0"));
        // Two comments: the reply comes first in the list, and its parent_id is the id of the
        // first comment.
        assertEquals(2, comments.size());
        assertEquals("Thanks", comments.get(0).getAsJsonObject().get("comment_content").getAsString());
        assertEquals(comments.get(1).getAsJsonObject().get("comment_id").getAsInt(),
                comments.get(0).getAsJsonObject().get("parent_id").getAsInt());
        assertNotNull(text(string(R.string.reply) + "玩家0002:Thanks"));
    }

    @Test
    public void anUncertifiedUserCannotComment() throws Exception {
        // Without the certified flag the user has no verified mobile, so the comment is turned
        // away.
        startAs("13720000003");
        openGoods();
        host.click(R.id.ll_tab_comment);
        host.runUntilShown("ArticleAddCommentActivity", 2000);
        ((EditText) host.find(R.id.et_pinglun)).setText("Lovely paint");
        host.click(R.id.btn_send_select);
        until("the reminder", () -> string(R.string.verified_reminder).equals(toast()), 8000);
        // Nothing reached the server.
        assertEquals(0, list(get(null, "v3/comment/detail", "object_id", String.valueOf(GOODS_POST), "object_type", "1",
                "offset", "0", "limit", "0")).size());
    }

    @Test
    public void followsTheAuthorAndUnfollowsAfterConfirming() throws Exception {
        startAs("13720000004");
        openGoods();
        host.click(R.id.btn_follow);
        untilServer("the brand account followed", () -> following() == 1, 8000);
        until("the button followed", () -> host.find(R.id.btn_follow) != null
                && string(R.string.followed).contentEquals(((android.widget.TextView) host.find(R.id.btn_follow)).getText()), 8000);
        // Unfollowing asks for confirmation first, and the confirm button is tapped by its label.
        host.click(R.id.btn_follow);
        tap(string(R.string.confirm));
        untilServer("unfollowed", () -> following() == 0, 8000);
    }

    @Test
    public void itsPartsOpenTheShopLikersTopicAndAuthor() throws Exception {
        startAs("13720000005");
        openGoods();
        // The shop link leaves the app, so it is checked as an ACTION_VIEW intent rather than as a
        // shown screen.
        host.click(R.id.con_shop_container);
        Intent browser = lastStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://maple.example/knight", browser.getDataString());
        host.click(R.id.ll_zan_list);
        host.runUntilShown("LikeListActivity", 2000);
        // Each opened screen is finished and the looper is run, so the detail page is on top again
        // before the next tap.
        host.top().finish();
        host.run(200);
        tap("手办");
        host.runUntilShown("TopicDetailActivity", 2000);
        host.top().finish();
        host.run(200);
        host.click(R.id.civ_avatar);
        host.runUntilShown("UserInfoActivity", 2000);
    }

    @Test
    public void anAlbumImageOpensTheGallery() throws Exception {
        startAs("13720000006");
        // The album is by another user, so the signed-in user views it as a reader.
        int album = albumBy(register("13720000106", "secret1"), "My shelf");
        DIntent.INSTANCE.showArticleDetailActivity(host.top(), 2, album, null);
        host.runUntilShown("ArticleImgDetailActivity", 3000);
        until("the album", () -> text("My shelf") != null, 8000);
        // tapRow climbs from the image up to its list row and clicks that row.
        tapRow(host.find(R.id.iv_content));
        host.runUntilShown("ImageGalleryActivity", 2000);
    }

    @Test
    public void theSharePanelReportsThePostOnceAndAShareFails() throws Exception {
        startAs("13720000007");
        openGoods();
        host.click(R.id.ll_right);
        tap(string(R.string.share_report));
        host.run(500); // past the title bar's tap limit
        until("reported", () -> string(R.string.report_success).equals(toast()), 8000);
        host.click(R.id.ll_right);
        tap(string(R.string.share_report));
        host.run(500); // past the title bar's tap limit
        // The second report is refused, and the server's own message is shown as the toast.
        until("the server's refusal, as it words it", () -> "您已举报过该内容".equals(toast()), 8000);
        host.click(R.id.ll_right);
        tap(string(R.string.weixin));
        // No app takes the share in the test, so the share ends in a toast saying it is not
        // installed.
        until("the share failed", () -> toast() != null && toast().contains("not installed"), 8000);
    }

    @Test
    public void theAuthorDeletesHisAlbumFromTheSharePanel() throws Exception {
        startAs("13720000008");
        // Published by the signed-in user, so the share panel offers delete.
        int album = albumBy(token, "Old shelf");
        DIntent.INSTANCE.showArticleDetailActivity(host.top(), 2, album, null);
        host.runUntilShown("ArticleImgDetailActivity", 3000);
        until("the album", () -> text("Old shelf") != null, 8000);
        host.click(R.id.ll_right);
        // The first tap picks delete in the panel, and the second confirms it in the prompt that
        // follows.
        tap(string(R.string.delete));
        tap(string(R.string.delete));
        until("deleted", () -> string(R.string.delete_success).equals(toast()), 8000);
        // The server now refuses to show the album; refused checks that its message holds the
        // given text.
        refused(get(token, "v3/album/view", "id", String.valueOf(album)), "删除");
    }
}
