package com.zaltanix.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the text of an input within a number of UTF-8 bytes by cutting what goes past it, and
 * shows the bytes used in countView when there is one.
 */
public class ByteLimitWatcher implements TextWatcher {
    private final EditText editText;
    private final TextView countView;
    private final int maxBytes;

    public ByteLimitWatcher(EditText editText, TextView countView, int maxBytes) {
        this.editText = editText;
        this.countView = countView;
        this.maxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Chars and UTF-8 bytes differ: a Chinese character takes three bytes, so a 10-byte limit
        // holds three of them.
        if (bytes(text) > maxBytes) {
            // Drops one char at a time from the end until the prefix fits.
            int end = text.length();
            while (end > 0 && bytes(text.substring(0, end)) > maxBytes) end--;
            // Never cut a surrogate pair in two.
            if (end > 0 && Character.isHighSurrogate(text.charAt(end - 1))) end--;
            // Changing s calls afterTextChanged again. The text then fits, so that second pass
            // only updates the count.
            s.delete(end, s.length());
            editText.setSelection(s.length());
        }
        if (countView != null) countView.setText(bytes(s.toString()) + "/" + maxBytes);
    }

    private static int bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }
}
