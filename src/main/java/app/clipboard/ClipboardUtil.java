/*
 * Copies a string to the Android system clipboard as a plain-text clip, replacing the current
 * primary clip.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * The system clipboard.
 */
public class ClipboardUtil {
    public static void copy(String text) {
        // Uses the app-wide context from RuntimeData, so callers need no context of their own.
        ClipboardManager clipboard = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
