package com.valtetor.toys52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valtetor.toys52.data.DataCenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start path from the launcher, with and without a stored token. */
public class StartPathTest extends AppTest {

    @Test
    public void firstRunWaitsForTheAgreementThenSplashCountsDownToLogin() {
        host.launch();
        host.run(2000);
        // After two seconds of running, the latest recorded screen is still the dialog: nothing
        // moves past it until one of its buttons is tapped.
        assertEquals("UserAgreeDlgFragment", host.screens().get(host.screens().size() - 1)); // it waits
        host.click(R.id.tv_agree);
        host.runUntilShown("SplashActivity", 3000);
        // No further tap: the splash moves on by itself, and 6 s bounds that wait.
        host.runUntilShown("LoginActivity", 6000);
        assertTrue(DataCenter.Companion.getInstance().isUserAgree());
    }

    @Test
    public void storedTokenLeadsToMainWhoseTabsShowAndPublishOpensThePicker() throws Exception {
        // The token is stored before launch, so the start path finds it as one left by an earlier
        // login.
        DataCenter.Companion.getInstance().setToken(register("13700000001", "secret1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launch();
        host.runUntilShown("UserAgreeDlgFragment", 2000);
        // Even the refusal button leads on: with a stored token the path still reaches Main.
        host.click(R.id.tv_dont_agree);
        host.runUntilShown("MainActivity", 8000);
        // tabs[i] and pages[i] pair up: after tapping tab i and letting 300 ms run, the first
        // visible of the four page fragments must be pages[i].
        int[] tabs = {R.id.ll_find, R.id.ll_group, R.id.con_mine, R.id.ll_dynamic};
        String[] pages = {"TabFindFragment", "TabGroupFragment", "TabMineFragment", "TabDynamicFragment"};
        for (int i = 0; i < tabs.length; i++) {
            host.click(tabs[i]);
            host.run(300);
            assertEquals(pages[i], visiblePage(pages));
        }
        host.click(R.id.ib_publish);
        host.runUntilShown("SelectPhotoActivity", 3000);
    }

    /**
     * Returns the simple class name of the first fragment of the top activity that is one of the
     * given pages and visible, or null when none is; hidden tab pages fail isVisible and are
     * skipped.
     */
    private String visiblePage(String[] pages) {
        for (Fragment fragment : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (java.util.Arrays.asList(pages).contains(fragment.getClass().getSimpleName()) && fragment.isVisible()) {
                return fragment.getClass().getSimpleName();
            }
        }
        return null;
    }
}
