package textutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.app.util.DisplayHelper;

import java.util.Map;

import emoticon.Emoticon;

/**
 * Shows the emoticons in a text: each emoticon's text (a key of the map) is drawn as its
 * picture, sizeDp square.
 */
public class EmoticonParser {

    public static SpannableStringBuilder parseText(Context context, String text, Map<String, Emoticon> emoticons, int sizeDp) {
        return parseSpannable(context, new SpannableStringBuilder(text == null ? "" : text), emoticons, sizeDp);
    }

    /**
     * Sets the pictures on text itself, keeping its other spans, and gives it back.
     */
    public static SpannableStringBuilder parseSpannable(Context context, SpannableStringBuilder text, Map<String, Emoticon> emoticons, int sizeDp) {
        if (emoticons == null) {
            return text;
        }
        int size = DisplayHelper.dp2px(sizeDp);
        String plain = text.toString();
        for (Map.Entry<String, Emoticon> entry : emoticons.entrySet()) {
            String key = entry.getKey();
            for (int i = plain.indexOf(key); i >= 0 && !key.isEmpty(); i = plain.indexOf(key, i + key.length())) {
                Drawable drawable = ContextCompat.getDrawable(context, entry.getValue().getResId());
                if (drawable == null) {
                    break;
                }
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
