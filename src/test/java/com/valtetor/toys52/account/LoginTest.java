package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.valtetor.toys52.R;
import com.valtetor.toys52.data.DataCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login screen: password login (to Main or to choosing interests), refusal, guest, social login. */
public class LoginTest extends AccountTest {

    /**
     * Fills both fields, each typed value given the text watchers' delay, then taps login; the
     * caller waits for the outcome.
     */
    private void logIn(String mobile, String password) {
        type(R.id.et_username, mobile);
        type(R.id.et_password, password);
        host.click(R.id.tv_login);
    }

    @Test
    public void userFollowingTopicsLogsInToMainAsLoggedIn() throws Exception {
        String token = register("13711110001", "secret1");
        // Follows the first listed topic beforehand, so this user already has interests and the
        // interests screen is expected to be skipped.
        int topic = list(get(null, "v3/auth/get-topics")).get(0).getAsJsonObject().get("topic_id").getAsInt();
        ok(post(token, "v3/auth/follow-topics", "topic", String.valueOf(topic)));
        start(null, "LoginActivity");
        logIn("13711110001", "secret1");
        host.runUntilShown("MainActivity", 8000);
        assertTrue(host.top().getIntent().getBooleanExtra("logined_user", false));
        // The stored token and the registration token must name the same user; the token strings
        // themselves are not compared.
        assertEquals(myId(DataCenter.Companion.getInstance().getToken()), myId(token));
        assertEquals(myId(token), (int) DataCenter.Companion.getInstance().getUserInfo().getUser_id());
        assertFalse(host.screens().contains("ChooseInterestsActivity"));
    }

    @Test
    public void newUserChoosesInterestsThenReachesMain() throws Exception {
        String token = register("13711110002", "secret2");
        start(null, "LoginActivity");
        logIn("13711110002", "secret2");
        host.runUntilShown("ChooseInterestsActivity", 8000);
        host.run(500);
        host.click(R.id.bt_choose); // nothing chosen: a prompt, no request
        assertEquals(host.top().getString(R.string.choose_interest_theme), ShadowToast.getTextOfLatestToast());
        RecyclerView grid = (RecyclerView) host.find(R.id.recycler_view);
        JsonArray topics = list(get(null, "v3/auth/get-topics"));
        // Waits until the grid holds every topic the server lists and has laid out position 1,
        // which the next step taps.
        until("the topics listed", () -> grid.getAdapter().getItemCount() == topics.size() && grid.findViewHolderForAdapterPosition(1) != null, 5000);
        assertEquals(topics.size(), grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(100);
        host.click(R.id.bt_choose);
        host.runUntilShown("MainActivity", 8000);
        // Exactly one topic is followed, and it is the one at position 1 of the server's list, so
        // the grid's order must match the server's.
        JsonArray followed = list(get(token, "v3/relationship/following-topic", "uid", String.valueOf(myId(token)), "page", "1", "page_size", "20"));
        assertEquals(1, followed.size());
        assertEquals(topics.get(1).getAsJsonObject().get("topic_id"), followed.get(0).getAsJsonObject().getAsJsonObject("item").get("topic_id"));
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStays() throws Exception {
        register("13711110003", "secret3");
        start(null, "LoginActivity");
        logIn("13711110003", "wrong-pw");
        // The refusal arrives as a toast once the server answers; it is matched by its exact text.
        until("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", last());
        assertTrue(DataCenter.Companion.getInstance().getToken().isEmpty());
    }

    @Test
    public void lookAroundOpensMainAsGuest() throws Exception {
        start(null, "LoginActivity");
        host.click(R.id.look_around);
        host.runUntilShown("MainActivity", 3000);
        // Default true, so the check fails when the extra is absent: the guest start must set
        // logined_user to false itself.
        assertFalse(host.top().getIntent().getBooleanExtra("logined_user", true));
    }

    @Test
    public void termsLinksOpenTheAgreementAndPrivacyPages() throws Exception {
        start(null, "LoginActivity");
        String[] urls = {"http://www.app.example/protocol.html", "http://www.app.example/privacy.html"};
        for (String url : urls) {
            TextView terms = (TextView) host.find(R.id.tv_terms);
            // The terms text holds clickable spans: the first opens the agreement page and the
            // second the privacy page, each checked by the url the web view last loaded.
            ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
            links[url.equals(urls[0]) ? 0 : 1].onClick(terms);
            await("CommonWebActivity");
            assertEquals(url, shadowOf((WebView) host.find(R.id.wb_view)).getLastLoadedUrl());
            // Finishing the web screen lets the host return to Login before the next link is
            // tried.
            host.top().finish();
            await("LoginActivity");
        }
    }

    @Test
    public void socialLoginWithoutThePlatformAppShowsTheFailureAndStays() throws Exception {
        start(null, "LoginActivity");
        for (int id : new int[]{R.id.rl_qq, R.id.rl_weixin, R.id.rl_weibo}) {
            // Reset so the toast checked belongs to this platform's tap and not to the previous
            // one.
            ShadowToast.reset();
            host.click(id);
            host.run(300);
            assertTrue(ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty());
            assertEquals("LoginActivity", last());
        }
        // None of the three platforms stored a token.
        assertTrue(DataCenter.Companion.getInstance().getToken().isEmpty());
    }
}
