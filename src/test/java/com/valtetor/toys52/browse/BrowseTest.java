package com.valtetor.toys52.browse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtetor.toys52.AppTest;
import com.valtetor.toys52.R;
import com.valtetor.toys52.data.DataCenter;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** Browsing tests: a reader, an author with posts on the server, and what the screens show. */
public abstract class BrowseTest extends AppTest {
    private byte[] picture;

    /** The author publishes an image post (album) with that text, topic and collection; returns its id. */
    protected int publish(String token, String text, int topic, int collection) throws IOException {
        if (picture == null) picture = bytes(base + "img/pic.png");
        String name = data(upload(token, picture, 0)).get("filename").getAsString();
        return data(post(token, "v3/album/add", "topic", "" + topic, "collection", "" + collection, "brand", "0",
                "quanzi", "0", "images", name, "text", text)).get("obj_id").getAsInt();
    }

    /** The user creates a collection (album) with that title; returns its id. */
    protected int collection(String token, String title) throws IOException {
        return data(post(token, "v3/collection/publish", "title", title, "description", "")).get("collection_id").getAsInt();
    }

    /** Ids of the users, topics or collections the user follows (kind: "", "-topic" or "-collection"). */
    protected java.util.List<Integer> following(String token, String kind) throws IOException {
        String key = kind.isEmpty() ? "target_user" : kind.equals("-topic") ? "topic_id" : "collection_id";
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : list(get(token, "v3/relationship/following" + kind, "uid", "" + myId(token), "page", "1", "page_size", "20"))) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            ids.add((o.has("item") ? o.getAsJsonObject("item") : o).get(key).getAsInt());
        }
        return ids;
    }

    /** The content (popup) window the screen shows now. */
    protected View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Starts the app logged in with that token (terms agreed), skips the splash and waits for Main. */
    protected void startMain(String token) {
        DataCenter.Companion.getInstance().setToken(token);
        DataCenter.Companion.getInstance().setUserAgree(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launch();
        host.runUntilShown("SplashActivity", 2000);
        host.run(500);
        host.click(R.id.iv_jump);
        host.runUntilShown("MainActivity", 4000);
        host.run(1000);
    }

    /** True when a shown TextView on the top screen holds that text. */
    protected boolean shows(String text) {
        return shows(host.top().getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A view of the shown fragment of that class (searched through nested fragments) on the top screen. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T in(Class<? extends Fragment> type, int id) {
        Fragment f = fragment(((FragmentActivity) host.top()).getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName() + " on " + host.top());
        return (T) f.requireView().findViewById(id);
    }

    protected static Fragment fragment(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f;
            Fragment inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The page a pager (or a banner holding one) shows now. */
    protected static View currentPage(View pagerOrBanner) {
        ViewGroup pager = pagerOrBanner instanceof ViewPager ? (ViewGroup) pagerOrBanner
                : (ViewGroup) ((ViewGroup) pagerOrBanner).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no current page");
    }

    protected void tap(View v) {
        if (!v.performClick()) throw new AssertionError("nothing handles a tap on " + v);
        host.run(100);
    }

    /** A finger's tap at the back arrow, seen on screen, closes the page. */
    protected void backArrowCloses(View arrow) {
        Activity page = host.top();
        until("the back arrow on screen", () -> arrow.isShown() && arrow.getGlobalVisibleRect(new Rect()), 2000);
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        float x = at[0] + arrow.getWidth() / 2f, y = at[1] + arrow.getHeight() / 2f;
        View root = page.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        until("the page closed", page::isFinishing, 2000);
    }

    protected void back() {
        host.top().onBackPressed();
        host.run(500);
    }

    /** The rows of a list's adapter. */
    protected static List<?> rows(View recycler) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) recycler).getAdapter()).getData();
    }

    /** Scrolls the list to its end and drags the refresh layout up past its footer, as a finger does. */
    protected void pullUp(ViewGroup refresh, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(100);
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() - 10f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        host.run(1000);
    }
}
