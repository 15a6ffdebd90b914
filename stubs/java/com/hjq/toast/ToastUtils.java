// Stand-in for hjq ToastUtils (com.hjq.toast), which no registry here serves: keeps the
// application and the style that toasts are made with.
package com.hjq.toast;

import android.app.Application;

import com.hjq.toast.style.IToastStyle;

public final class ToastUtils {
    private static Application sApplication;
    private static IToastStyle sStyle;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }
}
