// Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary), which no registry here serves: colours the
// status bar of an activity (or a fragment's activity), picks dark or light status bar text, and
// lets the content draw under the bar or not. The short names are the ones the code calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private Activity mActivity;
    private int mStatusBarColor = Color.TRANSPARENT;
    private boolean mDarkFont, mFits, mNavigationBarEnable = true, mKeyboardEnable;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    /** with(activity). */
    public static ImmersionBar a(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** with(fragment): works on the fragment's activity. */
    public static ImmersionBar a(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity());
    }

    /** isSupportStatusBarDarkFont: dark status bar text needs Android 6.0. */
    public static boolean h() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** statusBarDarkFont. */
    public ImmersionBar b(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    /** navigationBarEnable: whether the navigation bar takes the status bar's colour too. */
    public ImmersionBar a(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    /** fitsSystemWindows: whether the content keeps clear of the status bar. */
    public ImmersionBar c(boolean fits) {
        mFits = fits;
        return this;
    }

    /** keyboardEnable: whether the window resizes for the soft keyboard. */
    public ImmersionBar f(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /** statusBarColor, from a colour string such as "#ffffff". */
    public ImmersionBar a(String color) {
        mStatusBarColor = Color.parseColor(color);
        return this;
    }

    /** statusBarColor, from a colour resource. */
    public ImmersionBar a(int colorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, colorRes);
        return this;
    }

    /** init: applies the settings to the window. */
    public void f() {
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mStatusBarColor);
        if (mNavigationBarEnable) window.setNavigationBarColor(mStatusBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!mFits) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mDarkFont && h()) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = window.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(mFits);
            root.requestApplyInsets();
        }
        if (mKeyboardEnable) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** destroy: lets go of the activity. */
    public void g() {
        mActivity = null;
    }
}
