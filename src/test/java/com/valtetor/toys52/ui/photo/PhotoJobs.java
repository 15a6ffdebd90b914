package com.valtetor.toys52.ui.photo;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.tabGroup.ScreenJobs;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Photo jobs: photos on the device that the app's picker lists, and the walk from picker to publish. */
public abstract class PhotoJobs extends ScreenJobs {

    /** Puts n photos on the device in one album. */
    protected static void putPhotos(int n) throws IOException {
        String[] buckets = new String[n];
        java.util.Arrays.fill(buckets, "Camera");
        putPhotos(buckets);
    }

    /** Puts one photo in each given album: PNG files listed by MediaStore, the i-th 40 + i px wide, the newest last. */
    protected static void putPhotos(String... buckets) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        PhotoStore.photos.clear();
        PhotoStore.buckets.clear();
        for (int i = 0; i < buckets.length; i++) {
            File f = new File(dir, "IMG_" + i + ".png");
            java.nio.file.Files.write(f.toPath(), png(40 + i, 30));
            PhotoStore.photos.add(f);
            PhotoStore.buckets.add(buckets[i]);
        }
        Robolectric.setupContentProvider(PhotoStore.class, "media");
    }

    protected static byte[] png(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(0, 0, w / 2, h / 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The picker's grid, once it shows the device's photos. */
    protected RecyclerView grid() {
        host.runUntilShown("SelectPhotoActivity", 3000);
        until("photos shown", () -> shown(R.id.recycler_view) != null && ((RecyclerView) shown(R.id.recycler_view)).getChildCount() > 0, 5000);
        return (RecyclerView) shown(R.id.recycler_view);
    }

    /** From the picker: the newest photo, next, next, the caption, publish. */
    protected void publishOnePhoto(String caption) {
        grid().getChildAt(0).performClick();
        tap(R.id.btn_right_select);
        host.runUntilShown("HandlePhotoActivity", 2000);
        tap(R.id.btn_right_select);
        host.runUntilShown("PhotoPreReleaseActivity", 2000);
        type(R.id.ed_input, caption);
        tap(R.id.btn_right_select);
    }
}
