/*
 * Four tests drive the publish flow from the main screen's publish button through the photo
 * picker, HandlePhotoActivity and PhotoPreReleaseActivity, with device photos put in place by
 * putPhotos. The picked photos live in AlbumDataCenter's selection, and the crop and filter steps
 * replace an entry with the file they write. After publishing, each test reads the user's newest
 * post back from v3/cross/content and checks its caption, album and group. It also checks the
 * widths of the post's images, which tie each one to the photo picked or to the file the crop or
 * filter wrote. The last test checks that a user who is not certified is stopped before anything
 * reaches the server.
 */
package com.valtetor.toys52.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.AlbumDataCenter;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;

/** The photo pipeline: pick photos from the device or take one, preview, crop or filter them, caption, pick an album and a group, publish. */
public class PublishPhotosTest extends PhotoJobs {

    @Test
    public void picksTwoPhotosChoosesAlbumAndGroupAndPublishes() throws Exception {
        // Three photos, 40, 41 and 42 px wide; the picker lists them newest first, so the 42 px
        // one is the first cell.
        putPhotos(3);
        String owner = register("13622220009", "secretO");
        // An open group owned by another account, which the user joins, and an album, Shelf, made
        // by the user through the API, so each chooser later lists one entry besides none.
        String groupId = group(owner, "Kit builders", 0);
        String me = signIn("13622220001");
        // Certified, since an uncertified user is refused at publish time, as the last test shows.
        certify("13622220001", me);
        String album = data(post(me, "v3/collection/publish", "title", "Shelf", "description", "")).get("collection_id").getAsString();
        ok(post(me, "v3/quanzi/apply", "id", groupId, "apply_explain", ""));
        startMain();

        host.click(R.id.ib_publish);
        RecyclerView grid = grid();
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(0).performClick(); // the newest photo, 42 px wide
        grid.getChildAt(1).performClick();
        grid.getChildAt(1).performClick(); // and let go again
        host.run(100);
        grid.getChildAt(2).performClick(); // the oldest, 40 px wide
        host.run(100);
        // Cell texts joined with bars: the first photo numbered 1, the one let go blank, the third
        // numbered 2.
        assertEquals("1||2|", texts(grid)); // the order they were picked in
        tap(R.id.btn_right_select);

        host.runUntilShown("HandlePhotoActivity", 2000);
        until("preview shown", () -> ((ImageView) shown(R.id.iv_list_desc)).getDrawable() != null, 5000);
        tap(R.id.ll_cut); // the crop library's own screen, with the previewed photo, cut as it frames it
        host.runUntilShown("CropImageActivity", 3000);
        // The crop is handed index 2 of the store, the 42 px photo picked first, which is the one
        // the preview shows.
        assertEquals(PhotoStore.photos.get(2).getPath(), host.top().getIntent().getData().getPath());
        until("the crop frame laid", () -> !ShadowDialog.getLatestDialog().isShowing(), 5000); // its "please wait" gone
        tap(com.soundcloud.android.crop.R.id.btn_done);
        until("back from the crop", () -> top().equals("HandlePhotoActivity"), 5000);
        // After the crop, the first picked entry points at the cropped file instead of the device
        // photo.
        String cut = AlbumDataCenter.get().getAlbumBeSelected().get(0).getImgUrl();
        until("the cut photo picked", () -> new File(cut).length() > 0, 5000);
        // The cut is written under the app's own image directory, not under DCIM.
        assertTrue(cut, cut.startsWith(Constants.INSTANCE.getAPP_IMAGE()));
        tap(R.id.btn_right_select);

        host.runUntilShown("PhotoPreReleaseActivity", 2000);
        type(R.id.ed_input, "my two figures");
        tap(R.id.rl_collection);
        host.runUntilShown("SelectAlbumListActivity", 2000);
        until("my albums", () -> rows().size() == 2, 5000); // "none" and Shelf
        row("Shelf").performClick();
        until("album chosen", () -> top().equals("PhotoPreReleaseActivity"), 2000);
        assertEquals("Shelf", ((TextView) shown(R.id.tv_collection_name)).getText().toString());
        tap(R.id.rl_community);
        host.runUntilShown("GroupSelectActivity", 2000);
        until("my groups", () -> rows().size() == 2, 5000); // "none" and Kit builders
        row("Kit builders").performClick();
        until("group chosen", () -> top().equals("PhotoPreReleaseActivity"), 2000);
        assertEquals("Kit builders", ((TextView) shown(R.id.tv_community_name)).getText().toString());
        tap(R.id.btn_right_select);

        // Publishing returns to Main with the followed feed tab showing.
        until("Main shows the followed feed", () -> top().equals("MainActivity") && shownPage().equals("TabDynamicFragment"), 8000);
        // The user's own content, first page of 20; the test takes item 0 as the post just made.
        JsonObject post = list(get(me, "v3/cross/content", "cross_form", "{\"user_id\":" + myId(me) + ",\"sort_by\":2,\"offset\":0,\"limit\":20}"))
                .get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals("my two figures", post.get("content").getAsString());
        assertEquals(album, post.getAsJsonObject("collection").get("id").getAsString());
        assertEquals(groupId, post.getAsJsonObject("quanzi").get("id").getAsString());
        assertEquals(2, post.getAsJsonArray("images").size());
        // The first image must match the cropped file's width, whatever size the crop framed, and
        // the second is the untouched 40 px photo.
        assertEquals(javax.imageio.ImageIO.read(new File(cut)).getWidth(), widthOf(post, 0));
        assertEquals(40, widthOf(post, 1));
    }

    @Test
    @Config(shadows = PhotoStore.Inserts.class)
    public void aPhotoTakenWithTheCameraIsFilteredAndPublished() throws Exception {
        // One device photo, so the picker's grid has something to show before the camera is used.
        putPhotos(1);
        String me = signIn("13622220004");
        certify("13622220004", me);
        startMain();
        host.click(R.id.ib_publish);
        grid();
        Activity picker = host.top();
        shown(R.id.ib_camera).performClick();
        // The picker starts the camera for a result; the test takes that intent instead of letting
        // any camera app run.
        ShadowActivity.IntentForResult camera = shadowOf(picker).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera is another app: it writes the photo where it was asked to and answers OK, without data
        try (OutputStream out = picker.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(png(60, 45));
        }
        host.run(16);
        shadowOf(picker).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        host.runUntilShown("HandlePhotoActivity", 2000);
        // The selection holds exactly one photo, the one taken, not the device photo from
        // putPhotos.
        until("the photo taken is picked", () -> AlbumDataCenter.get().getAlbumBeSelected().size() == 1, 5000);

        tap(R.id.ll_filter);
        host.runUntilShown("FilterPhoto2Activity", 2000);
        // The tool list's first child holds the filter thumbnails; the wait is for all 12 of them,
        // with the last one's image drawn.
        ViewGroup filters = (ViewGroup) ((ViewGroup) shown(R.id.list_tools)).getChildAt(0);
        until("the thumbnails", () -> filters.getChildCount() == 12
                && ((ImageView) filters.getChildAt(11).findViewById(R.id.effect_image)).getDrawable() != null, 5000);
        filters.getChildAt(1).performClick(); // black and white
        host.run(100);
        // The chosen filter's background shows it is the one selected.
        assertEquals(View.VISIBLE, filters.getChildAt(1).findViewById(R.id.effect_background).getVisibility());
        tap(R.id.btn_right_select);
        until("back with the filtered photo", () -> top().equals("HandlePhotoActivity"), 5000);
        String filtered = AlbumDataCenter.get().getAlbumBeSelected().get(0).getImgUrl();
        // The filter writes a JPEG under the app's image directory and puts it in the selection.
        assertTrue(filtered, filtered.startsWith(Constants.INSTANCE.getAPP_IMAGE()) && filtered.endsWith(".jpeg"));
        tap(R.id.btn_right_select);
        host.runUntilShown("PhotoPreReleaseActivity", 2000);
        type(R.id.ed_input, "fresh from the camera");
        tap(R.id.btn_right_select);

        until("Main shows the followed feed", () -> top().equals("MainActivity") && shownPage().equals("TabDynamicFragment"), 8000);
        JsonObject post = list(get(me, "v3/cross/content", "cross_form", "{\"user_id\":" + myId(me) + ",\"sort_by\":2,\"offset\":0,\"limit\":20}"))
                .get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals("fresh from the camera", post.get("content").getAsString());
        // The published image is the filtered file, compared by width.
        assertEquals(javax.imageio.ImageIO.read(new File(filtered)).getWidth(), widthOf(post, 0));
    }

    @Test
    public void picksFromAnotherDeviceAlbumMakesANewAlbumAndPublishesWithoutAlbumOrGroup() throws Exception {
        // Two photos in Camera and one in Screenshots; IMG_2, 42 px wide, is the only Screenshots
        // photo.
        putPhotos("Camera", "Camera", "Screenshots");
        String me = signIn("13622220002");
        certify("13622220002", me);
        startMain();
        host.click(R.id.ib_publish);
        assertEquals(2, grid().getChildCount()); // the largest device album first
        tap(R.id.ll_title_space);
        // The album switcher is a popup window, found through the application's shadow as the
        // latest one shown.
        RecyclerView albums = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.album_recyclerview);
        host.run(100);
        assertEquals(2, albums.getChildCount());
        // The album row's label is built from the same format string, with the name Screenshots
        // and the count 1.
        tapText(albums, String.format(string(R.string.album_num_count_place_holder), "Screenshots", 1));
        until("that album's photos", () -> grid().getChildCount() == 1, 5000);
        grid().getChildAt(0).performClick();
        tap(R.id.btn_right_select);
        host.runUntilShown("HandlePhotoActivity", 2000);
        tap(R.id.btn_right_select);
        host.runUntilShown("PhotoPreReleaseActivity", 2000);
        tap(R.id.btn_right_select); // no caption yet: refused
        untilToast(R.string.empty_content, 2000);
        // The refusal keeps the user on the pre-release screen.
        assertEquals("PhotoPreReleaseActivity", top());
        type(R.id.ed_input, "loose figure");

        tap(R.id.rl_collection);
        host.runUntilShown("SelectAlbumListActivity", 2000);
        // The albums screen's right button starts a new album.
        tap(R.id.ll_right);
        host.runUntilShown("AlbumEditActivity", 2000);
        tap(R.id.rl_title);
        host.runUntilShown("AlbumTitleEditActivity", 2000);
        type(R.id.et_title, "Desk");
        tap(R.id.ll_right);
        until("title back", () -> top().equals("AlbumEditActivity"), 2000);
        tap(R.id.rl_desc);
        host.runUntilShown("AlbumDescEditActivity", 2000);
        type(R.id.et_desc, "On my desk");
        tap(R.id.ll_right);
        until("description back", () -> top().equals("AlbumEditActivity"), 2000);
        assertEquals("Desk", ((TextView) shown(R.id.tv_album_name)).getText().toString());
        tap(R.id.ll_right);
        untilToast(R.string.album_create_success, 5000);
        // The server's first album for this user is the new one, with the title and description
        // typed.
        JsonObject album = list(get(me, "v3/collection/index", "offset", "0", "limit", "20", "uid", String.valueOf(myId(me)), "search", "")).get(0).getAsJsonObject();
        assertEquals("Desk", album.get("collection_title").getAsString());
        assertEquals("On my desk", album.get("collection_description").getAsString());

        until("back on the albums", () -> top().equals("SelectAlbumListActivity"), 2000);
        ((EasyRefreshLayout) shown(R.id.easy_refresh_layout)).refreshData(); // pulled down, the list shows the new album
        until("the new album listed", () -> rows().toString().contains("Desk"), 5000);
        row("Desk").performClick();
        until("album chosen", () -> top().equals("PhotoPreReleaseActivity"), 2000);
        assertEquals("Desk", ((TextView) shown(R.id.tv_collection_name)).getText().toString());
        tap(R.id.rl_collection);
        host.runUntilShown("SelectAlbumListActivity", 2000);
        until("albums listed", () -> rows().size() == 2, 5000);
        // Choosing the none row clears the album again, so the post goes out without one.
        tapText(shown(R.id.recycler_view), string(R.string.album_unselect));
        until("no album", () -> top().equals("PhotoPreReleaseActivity"), 2000);
        assertEquals(string(R.string.n_select_collection), ((TextView) shown(R.id.tv_collection_name)).getText().toString());
        tap(R.id.rl_community);
        host.runUntilShown("GroupSelectActivity", 2000);
        tapText(shown(R.id.recycler_view), string(R.string.not_select_community));
        until("no group", () -> top().equals("PhotoPreReleaseActivity"), 2000);
        assertEquals(string(R.string.not_select_community), ((TextView) shown(R.id.tv_community_name)).getText().toString());
        tap(R.id.btn_right_select);

        until("published", () -> top().equals("MainActivity"), 8000);
        JsonObject post = list(get(me, "v3/cross/content", "cross_form", "{\"user_id\":" + myId(me) + ",\"sort_by\":2,\"offset\":0,\"limit\":20}"))
                .get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals("loose figure", post.get("content").getAsString());
        // With no album and no group chosen, the post has neither field at all.
        assertEquals(null, post.get("collection"));
        assertEquals(null, post.get("quanzi"));
        // A width of 42 shows that the Screenshots photo was the one published.
        assertEquals(42, widthOf(post, 0));
    }

    @Test
    public void anUncertifiedUserIsAskedToVerifyFirst() throws Exception {
        putPhotos(1);
        // Logged in but never certified.
        String me = startLoggedIn("13622220003");
        host.click(R.id.ib_publish);
        publishOnePhoto("not yet");
        untilToast(R.string.verified_reminder, 2000);
        assertEquals("PhotoPreReleaseActivity", top());
        // Nothing reached the server.
        assertEquals(0, list(get(me, "v3/cross/content", "cross_form", "{\"user_id\":" + myId(me) + ",\"sort_by\":2,\"offset\":0,\"limit\":20}")).size());
    }

    /**
     * Fetches the i-th image URL of a post through bytes, decodes it and returns its width in
     * pixels.
     */
    private int widthOf(JsonObject post, int i) throws Exception {
        return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes(post.getAsJsonArray("images").get(i).getAsString()))).getWidth();
    }

    /**
     * Simple class name of the first visible fragment whose name starts with Tab, or an empty
     * string when there is none, so the waits comparing it just keep polling.
     */
    private String shownPage() {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getClass().getSimpleName().startsWith("Tab")) return f.getClass().getSimpleName();
        }
        return "";
    }
}
