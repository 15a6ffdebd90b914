/*
 * Static helpers used across the app: toasts and activity launching, phone and password checks, an
 * MD5 hex digest, screen and network queries, list appends that refresh adapters, and per-type
 * counters in the shared preferences file. The only state held here is lastClickTime, which
 * fastClickCheck reads and overwrites on every call.
 */
package com.garbetix.vision.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garbetix.vision.adapter.CommentAdapterForVideoDetail;
import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.Video;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Starts at half of Long.MIN_VALUE so the first fastClickCheck sees a huge gap and passes,
     * while now minus this value still fits in a long.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void callActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no current task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isAfterAPI19() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isAfterAPI23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isCellPhoneNum(String phone) {
        // matches must cover the whole string, so "10000000000" passes while a 12-digit string or
        // one with spaces fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** At least 6 characters, letters and digits only. */
    public static boolean isValidPSd(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,}");
    }

    public static String md5Password(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            // The text is encoded as UTF-8 before hashing so non-ASCII input gives the same digest
            // on every device. A null password throws inside the try and is rethrown as
            // IllegalStateException.
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
                // b & 0xff lifts the signed byte to 0–255 so %02x prints exactly two digits, e.g.
                // -1 gives "ff"; the result is always 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number stored reversed; applying this again gives it back. */
    public static String revertPhoneNum(String phone) {
        return phone == null ? null : new StringBuilder(phone).reverse().toString();
    }

    public static void openInputKeyBoard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static List<String> getInstalledPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's own bool resource by name; an id of 0 means the build does not
        // define it, which counts as no navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** true unless this call comes within half a second of the last one. */
    public static boolean fastClickCheck() {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime moves on every call, accepted or not, so taps at 0, 400 and 800 ms give
        // true, false, false; a gap of exactly 500 ms is also rejected.
        boolean ok = now - lastClickTime > 500;
        lastClickTime = now;
        return ok;
    }

    /** A video href made playable: relative paths are served from the OSS base. */
    public static String getOSSUrl(Context context, String href) {
        if (href == null || href.startsWith("http://") || href.startsWith("https://")) {
            return href;
        }
        // Only one leading slash is dropped before joining, so "/a.mp4" and "a.mp4" give the same
        // URL.
        return APPConstant.ossUrl + (href.startsWith("/") ? href.substring(1) : href);
    }

    /** Seconds as m:ss, e.g. 75.4 → "01:15". */
    public static String timeString(double seconds) {
        long s = Math.round(seconds);
        // Minutes are not capped, so 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getDisplayMetricsSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isWIFINetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no connection, so offline counts as not Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void addVideos(List<Video> src, List<Video> dst, DiscoverClassifyVideoItemAdapter adapter, CommentAdapterForVideoDetail commentAdapter) {
        // Appends all of src, then refreshes each whole adapter rather than only the inserted
        // range.
        dst.addAll(src);
        adapter.notifyDataSetChanged();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /** Appends from src until dst holds max comments. */
    public static void addComments(List<Comment> src, List<Comment> dst, CommentAdapterForVideoDetail adapter, int max) {
        for (Comment c : src) {
            // Stops once dst reaches max, so with 18 held, max 20 and 5 incoming, only 2 are
            // added; the adapter is refreshed even when nothing was.
            if (dst.size() >= max) {
                break;
            }
            dst.add(c);
        }
        adapter.notifyDataSetChanged();
    }

    public static String getUserAgent(Context context) {
        // Falls back to "Android" when the http.agent system property is unset.
        return System.getProperty("http.agent", "Android") + " vision/" + context.getPackageName();
    }

    /** Counts an action that earns the user a reward (2 = a like, 3 = an unlike). */
    public static void addBicycle(Context context, int type) {
        String key = "bicycle_" + type;
        // Each type has its own counter key, e.g. type 2 uses "bicycle_2"; the first call for a
        // type stores 1.
        Prefs.get(context).edit().putInt(key, Prefs.get(context).getInt(key, 0) + 1).apply();
    }

    public static boolean hasPermission(Context context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array gives true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
