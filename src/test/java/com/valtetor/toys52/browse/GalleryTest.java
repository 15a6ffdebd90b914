package com.valtetor.toys52.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.common.utils.DIntent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The image gallery of a post's picture: "more" then "save" writes the picture to the gallery folder. */
public class GalleryTest extends BrowseTest {

    @Test
    public void savesTheShownPicture() throws Exception {
        String me = register("13700000091", "secret1"), author = register("13700000092", "secret2");
        publish(author, "a picture", 101, 0);
        String picture = list(get(null, "v3/index/list", "offset", "0", "limit", "1")).get(0).getAsJsonObject()
                .getAsJsonObject("item").getAsJsonArray("images").get(0).getAsString();
        startMain(me);
        DIntent.INSTANCE.showImageGalleryActivity(host.top(), new ArrayList<>(Collections.singletonList(picture)), 0);
        host.runUntilShown("ImageGalleryActivity", 2000);
        host.run(1000);
        File dir = new File(Constants.INSTANCE.getAPP_IMAGE());
        int before = dir.exists() ? dir.list().length : 0;
        host.click(R.id.iv_more);
        tap(popup().findViewById(R.id.btn_confirm));
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 50 && (dir.list() == null || dir.list().length == before); i++) host.run(100);
        File[] saved = dir.listFiles();
        assertEquals(before + 1, saved.length);
        assertTrue(saved[saved.length - 1].length() > 0);
    }
}
