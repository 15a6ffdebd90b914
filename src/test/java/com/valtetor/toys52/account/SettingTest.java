/*
 * Tests the settings screen one row per test. Each test first registers a fresh account through
 * the API and opens settings with its token. The tests cover logout, clearing the cache, the
 * agreement and privacy pages, and the about page. Each test uses its own phone number, so no test
 * depends on an account another test created.
 */
package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.data.DataCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Settings: logout, clear cache, the agreement and privacy pages, about. */
public class SettingTest extends AccountTest {

    @Test
    public void logoutForgetsTheUserAndOpensLoginAlone() throws Exception {
        openSettings(register("13744440001", "secret1"));
        host.click(R.id.tv_loginout);
        host.runUntilShown("LoginActivity", 2000);
        // The extra run gives anything that might open after the login screen time to appear
        // before the screen stack is checked.
        host.run(300);
        assertTrue(DataCenter.Companion.getInstance().getToken().isEmpty());
        // Example: with screens [Main, Setting, Login], the size 3 minus the last index 2 gives 1,
        // so Login is the last entry; any screen opened after it would make the difference greater
        // than 1.
        assertEquals(1, host.screens().size() - host.screens().lastIndexOf("LoginActivity")); // nothing else took the screen
        host.click(R.id.look_around); // a guest now: Mine shows no one
        host.runUntilShown("MainActivity", 2000);
        host.click(R.id.con_mine);
        host.run(1000);
        assertEquals(host.top().getString(R.string.unlogin), text(R.id.tv_user_name));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndSaysSo() throws Exception {
        openSettings(register("13744440002", "secret2"));
        // A file is planted in the cache directory so that clearing has something to delete. Its
        // parent folder is created first, and createNewFile must return true so the file surely
        // existed beforehand.
        File cached = new File(host.top().getCacheDir(), "some-cache/file.bin");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        host.click(R.id.con_clear_data);
        // The completion dialog is the only signal that clearing has finished, so the file is
        // checked only after it shows.
        until("the cache cleared", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertFalse(cached.exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.top().getString(R.string.clear_cache_finish),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void agreementPrivacyAndAboutPagesOpen() throws Exception {
        openSettings(register("13744440003", "secret3"));
        // These are parallel arrays: row i must open url i under the title string i.
        int[] rows = {R.id.con_user_agreement, R.id.con_private_policy};
        String[] urls = {"http://www.app.example/protocol.html", "http://www.app.example/privacy.html"};
        int[] titles = {R.string.user_agreement_title, R.string.privacy_policy_title};
        for (int i = 0; i < rows.length; i++) {
            host.click(rows[i]);
            await("CommonWebActivity");
            ShadowWebView web = shadowOf((android.webkit.WebView) host.find(R.id.wb_view));
            assertEquals(urls[i], web.getLastLoadedUrl());
            assertEquals(host.top().getString(titles[i]), ((TextView) host.find(R.id.common_title_bar).findViewById(R.id.tv_title)).getText().toString());
            host.run(500); // the title bars take one tap per half second
            clickIn(R.id.common_title_bar, R.id.include_left);
            // The test waits for settings to return so that the next loop pass clicks a row that
            // is on screen.
            await("SettingActivity");
        }
        host.click(R.id.con_about_us);
        host.runUntilShown("AboutToysActivity", 2000);
        // The expected version is read from the package manager rather than written into the test.
        String version = host.top().getPackageManager().getPackageInfo(host.top().getPackageName(), 0).versionName;
        assertEquals(host.top().getString(R.string.toys_version, version), text(R.id.tv_app_version));
        host.find(R.id.rl_toys_weibo).performClick(); // the Weibo page, in the browser
        assertEquals("http://weibo.com/figurestore", shadowOf(host.top()).peekNextStartedActivity().getDataString());
        // A long press on the logo opens the test screen.
        host.find(R.id.iv_toys).performLongClick();
        host.runUntilShown("TestActivity", 2000);
    }
}
