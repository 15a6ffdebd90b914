// Stand-in for Bigkoo AlertView 1.0 (com.bigkoo.alertview), which no registry here serves: a
// dialog with a title, a message, a cancel button and the destructive and other buttons, numbered
// 0.. in that order.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        Alert
    }

    private final Context context;
    private final String title, msg, cancel;
    private final List<String> buttons = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /** Whether back and a touch outside close it. */
    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        if (dialog != null) dialog.setCancelable(isCancelable);
        return this;
    }

    public void show() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
            if (cancel != null) builder.setNegativeButton(cancel, listener(CANCELPOSITION));
            // Only the first two destructive-or-other buttons become dialog buttons (positive,
            // then neutral); later ones never show, unlike Bigkoo's AlertView, which shows every
            // one.
            if (buttons.size() > 0) builder.setPositiveButton(buttons.get(0), listener(0));
            if (buttons.size() > 1) builder.setNeutralButton(buttons.get(1), listener(1));
            dialog = builder.create();
            dialog.setCancelable(cancelable);
        }
        dialog.show();
    }

    private DialogInterface.OnClickListener listener(int position) {
        return (d, which) -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
        };
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
