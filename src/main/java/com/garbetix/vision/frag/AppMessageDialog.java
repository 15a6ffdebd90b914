/*
 * Builds a two-button alert from three string resource ids and reports clicks to an optional
 * Listener. The Builder writes the ids and the listener straight into one fragment instance,
 * onCreateDialog reads them, and onSaveInstanceState carries the ids across recreation. The
 * listener is not saved, so a recreated dialog keeps its texts but reports no clicks until a
 * listener is set again.
 */
package com.garbetix.vision.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/** A message with a positive and a cancel button, each reported to the Listener. */
public class AppMessageDialog extends DialogFragment {
    /**
     * Both callbacks receive the fragment itself, so one listener can tell several dialogs apart.
     */
    public interface Listener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    /**
     * String resource ids handed to AlertDialog.Builder; each stays zero until the Builder sets
     * it.
     */
    int title;
    int positive;
    int cancel;
    Listener listener;

    /**
     * Only the three ids go into the bundle, because the listener object cannot be stored there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("title", title);
        outState.putInt("positive", positive);
        outState.putInt("cancel", cancel);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null bundle means a first show, where the Builder has already filled the fields.
        if (savedInstanceState != null) {
            title = savedInstanceState.getInt("title");
            positive = savedInstanceState.getInt("positive");
            cancel = savedInstanceState.getInt("cancel");
        }
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Null when no listener was set or after recreation; the dialog then
                        // closes without a callback.
                        if (listener != null) {
                            listener.onDialogPositiveClick(AppMessageDialog.this);
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogNegativeClick(AppMessageDialog.this);
                        }
                    }
                }).create();
    }

    /**
     * Each Builder owns exactly one fragment: build returns that same instance every time, and
     * setters called after build still change it.
     */
    public static class Builder {
        private final AppMessageDialog dialog = new AppMessageDialog();

        public Builder setTitle(int title) {
            dialog.title = title;
            return this;
        }

        public Builder setPositive(int positive) {
            dialog.positive = positive;
            return this;
        }

        public Builder setCancel(int cancel) {
            dialog.cancel = cancel;
            return this;
        }

        public Builder setListener(Listener listener) {
            dialog.listener = listener;
            return this;
        }

        public AppMessageDialog build() {
            return dialog;
        }
    }
}
