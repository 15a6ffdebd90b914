// Stand-in for hjq ToastUtils (com.hjq.toast), which no registry here serves: a dark grey toast
// with white text.
package com.hjq.toast.style;

import android.content.Context;

public class ToastAliPayStyle implements IToastStyle {
    public ToastAliPayStyle(Context context) {
    }

    @Override
    public int getBackgroundColor() {
        return 0xEA000000;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }
}
