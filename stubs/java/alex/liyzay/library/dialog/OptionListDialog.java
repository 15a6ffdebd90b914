/*
 * Options and their ids sit in parallel lists matched by index. The Builder fills the fragment's
 * package-level fields directly, and a click with no listener set does nothing.
 */
package alex.liyzay.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the alex.liyzay dialog library's OptionListDialog: a list of options, built with the
 * Builder, whose listener gets the option's text and id.
 */
public class OptionListDialog extends DialogFragment {
    public interface Listener {
        void onDialogItemClick(CharSequence text, int id);
    }

    final List<CharSequence> options = new ArrayList<>();
    final List<Integer> ids = new ArrayList<>();
    Listener listener;

    public OptionListDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CharSequence[] texts = options.toArray(new CharSequence[0]);
        return new AlertDialog.Builder(requireContext()).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogItemClick(texts[which], ids.get(which));
                }
            }
        }).create();
    }

    public static class Builder {
        private final OptionListDialog dialog = new OptionListDialog();

        public Builder addOption(CharSequence text, int id) {
            dialog.options.add(text);
            dialog.ids.add(id);
            return this;
        }

        public Builder setListener(Listener listener) {
            dialog.listener = listener;
            return this;
        }

        public OptionListDialog create() {
            return dialog;
        }
    }
}
