package com.valtetor.toys52.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.data.DataCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The profile editor: nickname, introduction, and the avatar from the gallery or the camera through the system crop to the server. */
public class EditUserInfoTest extends AccountTest {

    /**
     * The data part of the server's userinfo answer for that token, fetched afresh on each call so
     * a check sees what was saved.
     */
    private JsonObject me(String token) throws Exception {
        return data(get(token, "v3/auth/userinfo"));
    }

    @Test
    public void nicknameIsSavedAndShown() throws Exception {
        String token = register("13755550001", "secret1");
        openEditUserInfo(token);
        host.click(R.id.con_nick_name);
        host.runUntilShown("EditNicknameActivity", 2000);
        // The edit screen opens filled with the server's current nickname.
        assertEquals(me(token).get("user_nick").getAsString(), text(R.id.tv_nickname));
        type(R.id.tv_nickname, "Figure Fan");
        // Save sits in the title bar's right-hand area, reached through clickIn since its id lives
        // inside the included bar.
        clickIn(R.id.common_title_bar, R.id.ll_right);
        // await rather than runUntilShown: the editor was shown before, so only the latest screen
        // name tells that the edit screen has closed.
        await("EditUserInfoActivity");
        assertEquals("Figure Fan", me(token).get("user_nick").getAsString());
        assertEquals("Figure Fan", text(R.id.tv_nick_name));
        assertEquals("Figure Fan", DataCenter.Companion.getInstance().getUserInfo().getUser_nick());
    }

    @Test
    public void introductionIsSavedAndShown() throws Exception {
        String token = register("13755550002", "secret2");
        openEditUserInfo(token);
        host.click(R.id.con_introduce);
        host.runUntilShown("EditUserIntroductionActivity", 2000);
        type(R.id.et_introduction, "I collect mecha kits");
        assertEquals("20", text(R.id.tv_already_input));
        clickIn(R.id.common_title_bar, R.id.ll_right);
        await("EditUserInfoActivity");
        assertEquals("I collect mecha kits", me(token).get("user_summary").getAsString());
        assertEquals("I collect mecha kits", text(R.id.tv_introduction));
    }

    @Test
    public void avatarPickedAndCroppedIsUploadedAndSet() throws Exception {
        String token = register("13755550003", "secret3");
        // The server's current avatar supplies the picture bytes, so the uploaded avatar can be
        // compared byte for byte at the end.
        byte[] picture = bytes(me(token).get("user_image").getAsString()); // any picture the device has
        Activity screen = openAvatarChoice(token);
        ShadowActivity device = shadowOf(screen);
        screen.findViewById(R.id.bt_select_photo).performClick();
        // Peeked, not taken: the next host frame takes started intents off the queue, and the host
        // drops one with no component, as this one is.
        assertEquals(Intent.ACTION_PICK, device.peekNextStartedActivityForResult().intent.getAction());
        host.run(16); // the gallery is another app: it answers with the picked picture
        // The gallery's answer, under the screen's own select request code, with the picked
        // picture's uri as data.
        device.callOnActivityResult(Constants.RequestCode.INSTANCE.getREQUEST_SELECT_PIC(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        cropAndUpload(token, device, Uri.parse("content://media/external/images/media/7"), picture);
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
        String token = register("13755550004", "secret4");
        byte[] picture = bytes(me(token).get("user_image").getAsString());
        Activity screen = openAvatarChoice(token);
        ShadowActivity device = shadowOf(screen);
        screen.findViewById(R.id.bt_take_photo).performClick();
        Intent camera = device.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen names where the camera must write; the picture is written there through the
        // content resolver, as the camera app would.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(photo)) {
            out.write(picture);
        }
        host.run(16); // the camera is another app: it answers OK without data
        // No data in the answer: cropAndUpload then checks that the crop is asked for the same uri
        // the camera was given.
        device.callOnActivityResult(Constants.RequestCode.INSTANCE.getREQUEST_CAMERA(), Activity.RESULT_OK, null);
        cropAndUpload(token, device, photo, picture);
    }

    /** From the profile editor to the avatar's gallery-or-camera choice. */
    private Activity openAvatarChoice(String token) throws Exception {
        openEditUserInfo(token);
        host.click(R.id.con_user_avatar);
        host.runUntilShown("EditHeadPicActivity", 2000);
        return host.top();
    }

    /** The crop app, asked to crop that picture, writes the square one and answers OK; the screen uploads it. */
    private void cropAndUpload(String token, ShadowActivity device, Uri source, byte[] square) throws Exception {
        // The screen's next request must be the system crop of exactly the source picture; its
        // output extra names a file path that receives the square picture.
        Intent crop = device.peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        Uri output = crop.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(square);
        }
        host.run(16);
        // An empty intent: the cropped picture is in the output file, not in the answer.
        device.callOnActivityResult(Constants.RequestCode.INSTANCE.getREQUEST_CAMERA_CROP(), Activity.RESULT_OK, new Intent());
        await("EditUserInfoActivity");
        String image = me(token).get("user_image").getAsString();
        // The avatar now points at an uploaded file whose bytes equal the ones written as the
        // crop's output; on failure the message is the image value.
        assertTrue(image, image.contains("/uploads/"));
        assertArrayEquals(square, bytes(image));
    }
}
