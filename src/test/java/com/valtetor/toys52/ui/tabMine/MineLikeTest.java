/*
 * Checks the Mine likes screen against the stub server. A second account likes the signed-in
 * user's album, and that user likes the fixed goods post. The received list must then show the
 * liker but not the goods post, and the given tab must show the reverse.
 */
package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.MemberTest;

import org.junit.Test;

/** Mine, likes: the likes my posts received and the likes I gave, each opening the post or the liker. */
public class MineLikeTest extends MemberTest {

    @Test
    public void showsLikesReceivedAndGivenThatOpenThePostAndTheLiker() throws Exception {
        startAs("13720000051");
        int mine = albumBy(token, "My knight");
        String fan = register("13720000151", "secret1");
        // obj_type 2 targets the album id returned by albumBy, and obj_type 1 targets GOODS_POST.
        // Both likes are stored before the Mine tab opens, so the screen's first load already
        // holds them.
        ok(post(fan, "v3/like/add", "obj_type", "2", "obj_id", String.valueOf(mine)));
        ok(post(token, "v3/like/add", "obj_type", "1", "obj_id", String.valueOf(GOODS_POST)));
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.like));
        host.runUntilShown("MineLikeActivity", 2000);
        until("the like received", () -> text("玩家0151") != null, 5000);
        assertNotNull(text("玩家0151"));
        // A like the user gave must not leak into the received list.
        assertNull(text("1/7 scale knight"));
        tapRow("My knight");
        host.runUntilShown("ArticleImgDetailActivity", 2000);
        host.top().finish();
        host.run(300);
        tapInRow("My knight", R.id.civ_user_image);
        host.runUntilShown("UserInfoActivity", 2000);
        host.top().finish();
        host.run(300);

        // Switching to the given tab must reload the list, so "My knight" disappears while the
        // goods post appears.
        host.click(R.id.tv_send_like);
        until("the like given", () -> text("1/7 scale knight") != null, 5000);
        assertNotNull(text("1/7 scale knight"));
        assertNull(text("My knight"));
    }
}
