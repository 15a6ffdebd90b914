/*
 * Tests the video detail screen, SpecialSelectDetailAct, against the server: openVideo opens a
 * video id the way the discover lists do and waits until its title has text. Views lower down are
 * reached by scrollTo, which scrolls the bottomScrollview list in 20-pixel steps until shows finds
 * the view's middle inside its visible rect. touch then sends a down and an up at that middle to
 * the root view, so the tap goes through the window's touch dispatch instead of performClick.
 * Likes, follows and comments are made on screen and checked with call, or set up through call
 * before the screen opens.
 */
package com.garbetix.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetix.vision.model.Video;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The video detail (SpecialSelectDetailAct), opened as the discover lists open it, and the comment list. */
public class VideoDetailTest extends VisionTest {

    void openVideo(String id) {
        // The second argument is the prefix the discover lists pass.
        open(a -> SpecialSelectDetailAct.callMe(a, id, "发现-推荐-"), "SpecialSelectDetailAct");
        until("the video", () -> text(R.id.tv_title).length() > 0, 8000);
    }

    String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The comment bar's views: field, send, like icon, like count. */
    TextView bar(int index) {
        // Indexes 0 to 3 follow the bar's child order; every child is cast to TextView, the like
        // icon too.
        return (TextView) ((ViewGroup) host.find(R.id.specialselect_comment_bar)).getChildAt(index);
    }

    JsonObject video(String id, String auth) {
        return call("GET", "travelVideos/" + id, auth);
    }

    /** The middle of the view, in the window. */
    int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner; adding half the size gives the middle,
        // e.g. a 200 by 60 view at (40, 300) gives (140, 330).
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The view's middle shows in the window: between the video and the comment bar. */
    boolean shows(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when nothing shows, and the middle test rejects a view
        // whose middle is covered or clipped, for example under the comment bar.
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.contains(middle(view)[0], middle(view)[1]);
    }

    /** Scrolls the detail down until the view's middle shows. */
    View scrollTo(View view) {
        RecyclerView list = (RecyclerView) host.find(R.id.bottomScrollview);
        // At most 60 steps of 20 px, 1200 px in all; host.run(16) lets each scroll lay out before
        // shows checks again.
        for (int i = 0; i < 60 && !shows(view); i++) {
            list.scrollBy(0, 20);
            host.run(16);
        }
        // Fails here if 60 steps did not bring the view into sight.
        assertTrue(shows(view));
        return view;
    }

    /** A finger's tap on the middle of the view, given to the window. */
    void touch(View view) {
        float x = middle(view)[0], y = middle(view)[1];
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t; the up comes 50 ms later at the same point, and the
        // final 0 is the meta state.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void likeAndUnlike() throws Exception {
        String auth = signIn("13700000021", "阿明");
        openVideo("301");
        scrollTo(host.find(R.id.tv_specialselect_introduce));
        host.click(R.id.img_specialselect_favor);
        // The bar is checked for null first because until calls the condition before the bar may
        // exist; bar(3) is the like count.
        until("one like shown", () -> host.find(R.id.specialselect_comment_bar) != null && "1".contentEquals(bar(3).getText()), 8000);
        // The server's favored flag for this user must agree with the count shown.
        assertTrue(video("301", auth).get("favored").getAsBoolean());
        host.click(R.id.img_specialselect_favor);
        until("no like shown", () -> host.find(R.id.specialselect_comment_bar) != null && "0".contentEquals(bar(3).getText()), 8000);
        assertFalse(video("301", auth).get("favored").getAsBoolean());
    }

    @Test
    public void followAndUnfollowTheUploader() throws Exception {
        String auth = signIn("13700000022", "阿明");
        openVideo("305");
        host.click(R.id.btn_follow);
        // The server's ufollowed flag is polled first, then the screen must swap to the followed
        // button.
        until("followed", () -> video("305", auth).get("ufollowed").getAsBoolean(), 8000);
        until("the followed button", () -> host.find(R.id.btn_followed).getVisibility() == View.VISIBLE, 8000);
        host.click(R.id.btn_followed);
        until("unfollowed", () -> !video("305", auth).get("ufollowed").getAsBoolean(), 8000);
        until("the follow button", () -> host.find(R.id.btn_follow).getVisibility() == View.VISIBLE, 8000);
    }

    @Test
    public void backFromAnotherUploadersVideoKeepsThisUploadersFollow() throws Exception {
        signIn("13700000028", "阿明");
        openVideo("301");
        // The same view object is kept across the visit to another video, so its selected state
        // can be checked after returning.
        View subscription = host.find(R.id.btn_subscription); // its uploader is a media account
        subscription.performClick();
        until("subscribed", subscription::isSelected, 8000);
        // More than one adapter item means the detail row plus at least one hot card.
        until("the hot videos", () -> ((RecyclerView) host.find(R.id.bottomScrollview)).getAdapter().getItemCount() > 1, 8000);
        card().performClick(); // 湖边骑行, by an uploader not followed
        // waitForTitle polls the title text rather than the top screen's class, since both videos
        // show in SpecialSelectDetailAct.
        waitForTitle("湖边骑行");
        host.click(R.id.btn_back);
        waitForTitle("西湖日落");
        assertTrue(subscription.isSelected());
    }

    RecyclerView comments() {
        return (RecyclerView) host.find(R.id.rv_comment_list);
    }

    String comment(int row) {
        return ((TextView) comments().getChildAt(row).findViewById(R.id.tv_comment_text)).getText().toString();
    }

    @Test
    public void topThreeCommentsThenMoreOpensTheListWhoseCountComesBack() throws Exception {
        String other = signUp("13700000023", "路人");
        // Five comments from another account, 评论1 to 评论5, are posted before the screen opens.
        for (int i = 1; i <= 5; i++) {
            call("POST", "comments", other, "text", "评论" + i, "travelVideo.id", "301");
        }
        openVideo("301");
        // Only three rows show, newest first; the more link counts the rest, 5 - 3 = 2.
        until("the top three comments", () -> comments().getChildCount() == 3, 8000);
        assertEquals("评论5", comment(0));
        assertEquals("查看更多2条相关评论", text(R.id.tv_comment_more));
        // A sixth comment posted while the detail is open shows only after the full list is opened
        // and left.
        call("POST", "comments", other, "text", "评论6", "travelVideo.id", "301");
        scrollTo(host.find(R.id.tv_comment_more)).performClick();
        waitFor("CommentListAct");
        RecyclerView all = (RecyclerView) host.find(R.id.recycler_view);
        // The full list is polled until its first row is the sixth comment, the newest.
        until("the newest comment first", () -> all.getChildCount() > 0 && "评论6".contentEquals(((TextView) all.getChildAt(0).findViewById(R.id.tv_comment_text)).getText()), 8000);
        host.click(R.id.btn_back);
        waitFor("SpecialSelectDetailAct");
        // On return the detail shows the new count 6 and the sixth comment at the top.
        assertEquals("6", text(R.id.tv_specialselect_commentCount));
        assertEquals("评论6", comment(0));
    }

    @Test
    public void writeAComment() throws Exception {
        signIn("13700000024", "阿明");
        openVideo("301");
        // A text with a blocked word is refused with a toast before the accepted text is sent.
        bar(0).setText("来赌博");
        bar(1).performClick();
        untilToast("不能发表含有敏感词汇的评论");
        bar(0).setText("真好看");
        bar(1).performClick();
        until("the comment shown", () -> comments().getChildCount() > 0 && "真好看".equals(comment(0)), 8000);
        // No token is needed to read comments; call wraps the array body as list, and its first
        // entry is the newest.
        JsonObject first = call("GET", "comments", null, "travelVideo.id", "301").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("真好看", first.get("text").getAsString());
        // The count of 1 shows only the accepted text was posted.
        assertEquals("1", text(R.id.tv_specialselect_commentCount));
    }

    /** Taps a comment's row, or its text as a finger does, then the one option its dialog offers (delete or report). */
    void option(int row, boolean onText) {
        // row is a child index among the rows laid out, so the wait is for at least row + 1 of
        // them.
        until("the comments", () -> comments().getChildCount() > row, 8000);
        View comment = comments().getChildAt(row);
        // On the text the tap goes through the window with touch; on the row, performClick is
        // called directly after scrolling.
        if (onText) touch(scrollTo(comment.findViewById(R.id.tv_comment_text)));
        else scrollTo(comment).performClick();
        host.run(300);
        // The dialog must be up before its first and only option, position 0, is clicked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.run(1000);
    }

    @Test
    public void deleteOwnCommentReportAnothers() throws Exception {
        String other = signUp("13700000025", "路人");
        // The other account's comment id is kept to report it a second time at the end.
        String id = call("POST", "comments", other, "text", "路人的评论", "travelVideo.id", "301").get("id").getAsString();
        String me = signIn("13700000026", "作者");
        // Posted last, the signed-in user's own comment is row 0.
        call("POST", "comments", me, "text", "我的评论", "travelVideo.id", "301");
        openVideo("301");
        // Row 0 is the user's own comment, so its one option deletes it.
        option(0, false);
        until("the other's comment left", () -> comments().getChildCount() > 0 && "路人的评论".equals(comment(0)), 8000);
        // The server count drops from 2 to 1.
        assertEquals(1, video("301", null).get("commentCount").getAsInt());
        // Row 0 is now the other account's comment, whose one option reports it.
        option(0, true);
        // reportingComment is read from the top activity by reflection; null is taken as the
        // report's request having answered.
        until("the report answered", () -> ReflectionHelpers.getField(host.top(), "reportingComment") == null, 8000);
        // A second report of the same comment by the same user is refused with 400, proving the
        // screen's report arrived.
        call("POST", "spotComments/" + id + "/report", me, "report", "x", "spot.id", "301");
        assertEquals(400, status); // reported already
    }

    void waitForTitle(String title) {
        // Polls in 50 ms steps for up to 8000 ms, then asserts, so a wrong title fails with both
        // values.
        for (int t = 0; t < 8000 && !title.equals(text(R.id.tv_title)); t += 50) {
            host.run(50);
        }
        assertEquals(title, text(R.id.tv_title));
    }

    @Test
    public void relatedAndHotVideosOpenTheirDetail() {
        openVideo("301");
        until("the related videos", () -> ((ViewGroup) host.find(R.id.ll_about_list)).getChildCount() > 0, 8000);
        // The first related video's item layout opens its detail.
        scrollTo(((ViewGroup) host.find(R.id.ll_about_list)).getChildAt(0)).findViewById(R.id.lin_item_layout).performClick();
        waitForTitle("航拍西湖");
        host.click(R.id.btn_back);
        waitForTitle("西湖日落");
        RecyclerView hot = (RecyclerView) host.find(R.id.bottomScrollview);
        until("the hot videos", () -> hot.getAdapter().getItemCount() > 2, 8000); // the detail and its two hot videos
        card().performClick();
        waitForTitle("湖边骑行");
    }

    /** The hot list's first card, scrolled to. */
    View card() {
        RecyclerView hot = (RecyclerView) host.find(R.id.bottomScrollview);
        // Adapter position 1 is the first hot card, after the detail row at 0;
        // findViewHolderForAdapterPosition returns null until it is laid out, which the run of 300
        // allows.
        hot.scrollToPosition(1);
        host.run(300);
        return hot.findViewHolderForAdapterPosition(1).itemView;
    }

    View heart() {
        // Each call looks up the card again and scrolls its heart into view.
        return scrollTo(card().findViewById(R.id.img_favor));
    }

    @Test
    public void aHotCardsHeartAsksForSignInThenLikesThatCardAndTakesItBack() throws Exception {
        openVideo("303");
        // Exactly two items means the detail row and one hot card, video 304.
        until("its one hot card", () -> ((RecyclerView) host.find(R.id.bottomScrollview)).getAdapter().getItemCount() == 2, 8000);
        // Signed out, the heart opens LoginAct instead of liking.
        touch(heart());
        waitFor("LoginAct");
        host.top().onBackPressed();
        waitFor("SpecialSelectDetailAct");
        String auth = signIn("13700000027", "阿明");
        touch(heart());
        // The heart's selected state, the favor count on the card's Video tag and the server's
        // favored flag for video 304 must all agree.
        until("the card liked", () -> heart().isSelected() && ((Video) card().getTag()).getFavorCount() == 1 && video("304", auth).get("favored").getAsBoolean(), 8000);
        touch(heart());
        until("the like taken back", () -> !heart().isSelected() && ((Video) card().getTag()).getFavorCount() == 0 && !video("304", auth).get("favored").getAsBoolean(), 8000);
        // After the like and its undo, tapping the card still opens its own detail.
        card().performClick();
        waitForTitle("弄堂早餐");
    }

    @Test
    public void linksOpenTheVideoListsTheyName() throws Exception {
        openVideo("301");
        ((ViewGroup) host.find(R.id.tag_topic_layout)).getChildAt(0).performClick();
        waitFor("TopicAct");
        // assertShows compares the titles on screen with the server's list at that path, as a
        // prefix in the same order.
        assertShows("topics/21/videos");
        host.click(R.id.btn_back);
        waitFor("SpecialSelectDetailAct");
        host.click(R.id.media_center);
        waitFor("MediaCenterAct");
        assertShows("users/1001/videos");
        host.click(R.id.btn_back);
        waitFor("SpecialSelectDetailAct");
        host.click(R.id.tv_address);
        waitFor("POIVideoAct");
        // The POI list is read with poiId p1 as a query parameter.
        assertShows("pois/videos", "poiId", "p1");
        host.click(R.id.btn_back);
        waitFor("SpecialSelectDetailAct");
        until("the related videos", () -> ((ViewGroup) host.find(R.id.ll_about_list)).getChildCount() > 0, 8000);
        ((ViewGroup) host.find(R.id.ll_about_list)).getChildAt(0).findViewById(R.id.lin_address_layout).performClick();
        waitFor("TagVideoAct");
        // The tag list opens from the first related video's address row.
        assertShows("tags/12/videos");
    }

    @Test
    public void likersCountOpensTheirList() throws Exception {
        for (int i = 0; i < 7; i++) {
            // Seven accounts, numbers ending 0 to 6, each like video 301 with a GET, so 赞6 likes
            // last.
            call("GET", "favors/doFavor", signUp("1370000005" + i, "赞" + i), "travelVideoId", "301");
        }
        openVideo("301");
        host.click(R.id.item_concern_list_icons_count);
        waitFor("UserVideoListAct");
        RecyclerView likers = (RecyclerView) host.find(R.id.recycler_view);
        // Every like shows, and the first row is the last liker.
        assertEquals(7, likers.getAdapter().getItemCount());
        assertEquals("赞6", ((TextView) likers.getChildAt(0)).getText().toString());
    }
}
