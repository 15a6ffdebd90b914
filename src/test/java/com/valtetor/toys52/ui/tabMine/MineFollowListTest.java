/*
 * Tests the follows screen from the Mine tab, which has users, topics and albums tabs. Through the
 * API, the member follows a new user, topic 101 and that user's album. On the users tab the member
 * unfollows after confirming and then follows again, with the server's count checked each time. A
 * row on each tab must open its detail screen. A second test checks that a followed brand
 * account's row shows the brand badge.
 */
package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;

import com.valtetor.toys52.R;
import android.widget.ImageView;

import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Mine, follows: the users (unfollowed and followed again from their rows), topics and albums I follow. */
public class MineFollowListTest extends MemberTest {

    private int following() throws Exception {
        // Counts the member's following list. The first test expects 0 after unfollowing the user,
        // so the topic and album follows are not counted here.
        return list(get(token, "v3/relationship/following", "uid", String.valueOf(me))).size();
    }

    @Test
    public void listsFollowedUsersTopicsAndAlbums() throws Exception {
        startAs("13720000081");
        String maker = register("13720000181", "secret1");
        int makerId = myId(maker);
        ok(post(maker, "v3/collection/publish", "title", "Shelf", "description", "my shelf"));
        // The album id is taken from the maker's first collection, the one just published.
        int shelf = list(get(maker, "v3/collection/index", "uid", String.valueOf(makerId))).get(0).getAsJsonObject().get("collection_id").getAsInt();
        ok(post(token, "v3/relationship/follow", "target_id", String.valueOf(makerId), "type", "0"));
        // Type 0 goes with a user id, 1 with topic 101 and 2 with the album id.
        ok(post(token, "v3/relationship/follow", "target_id", "101", "type", "1"));
        ok(post(token, "v3/relationship/follow", "target_id", String.valueOf(shelf), "type", "2"));
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.my_follows));
        host.runUntilShown("MineFollowListActivity", 2000);
        until("the user followed", () -> text("玩家0181") != null, 5000);
        tapInRow("玩家0181", R.id.iv_follow);
        // Unfollowing asks for confirmation; following again below does not.
        tap(string(R.string.confirm));
        untilServer("unfollowed", () -> following() == 0, 5000);
        assertEquals(0, following());
        tapInRow("玩家0181", R.id.iv_follow);
        untilServer("followed again", () -> following() == 1, 5000);
        assertEquals(1, following());
        tapRow("玩家0181");
        host.runUntilShown("UserInfoActivity", 2000);
        host.top().finish();
        host.run(300);

        // bt_my and then bt_create switch to the tabs holding the followed topic and album.
        host.click(R.id.bt_my);
        until("the topic followed", () -> text("手办") != null, 5000);
        tapRow("手办");
        host.runUntilShown("TopicDetailActivity", 2000);
        host.top().finish();
        host.run(300);

        host.click(R.id.bt_create);
        until("the album followed", () -> text("Shelf") != null, 5000);
        tapRow("Shelf");
        host.runUntilShown("AlbumDetailActivity", 2000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFollowedBrandShowsTheBrandBadge() throws Exception {
        startAs("13720000082");
        // The user id behind brand 201 is read from the server so that the member can follow that
        // account.
        String brandUser = data(get(token, "v3/brand/index", "brand_id", "201")).get("user_id").getAsString();
        ok(post(token, "v3/relationship/follow", "target_id", brandUser, "type", "0"));
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.my_follows));
        host.runUntilShown("MineFollowListActivity", 2000);
        // Waits until the row has loaded and its iv_brand shows the brand mipmap.
        until("the brand's badge", () -> text("Maple Works") != null
                && showsPicture((ImageView) rowView("Maple Works", R.id.iv_brand), R.mipmap.img_v_pinpai), 5000);
    }
}
