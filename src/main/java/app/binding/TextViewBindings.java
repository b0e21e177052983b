/*
 * Binding helpers for TextView text: setText skips text that is already shown, and setTextWatcher
 * keeps at most one binding-owned watcher per view in a weak map, swapping it out on each call.
 * The watcher forwards each callback and, on every text change, fires the inverse binding
 * listener, so a two-way binding can read the new text through getTextString.
 */
package app.binding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Text setters and the text watcher that two-way bindings use.
 */
public final class TextViewBindings {
    /**
     * Keyed weakly by view, so an entry disappears once its view is no longer referenced
     * elsewhere.
     */
    private static final Map<TextView, TextWatcher> WATCHERS = new WeakHashMap<>();

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }

    /**
     * Sets the text unless it is already shown: re-setting equal text would move the cursor and
     * make a two-way binding loop.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        // The same instance, or null against empty text, counts as unchanged.
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // Example: a new String "abc" against a shown "abc" is equal by content, so nothing is
        // set.
        if (text != null && TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }

    public static void setTextString(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /** Replaces the watcher set before with one that calls the given callbacks. */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on,
            final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
        TextWatcher watcher = null;
        // With all four callbacks null, watcher stays null and the call only removes the old one.
        if (before != null || on != null || after != null || textAttrChanged != null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                    if (before != null) before.beforeTextChanged(s, start, count, afterCount);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                    if (on != null) on.onTextChanged(s, start, beforeCount, count);
                    // Fired after the on callback, once per change, so the binding reads text that
                    // already holds the edit.
                    if (textAttrChanged != null) textAttrChanged.onChange();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) after.afterTextChanged(s);
                }
            };
        }
        // put returns the watcher it replaced and remove returns the one it dropped, so the old
        // watcher is found either way.
        TextWatcher old = watcher == null ? WATCHERS.remove(view) : WATCHERS.put(view, watcher);
        // Detached before the new one is added, so a view never runs two binding watchers.
        if (old != null) view.removeTextChangedListener(old);
        if (watcher != null) view.addTextChangedListener(watcher);
    }
}
