/*
 * Drives the album edit screen against the test server. One test publishes an album, opens its
 * editor directly, changes the title and then the description through their own editor screens,
 * and finally deletes the album. After each step it checks both the shown text and what the server
 * lists. Server state is read back through the album helper, which takes the first entry of the
 * user's collection list, so the user must own just the album made here.
 */
package com.valtetor.toys52.ui.album;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean;
import com.valtetor.toys52.common.utils.DIntent;
import com.valtetor.toys52.ui.tabGroup.ScreenJobs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Editing one of my albums: its title and description editors save at once; the album can be deleted. */
public class AlbumEditTest extends ScreenJobs {

    @Test
    public void renamesRedescribesAndDeletesAnAlbum() throws Exception {
        // A fresh mobile number gives a user with no albums, so the one published next is the only
        // entry album() reads.
        String me = startLoggedIn("13677770001");
        ok(post(me, "v3/collection/publish", "title", "Shelf", "description", "old"));
        // The editor is opened with the album as the server returns it, parsed into the bean the
        // screen takes, instead of by navigating to it.
        DIntent.INSTANCE.showAlbumEditActivity(host.top(), new Gson().fromJson(album(me), AlbumResponseBean.class));
        host.runUntilShown("AlbumEditActivity", 2000);
        assertEquals("Shelf", text(R.id.tv_album_name));

        tap(R.id.rl_title);
        host.runUntilShown("AlbumTitleEditActivity", 2000);
        assertEquals("Shelf", text(R.id.et_title));
        type(R.id.et_title, "Top shelf");
        tap(R.id.ll_right);
        // Saving returns to the edit screen; the wait gives up after 5000 ms if the edit screen
        // never comes back on top.
        until("title saved", () -> top().equals("AlbumEditActivity"), 5000);
        assertEquals("Top shelf", text(R.id.tv_album_name));
        assertEquals("Top shelf", album(me).get("collection_title").getAsString());

        tap(R.id.rl_desc);
        host.runUntilShown("AlbumDescEditActivity", 2000);
        assertEquals("old", text(R.id.et_desc));
        type(R.id.et_desc, "Figures on the top shelf");
        tap(R.id.ll_right);
        until("description saved", () -> top().equals("AlbumEditActivity"), 5000);
        assertEquals("Figures on the top shelf", album(me).get("collection_description").getAsString());
        // Reading the title again shows that saving the description left the earlier title as it
        // was on the server.
        assertEquals("Top shelf", album(me).get("collection_title").getAsString());

        // On the edit screen the title bar's right button asks to delete, and the dialog it raises
        // is confirmed with its positive button.
        tap(R.id.ll_right);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(R.string.album_delete_success, 5000);
        // An empty list shows the album is gone from the server, not only from the screen.
        assertEquals(0, list(get(me, "v3/collection/index", "offset", "0", "limit", "20", "uid", String.valueOf(myId(me)), "search", "")).size());
    }

    /**
     * Reads the user's first album from the first 20 of the collection index; any failure becomes
     * an IllegalStateException, so callers need not declare IOException.
     */
    private JsonObject album(String token) {
        try {
            return list(get(token, "v3/collection/index", "offset", "0", "limit", "20", "uid", String.valueOf(myId(token)), "search", "")).get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view with that id must be a TextView, or the cast fails.
     */
    private String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }
}
