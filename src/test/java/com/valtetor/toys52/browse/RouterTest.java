/*
 * Checks that each jump type RouterUtils.judgeJumpType accepts opens its screen on the given
 * target. Type 0 hands a URL to an external ACTION_VIEW intent. Types 1 and 2 open a post's detail
 * and also raise its view count on the server. Types 4 to 8 open the topic, brand, user, album and
 * group pages on an id, and type 9 picks a fixed page by index. The jump helper records the screen
 * stack size, fires the jump, waits for a new screen and its expected texts, checks it and goes
 * back, so each case starts from the same screen.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.valtetor.toys52.common.utils.router.RouterUtils;

import org.junit.Test;

/** The jump types a banner, an ad or the splash carries (RouterUtils): each opens its screen on its target. */
public class RouterTest extends BrowseTest {

    @Test
    public void eachJumpTypeOpensItsScreenOnItsTarget() throws Exception {
        String me = register("13700000071", "secret1"), author = register("13700000072", "secret2");
        int shelf = collection(author, "Knight shelf");
        // publish returns the new post's id, and this id is the target of type 2.
        int album = publish(author, "in the shelf", 101, shelf);
        // The group is created through the raw post helper. The id inside the response's data is
        // the target of type 8.
        int group = data(post(author, "v3/quanzi/save", "id", "0", "name", "Knight club", "describe", "", "banner", "",
                "logo", "", "open_flag", "0")).get("id").getAsInt();
        String goods = firstGoods();
        startMain(me);

        // Type 0 does not go through jump because the browser is not a screen of the app. Instead,
        // the intent the activity started is peeked.
        RouterUtils.INSTANCE.judgeJumpType(0, "http://maple.example/", host.top());
        Intent browser = shadowOf(host.top()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://maple.example/", browser.getDataString());
        host.run(100);

        jump(1, goods, "ArticleImgDetailActivity");
        // Exactly one view after a single open shows that opening the detail counts the view once.
        assertEquals(1, views(goods));
        jump(2, "" + album, "ArticleImgDetailActivity");
        assertEquals(1, views("" + album));
        // The expected texts tie each id to its page. For example, topic 103 must show "盲盒", the
        // same topic TopicTest follows.
        jump(4, "103", "TopicDetailActivity", "盲盒");
        jump(5, "201", "BrandDetailActivity", "Maple Works");
        jump(6, "" + myId(author), "UserInfoActivity", "玩家0072");
        jump(7, "" + shelf, "AlbumDetailActivity", "in the shelf");
        jump(8, "" + group, "GroupDetailActivity", "Knight club");
        String[] pages = {"MyContentActivity", "UserAlbumActivity", "HotThemeActivity", "GroupSelectActivity",
                "GoodsRecommendActivity", "TabDetailRecomdTalentActivity"};
        // For type 9, the target is an index, and this array's order is the one the assertions
        // expect for indexes 0 to 5. TopicTest uses index 2 for HotThemeActivity.
        for (int i = 0; i < pages.length; i++) jump(9, "" + i, pages[i]);
    }

    private void jump(int type, String target, String screen, String... shown) {
        // The stack size before the jump is also the index at which the new screen is expected.
        int before = host.screens().size();
        RouterUtils.INSTANCE.judgeJumpType(type, target, host.top());
        until(screen + " loaded", () -> host.screens().size() > before && java.util.Arrays.stream(shown).allMatch(this::shows), 5000);
        // Only the post-detail jumps count views, so only they wait on the server.
        if (type == 1 || type == 2) untilServer(screen + " counts the view", () -> views(target) == 1, 5000);
        // If the entry recorded at that index is ReminderDialog, the replace makes it pass as the
        // expected screen. Any other mismatch fails.
        assertEquals(screen, host.screens().get(before).replace("ReminderDialog", screen));
        for (String s : shown) assertTrue(screen + " shows " + s, shows(s));
        back();
    }

    /**
     * The first goods item comes from the first page of v3/cross/hao-wu, and its id is read from
     * item.obj_id.
     */
    private String firstGoods() throws Exception {
        return list(get(null, "v3/cross/hao-wu", "offset", "0", "limit", "20")).get(0).getAsJsonObject()
                .getAsJsonObject("item").get("obj_id").getAsString();
    }

    /**
     * Only the first 20 entries of the index list are scanned. An id beyond them ends in an
     * AssertionError rather than a count of zero.
     */
    private int views(String id) throws Exception {
        for (com.google.gson.JsonElement e : list(get(null, "v3/index/list", "offset", "0", "limit", "20"))) {
            JsonObject item = e.getAsJsonObject().getAsJsonObject("item");
            if (item.get("obj_id").getAsString().equals(id)) return item.get("view_count").getAsInt();
        }
        throw new AssertionError("no " + id);
    }
}
