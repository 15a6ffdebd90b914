/*
 * Two tests walk GroupCreateActivity: one builds a closed group from scratch, the other reopens an
 * existing group from its page's share panel and renames it. Each field is edited on its own
 * screen and carried back, then the right button saves. The group is then read back from the
 * server to check its name, description and open flag, and for a new group the widths of the
 * uploaded logo and banner. pickFromGallery plays the gallery and the system crop, so the image
 * rows can be filled without other apps.
 */
package com.valtetor.toys52.ui.tabGroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.ui.photo.PhotoJobs;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Creating a group (name, description, open or closed, logo and banner) and editing one from its page. */
public class GroupCreateTest extends PhotoJobs {

    @Test
    public void darenCreatesAClosedGroupWithNameDescriptionLogoAndBanner() throws Exception {
        String me = signIn("13644440001");
        server.grantRole("13644440001", 1);
        keepUserInfo(me);
        startMain();
        tap(R.id.ll_group);
        tap(R.id.bt_create);
        host.runUntilShown("GroupCreateActivity", 2000);

        tap(R.id.rl_title);
        host.runUntilShown("GroupTitleEditActivity", 2000);
        type(R.id.et_title, "Resin club");
        tap(R.id.ll_right);
        until("name back", () -> top().equals("GroupCreateActivity"), 2000);
        tap(R.id.rl_desc);
        host.runUntilShown("GroupEditActivity", 2000);
        type(R.id.et_desc, "Garage kits");
        tap(R.id.ll_right);
        until("description back", () -> top().equals("GroupCreateActivity"), 2000);
        assertEquals("Resin club", text(R.id.tv_title));
        assertEquals("Garage kits", text(R.id.tv_desc));

        tap(R.id.rl_join);
        host.runUntilShown("GroupCreateJoinDlgFragment", 2000);
        tap(R.id.tv_not_open_join);
        // Choosing not open shows at once on the join row; the server stores it as open_flag 1.
        assertEquals(string(R.string.not_open_join), text(R.id.tv_join));

        tap(R.id.ll_right);
        // Saving is refused until both images are set.
        untilToast(R.string.background_must, 1000); // not without a logo and a banner
        pickFromGallery(R.id.rl_avatar, 300, 300);
        pickFromGallery(R.id.iv_change_cover, 96, 32);
        // The banner reminder goes away once a banner has been uploaded.
        until("banner uploaded", () -> shown(R.id.banner_reminder) == null, 5000);
        tap(R.id.ll_right);
        untilToast(R.string.create_group_success, 5000);
        // The group the user owns comes back first under own; its logo and banner are checked by
        // width, 300 and 96, as picked.
        JsonObject group = data(get(me, "v3/quanzi/list", "offset", "0", "limit", "20", "uid", "0", "sort", "0", "keyword", "", "recommend", "0"))
                .getAsJsonArray("own").get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals("Resin club", group.get("name").getAsString());
        assertEquals("Garage kits", group.get("describe").getAsString());
        assertEquals(1, group.get("open_flag").getAsInt());
        assertEquals(300, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes(group.get("logo").getAsString()))).getWidth());
        assertEquals(96, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes(group.get("banner").getAsString()))).getWidth());
    }

    @Test
    public void ownerRenamesTheGroupFromItsSharePanel() throws Exception {
        String me = signIn("13644440002");
        String id = group(me, "Kit builders", 0);
        startMain();
        tap(R.id.ll_group);
        until("group listed", () -> rows().size() == 1, 5000);
        row("Kit builders").performClick();
        host.runUntilShown("GroupDetailActivity", 2000);
        until("detail loaded", () -> "Kit builders".equals(text(R.id.tv_title)), 5000);
        tap(R.id.ll_right);
        tapText(dialog(), string(R.string.edit_community));
        host.runUntilShown("GroupCreateActivity", 2000);
        until("group loaded", () -> "Kit builders".equals(text(R.id.tv_title)), 5000);
        tap(R.id.rl_title);
        host.runUntilShown("GroupTitleEditActivity", 2000);
        assertEquals("Kit builders", text(R.id.et_title));
        type(R.id.et_title, "Kit makers");
        tap(R.id.ll_right);
        until("name back", () -> top().equals("GroupCreateActivity"), 2000);
        // Saving an edit shows the same success toast as creating.
        tap(R.id.ll_right);
        untilToast(R.string.create_group_success, 5000);
        JsonObject group = data(get(me, "v3/quanzi/detail", "id", id)).getAsJsonObject("item");
        assertEquals("Kit makers", group.get("name").getAsString());
        // Only the name changed: open_flag stays 0, as the group was made.
        assertEquals(0, group.get("open_flag").getAsInt());
    }

    private String text(int id) {
        // Null when the view is not shown, so waits can poll before the screen has loaded instead
        // of failing on a cast.
        return shown(id) == null ? null : ((TextView) shown(id)).getText().toString();
    }

    /**
     * Taps the image row, chooses "select a photo", and plays the other apps: the gallery answers
     * with a photo, the system crop writes a w x h image where the app asked it to.
     */
    private void pickFromGallery(int row, int w, int h) throws Exception {
        tap(row);
        host.runUntilShown("GroupCreateTakePhotoDlgFragment", 2000);
        tap(R.id.tv_select_photo);
        Activity screen = host.top();
        // The gallery answers the select request with the content URI of a picture, and the app
        // goes on to ask the system crop.
        shadowOf(screen).callOnActivityResult(Constants.RequestCode.INSTANCE.getREQUEST_SELECT_PIC(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(screen).peekNextStartedActivityForResult().intent;
        // The app hands the crop an output URI; the test writes a w x h PNG at its path, as the
        // crop would.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Files.write(Paths.get(((Uri) crop.getParcelableExtra("output")).getPath()), png(w, h));
        host.run(16);
        // The crop's answer carries no data, so the app reads the image from the output file
        // written above.
        shadowOf(screen).callOnActivityResult(Constants.RequestCode.INSTANCE.getREQUEST_CAMERA_CROP(), Activity.RESULT_OK, new Intent());
        // The avatar row fills logoUrl and any other row fills bannerUrl; field reads it from the
        // screen until the upload sets it.
        until("the image uploaded", () -> field(screen, row == R.id.rl_avatar ? "logoUrl" : "bannerUrl") != null, 8000);
    }
}
