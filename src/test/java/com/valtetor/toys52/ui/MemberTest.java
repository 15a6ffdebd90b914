package com.valtetor.toys52.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtetor.toys52.AppTest;
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean;
import com.valtetor.toys52.data.DataCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * A signed-up user whose earlier login left the token and the user info in the app's store, the app
 * started from its launcher up to Main; screens are then opened as their callers open them.
 */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class MemberTest extends AppTest {
    /** The goods post of the data file: a post (obj_type 1) by the first brand's account. */
    protected static final int GOODS_POST = 3;
    protected String token;
    protected int me;

    protected void startAs(String mobile) throws IOException {
        startAs(mobile, false);
    }

    /** Certified: the user has verified a mobile number, which commenting and publishing ask for. */
    protected void startAs(String mobile, boolean certified) throws IOException {
        token = register(mobile, "secret1");
        me = myId(token);
        if (certified) {
            get(null, "v3/gettings/captcha", "refresh", "1", "mobile", mobile);
            ok(post(null, "v3/auth/verify-code", "mobile", mobile, "verify_code", server.captcha(mobile)));
            ok(post(token, "v3/auth/certify", "mobile", mobile, "verify_code", server.smsCode(mobile)));
        }
        DataCenter dc = DataCenter.Companion.getInstance();
        dc.setToken(token);
        dc.setUserInfo(new Gson().fromJson(data(get(token, "v3/auth/userinfo")), UserInfoResponseBean.class));
        dc.setUserAgree(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launch();
        host.runUntilShown("MainActivity", 8000);
    }

    /** A user who publishes an image album; returns its obj_id. */
    protected int albumBy(String otherToken, String text) throws IOException {
        return albumBy(otherToken, text, 1);
    }

    protected int albumBy(String otherToken, String text, int images) throws IOException {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < images; i++) {
            files.append(i == 0 ? "" : ",").append(data(upload(otherToken, out.toByteArray(), i)).get("filename").getAsString());
        }
        return data(post(otherToken, "v3/album/add", "topic", "101", "collection", "0", "brand", "0", "quanzi", "0",
                "images", files.toString(), "text", text)).get("obj_id").getAsInt();
    }

    /** The shown view whose text is that text (on a dialog, if one is up), or null. */
    protected View text(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : find(host.top().getWindow().getDecorView(), text);
    }

    /** Taps the list row that shows that text. */
    protected void tapRow(String text) {
        View v = text(text);
        if (v == null) throw new AssertionError("no row '" + text + "' on " + host.screens());
        tapRow(v);
    }

    /** Taps the list row that holds that view. */
    protected void tapRow(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        host.run(100);
    }

    /** Taps the view with that id in the list row that shows that text. */
    protected void tapInRow(String text, int id) {
        rowView(text, id).performClick();
        host.run(100);
    }

    /** The view with that id in the list row that shows that text. */
    protected View rowView(String text, int id) {
        View v = text(text);
        if (v == null) throw new AssertionError("no row '" + text + "' on " + host.screens());
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Scrolls the list to its end and drags it further up, as a user asks for the next page. */
    protected void pullUp(View refreshLayout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(100);
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f, y = refreshLayout.getHeight() * 0.8f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
        host.run(1000);
    }

    /** The last screen the app asked the system to open (an outside app's, too). */
    protected static Intent lastStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the newest first
    }

    protected String shownName() {
        return host.screens().get(host.screens().size() - 1);
    }

    protected String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    protected void tap(String text) {
        View v = text(text);
        if (v == null) throw new AssertionError("no '" + text + "' on " + host.screens());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // where a touch lands
        v.performClick();
        host.run(100);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
