/*
 * Tests sending feedback from settings. openFeedback registers an account, opens the feedback
 * screen and fills in the problem and contact fields. Each test then commits, and sent() waits for
 * the success toast, checks that the server holds exactly one feedback with those fields, and
 * returns that record. Callers inspect its "images" list. The picture test first seeds a fake
 * device gallery so the photo picker has one photo to offer.
 */
package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.photo.PhotoStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Feedback from the settings: text and contact alone, or with a picture from the gallery. */
public class UserFeedbackTest extends AccountTest {

    private void openFeedback() throws Exception {
        openSettings(register("13777770001", "secret1"));
        host.click(R.id.con_user_feedback);
        host.runUntilShown("UserFeedbackActivity", 2000);
        type(R.id.et_problem, "The app forgets my filter");
        type(R.id.et_contact, "fan@example.org");
    }

    /**
     * Must be called after the commit. It returns the single stored feedback so each test can
     * check its images.
     */
    private Map<String, Object> sent() {
        String success = host.top().getString(R.string.feedback_success);
        until("the feedback sent", () -> success.equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", last()); // the settings closed when the feedback screen opened
        List<Map<String, Object>> all = server.feedback();
        // Exactly one record shows the commit was sent once.
        assertEquals(1, all.size());
        assertEquals("The app forgets my filter", all.get(0).get("content"));
        assertEquals("fan@example.org", all.get(0).get("contact"));
        return all.get(0);
    }

    @Test
    public void feedbackWithoutPicturesIsSent() throws Exception {
        openFeedback();
        host.click(R.id.tv_commit);
        assertTrue(((List<?>) sent().get("images")).isEmpty());
    }

    @Test
    public void feedbackWithAPictureFromTheGalleryUploadsItAndSendsIt() throws Exception {
        // The photo's bytes are a copy of the server's figure image, so the upload can be compared
        // with the source at the end.
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0007.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes(base + "img/figure.png"));
        }
        // PhotoStore's static lists are cleared so the gallery holds only this photo, in the
        // bucket "Camera". It is then registered as the provider for the MediaStore authority, so
        // the picker's queries read it.
        PhotoStore.photos.clear();
        PhotoStore.buckets.clear();
        PhotoStore.photos.add(picture);
        PhotoStore.buckets.add("Camera");
        Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);
        openFeedback();
        host.click(R.id.iv_add_pic);
        host.runUntilShown("SelectPhotoActivity", 2000);
        RecyclerView grid = (RecyclerView) host.find(R.id.recycler_view);
        // Waits until the grid has bound its first cell; clicking earlier would find no view
        // holder.
        until("the device's photo", () -> grid.findViewHolderForAdapterPosition(0) != null, 5000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.click(R.id.btn_right_select);
        await("UserFeedbackActivity");
        // The preview list holding one item shows the chosen photo came back to the feedback form.
        assertEquals(1, ((RecyclerView) host.find(R.id.pre_recycle)).getAdapter().getItemCount());
        host.click(R.id.tv_commit);
        List<?> images = (List<?>) sent().get("images");
        assertEquals(1, images.size());
        // The server names the uploaded file in images; fetching it from uploads and comparing
        // byte for byte proves the picture arrived unchanged.
        assertTrue(Arrays.equals(bytes(base + "uploads/" + images.get(0)), bytes(base + "img/figure.png")));
    }
}
