/*
 * Tests saving a picture from the image gallery. Three PNGs are uploaded that differ only in
 * width, 40, 41 and 42 pixels, so the saved file's width shows which one was saved. The gallery
 * opens on index 1, and "more" then "confirm" saves it. savedWidth then finds the one file in the
 * gallery folder that was not there before and reads its width.
 */
package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.common.utils.DIntent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The image gallery of a post's pictures: "more" then "save" writes the picture shown to the gallery folder. */
public class GalleryTest extends BrowseTest {

    @Test
    public void savesTheShownPicture() throws Exception {
        String me = register("13700000091", "secret1");
        ArrayList<String> pictures = new ArrayList<>();
        // The widths run from 40 to 42, and the server's url for each becomes the gallery list.
        for (int w = 40; w < 43; w++) pictures.add(data(upload(me, png(w), 0)).get("url").getAsString());
        startMain(me);
        DIntent.INSTANCE.showImageGalleryActivity(host.top(), pictures, 1); // the 2nd of 3, 41 px wide
        host.runUntilShown("ImageGalleryActivity", 2000);
        host.run(1000);
        // The counter is one-based, so index 1 of 3 shows "2/3".
        assertEquals("2/3", ((TextView) host.find(R.id.tv_order)).getText().toString());
        File dir = new File(Constants.INSTANCE.getAPP_IMAGE());
        dir.mkdirs();
        // This listing of the folder before saving lets savedWidth pick out the new file.
        List<File> before = Arrays.asList(dir.listFiles());
        host.click(R.id.iv_more);
        tap(popup().findViewById(R.id.btn_confirm));
        String saved = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.save_success);
        until("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(41, savedWidth(dir, before));
    }

    /** The width of the picture saved in the folder since, or -1 while there is none to read. */
    private static int savedWidth(File dir, List<File> before) {
        for (File f : dir.listFiles()) {
            try {
                // ImageIO.read returns null for a file it cannot decode; the resulting exception
                // is caught and gives -1, as does finding no new file.
                if (!before.contains(f)) return ImageIO.read(f).getWidth();
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Builds a w by 30 pixel RGB image in memory and encodes it as PNG bytes.
     */
    private static byte[] png(int w) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
