/*
 * Shows a vertical column of tag TextViews above a single-line EditText. The column is the only
 * record of the tags, so getTags reads the text back from the child views in their order.
 * Confirming the input trims the text and asks the listener; if the listener accepts, a new tag
 * view is added and the field is cleared. Each tag view removes itself when tapped, after telling
 * the listener. setTags replaces the whole column without calling the listener, and every step
 * works with no listener set.
 */
package com.belnonix.postmysms.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of word tags with an input line below them. A word typed into the input and confirmed
 * becomes a tag unless the listener refuses it; tapping a tag removes it.
 */
public class TagGroup extends LinearLayout {

    public interface TagChangeListener {
        /**
         * @return false to refuse the tag
         */
        boolean onTagAdded(TagGroup tagGroup, String tag);

        /**
         * Called before the tapped tag's view leaves the column. Being void, it cannot stop the
         * removal.
         */
        void onTagRemoved(TagGroup tagGroup, String tag);
    }

    private final LinearLayout tagsLayout;
    private final EditText input;
    private TagChangeListener listener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tagsLayout = new LinearLayout(context);
        tagsLayout.setOrientation(VERTICAL);
        addView(tagsLayout);

        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setHint("Add word");
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the soft keyboard's Done action and a hardware Enter. For Enter
                // only the key-down submits, so the matching key-up returns false and does not
                // submit a second time.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submitInput();
                    return true;
                }
                return false;
            }
        });
        addView(input);
    }

    public void setOnTagChangeListener(TagChangeListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        tagsLayout.removeAllViews();
        // The listener is not consulted here, so tags restored this way skip its checks. A null
        // list throws in the loop.
        for (String tag : tags) {
            appendTag(tag);
        }
    }

    public String[] getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            tags.add(((TextView) tagsLayout.getChildAt(i)).getText().toString());
        }
        return tags.toArray(new String[tags.size()]);
    }

    private void submitInput() {
        String tag = input.getText().toString().trim();
        // Input that is blank or only whitespace is ignored and left in the field.
        if (tag.isEmpty()) {
            return;
        }
        // With no listener, every non-blank word is accepted. A refused word stays in the input
        // for editing. Nothing here checks for duplicates, so the same word can appear twice.
        if (listener == null || listener.onTagAdded(this, tag)) {
            appendTag(tag);
            input.setText("");
        }
    }

    private void appendTag(final String tag) {
        final TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        // 8 dp converted to pixels, so 16 px at density 2.0. The full value pads left and right,
        // and half of it pads top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tagView.setPadding(padding, padding / 2, padding, padding / 2);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the tag text captured when the view was made. The view is
                // removed whether or not a listener is set.
                if (listener != null) {
                    listener.onTagRemoved(TagGroup.this, tag);
                }
                tagsLayout.removeView(tagView);
            }
        });
        tagsLayout.addView(tagView);
    }
}
