// Stand-in for hjq ToastUtils (com.hjq.toast), which no registry here serves: how toasts look.
package com.hjq.toast.style;

public interface IToastStyle {
    int getBackgroundColor();

    int getTextColor();
}
