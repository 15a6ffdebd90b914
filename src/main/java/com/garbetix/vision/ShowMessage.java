/*
 * Shows the given text as a short toast in the given context.
 */
package com.garbetix.vision;

import android.content.Context;
import android.widget.Toast;

public class ShowMessage {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
