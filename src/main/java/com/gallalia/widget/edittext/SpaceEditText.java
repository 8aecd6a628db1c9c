/*
 * Formats a phone-style number as the user types, rewriting the text into groups of three, four
 * and four separated by spaces. getContentText gives the text back without spaces. A TextWatcher
 * does the rewrite in afterTextChanged. A formatting flag marks the watcher's own rewrite, so the
 * watcher skips that nested pass and the outside listener sees only user edits.
 */
package com.gallalia.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Mobile number input shown in groups of 3-4-4 ("138 1234 5678"); getContentText gives the digits without spaces.
 */
public class SpaceEditText extends EditText {
    private TextChangeListener textChangeListener;
    private boolean formatting;
    private int deletedSpaceAt = -1;

    public interface TextChangeListener {
        void onBeforeTextChanged();

        void onAfterTextChanged();

        void onTextChanged2();
    }

    public SpaceEditText(Context context) {
        super(context);
        init();
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!formatting) {
                    // Records where a lone space was deleted, so a backspace over a separator
                    // isn't simply undone by reformatting.
                    deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
                }
                if (!formatting && textChangeListener != null) {
                    textChangeListener.onBeforeTextChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting && textChangeListener != null) {
                    textChangeListener.onTextChanged2();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                // With "138 1234" and the space at index 3 deleted, the text is "1381234".
                // Dropping index 2 gives "131234", which is shown as "131 234".
                if (deletedSpaceAt > 0) {
                    // a separator was removed on its own: remove the digit before it as well
                    text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
                }
                deletedSpaceAt = -1;
                String digits = text.replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before the fourth and eighth characters, so "13812345678"
                    // becomes "138 1234 5678".
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                if (!formatted.toString().equals(s.toString())) {
                    // The replace fires this watcher again, and the flag makes that nested pass
                    // return at once.
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
                if (textChangeListener != null) {
                    textChangeListener.onAfterTextChanged();
                }
            }
        });
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public String getContentText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
