/*
 * Shows a fixed set of emoji in a seven-column grid that fills the frame. Tapping a cell inserts
 * that entry into the EditTextEmoji bound through setEditTextSmile. Taps do nothing before a field
 * is bound or after null is bound.
 */
package com.valtetor.toys52.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 表情面板：点一个表情就插入到绑定的输入框（setEditTextSmile）光标处
 */
public class EmojiLayout extends FrameLayout {
    //    面板上的表情
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21", "\uD83D\uDE34", "\uD83D\uDE44", "\uD83E\uDD14", "\uD83E\uDD23",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u270C\uFE0F", "\uD83D\uDC4C", "\u2764\uFE0F",
            "\uD83C\uDF89", "\uD83C\uDF81", "\uD83D\uDD25", "\u2B50", "\uD83E\uDD16", "\uD83D\uDC7E", "\uD83E\uDDF8"};

    /**
     * This is the target of the insertions. It is null until bound, and the click listener checks
     * it on every tap.
     */
    private EditTextEmoji editTextSmile;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridView grid = new GridView(context);
        // The 28 entries fill four rows of seven.
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        // The adapter list and EMOJIS share one order, so the click position indexes EMOJIS
        // directly.
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList(EMOJIS)) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                // Reuses the TextView from the platform's simple_list_item_1 row, then centres it
                // and sets 24sp so each cell shows one large glyph.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (editTextSmile != null) {
                editTextSmile.insertText(EMOJIS[position]);
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditTextEmoji getEditTextSmile() {
        return editTextSmile;
    }

    //    绑定输入框
    public void setEditTextSmile(EditTextEmoji editTextSmile) {
        // Passing null unbinds the field, and the grid then ignores taps.
        this.editTextSmile = editTextSmile;
    }
}
