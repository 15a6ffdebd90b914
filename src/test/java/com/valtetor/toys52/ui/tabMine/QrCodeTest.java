/*
 * Covers the user's own QR code and the scanner. The first test opens the code screen and decodes
 * its drawn image with ZXing, expecting the user's album URL on the stub server. It then saves the
 * card, checks that a file appeared in the app image directory, and expects sharing to WeChat to
 * fail with a toast. The second test grants the camera permission, expects the scanner's
 * camera-error toast, then feeds a scanned URL to the activity. It expects the profile of the user
 * that URL names.
 */
package com.valtetor.toys52.ui.tabMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valtetor.toys52.R;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.ui.MemberTest;
import com.valtetor.toys52.ui.tabMine.scan.MineScanQrCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** My QR code (drawn, saved, shared) and the scanner that reads such codes. */
public class QrCodeTest extends MemberTest {

    /**
     * Renders the view into an ARGB bitmap at its laid-out size and decodes it with ZXing's QR
     * reader. The view must already have a size, because a zero width or height makes createBitmap
     * throw. An image with no readable code makes decode throw, which fails the test.
     */
    private static String read(View view) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
    }

    @Test
    public void drawsMyCodeSavesTheCardAndSharingFails() throws Exception {
        startAs("13720000093");
        host.click(R.id.con_mine);
        host.run(500);
        tap(string(R.string.my_qr_code));
        host.runUntilShown("MineQrCodeActivity", 2000);
        until("my code drawn", () -> ((ImageView) host.find(R.id.iv_qr_code)).getDrawable() != null, 5000);
        // The decoded text must be exactly base plus album_ plus the signed-in user's id plus
        // .html.
        assertEquals(base + "album_" + me + ".html", read(host.find(R.id.iv_qr_code)));

        host.click(R.id.ll_right);
        tap(string(R.string.save_pic));
        until("the card saved", () -> string(R.string.save_success).equals(toast()), 5000);
        assertEquals(string(R.string.save_success), toast());
        // listFiles gives null when the directory does not exist, hence the null check before the
        // length test.
        File[] saved = new File(Constants.INSTANCE.getAPP_IMAGE()).listFiles();
        assertTrue(saved != null && saved.length > 0);

        host.run(500); // the title bar takes one tap per 500 ms
        host.click(R.id.ll_right);
        tap(string(R.string.weixin));
        host.run(500);
        // WeChat is absent here, so sharing must end in a toast saying so. The toast text is
        // passed as the assert message, so an unexpected toast shows up in the failure.
        assertTrue(toast(), toast().contains("not installed"));
    }

    @Test
    public void theScannerOpensThePageOfTheCodeItReads() throws Exception {
        startAs("13720000094");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.click(R.id.con_mine);
        host.run(500);
        host.click(R.id.iv_scan_qrcode);
        host.runUntilShown("MineScanQrCodeActivity", 2000);
        assertEquals(string(R.string.scan_qr_code_error), toast()); // no camera here
        // Both flashlight clicks only need to run without error; the scanner view here does
        // nothing for them.
        host.click(R.id.open_flashlight);
        host.click(R.id.close_flashlight);
        // what the camera would read from another user's code
        ((MineScanQrCodeActivity) host.top()).onScanQRCodeSuccess(base + "album_2.html");
        host.runUntilShown("UserInfoActivity", 2000);
        // The userId extra defaults to 0 when it is missing, so a missing or wrong extra fails
        // against the 2 taken from album_2.html.
        assertEquals(2, host.top().getIntent().getIntExtra("userId", 0));
    }
}
