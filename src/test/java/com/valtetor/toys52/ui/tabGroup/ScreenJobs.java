package com.valtetor.toys52.ui.tabGroup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtetor.toys52.AppTest;
import com.valtetor.toys52.R;
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean;
import com.valtetor.toys52.data.DataCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the group, album and photo job tests share: a logged-in start and finding what the user sees. */
public abstract class ScreenJobs extends AppTest {

    /** Registers, stores the token as a returning user has it, and opens Main from the launcher. */
    protected String startLoggedIn(String mobile) throws Exception {
        String token = signIn(mobile);
        startMain();
        return token;
    }

    /** A registered user whose token the app keeps, with the permissions granted. */
    protected String signIn(String mobile) throws Exception {
        String token = register(mobile, "secret1");
        DataCenter.Companion.getInstance().setToken(token);
        keepUserInfo(token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return token;
    }

    protected void startMain() {
        host.launch();
        host.runUntilShown("UserAgreeDlgFragment", 2000);
        host.click(R.id.tv_dont_agree);
        host.runUntilShown("MainActivity", 8000);
    }

    /** Certifies the user by SMS as the account screens do. */
    protected void certify(String mobile, String token) throws Exception {
        get(null, "v3/gettings/captcha", "refresh", "1", "mobile", mobile);
        ok(post(null, "v3/auth/verify-code", "mobile", mobile, "verify_code", server.captcha(mobile)));
        ok(post(token, "v3/auth/certify", "mobile", mobile, "verify_code", server.smsCode(mobile)));
        keepUserInfo(token);
    }

    /** The user's info as the login screen keeps it after signing in. */
    protected void keepUserInfo(String token) throws Exception {
        DataCenter.Companion.getInstance().setUserInfo(new Gson().fromJson(data(get(token, "v3/auth/userinfo")), UserInfoResponseBean.class));
    }

    /** Runs the app until the condition holds, or fails after the given time. */
    protected void until(String what, BooleanSupplier done, long millis) {
        for (long t = 0; t < millis; t += 50) {
            if (done.getAsBoolean()) return;
            host.run(50);
        }
        if (!done.getAsBoolean()) throw new AssertionError(what + " not within " + millis + " ms; screens " + host.screens() + ", rows " + rows());
    }

    /** The view with that id the user can see now (not one in a hidden page), or null. */
    protected View shown(int id) {
        View root = host.find(android.R.id.content);
        root = root == null ? host.top().getWindow().getDecorView() : root.getRootView();
        return shown(root, id);
    }

    protected static View shown(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected void tap(int id) {
        if (id == R.id.ll_right || id == R.id.include_left) host.run(500); // the title bar takes one tap per 500 ms
        until("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " shown", () -> shown(id) != null, 5000);
        shown(id).performClick();
        host.run(16);
    }

    protected void type(int id, String text) {
        ((EditText) shown(id)).setText(text);
        host.run(16);
    }

    /** The texts of every TextView in the shown list's rows, row by row. */
    protected List<String> rows() {
        List<String> out = new ArrayList<>();
        RecyclerView list = (RecyclerView) shown(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        return out;
    }

    /** The shown list's row whose texts contain the given text. */
    protected View row(String text) {
        RecyclerView list = (RecyclerView) shown(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + rows());
    }

    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Taps the view showing exactly that text under root (a dialog's, a row's...), or the row holding it. */
    protected void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        host.run(16);
    }

    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The latest dialog's content (a panel or an alert the app shows without a fragment). */
    protected View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected void untilToast(int id, long millis) {
        String want = string(id);
        until("toast " + want, () -> want.equals(ShadowToast.getTextOfLatestToast()), millis);
    }

    /** A group its owner made (0 open, 1 closed to requests); returns its id. */
    protected String group(String owner, String name, int closed) throws Exception {
        return data(post(owner, "v3/quanzi/save", "id", "0", "banner", "", "logo", "", "name", name, "describe", name + " here",
                "open_flag", String.valueOf(closed))).get("id").getAsString();
    }

    /** 0 not a member, 1 member, 2 owner, as the server tells that user. */
    protected int joinState(String token, String group) throws Exception {
        return data(get(token, "v3/quanzi/detail", "id", group)).getAsJsonObject("item").get("join_state").getAsInt();
    }

    protected String top() {
        return host.top().getClass().getSimpleName();
    }

    /** What a screen holds in that field: what it has loaded where nothing on screen tells. */
    protected static Object field(Object screen, String name) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
