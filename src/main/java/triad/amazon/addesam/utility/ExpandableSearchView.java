/*
 * Builds a row holding a clickable label and a hidden single-line text field, and tapping the
 * label toggles the field. Opening the field gives it focus. Closing it first empties the text, so
 * any watcher on searchEditText sees an empty query before the field hides.
 */
package triad.amazon.addesam.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import triad.amazon.addesam.R;

/**
 * A search field that opens from its "Search" label. The screens watch searchEditText; closing the
 * field clears it, which brings back the whole list.
 */
public class ExpandableSearchView extends LinearLayout {
    /**
     * Public so that screens can attach their own text watchers.
     */
    public EditText searchEditText;

    public ExpandableSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText(R.string.search);
        label.setPadding(16, 16, 16, 16);
        searchEditText = new EditText(context);
        searchEditText.setHint(R.string.search_hint);
        searchEditText.setSingleLine(true);
        searchEditText.setVisibility(GONE);
        label.setOnClickListener(v -> {
            if (searchEditText.getVisibility() == VISIBLE) {
                // Clearing before hiding matters: a watcher filtering on the text then restores
                // the full list, which a visibility change alone would not do.
                searchEditText.setText("");
                searchEditText.setVisibility(GONE);
            } else {
                searchEditText.setVisibility(VISIBLE);
                searchEditText.requestFocus();
            }
        });
        addView(label);
        // Zero width with weight 1 lets the field take the space left over after the label.
        addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
