/*
 * Renders a string as styled HTML inside a text view, turning newlines into line breaks and
 * sending font tags through a custom tag handler.
 */
package com.bravatro.bratetra.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.util.MLog;

public class HtmlText extends androidx.appcompat.widget.AppCompatTextView {
    public HtmlText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HtmlText(Context context) {
        super(context);
    }

    public void setHtmlText(String html) {
        // Null or empty input is shown as is and skips HTML parsing.
        if (TextUtils.isEmpty(html)) {
            setText(html);
        } else {
            String htmlStr = !html.startsWith("<p>") ? "<p>" + html : html;
            htmlStr = htmlStr.replaceAll("\\n", "<br>");
            MLog.i("devuser", "htmlStr:" + htmlStr);
            // Renaming font to xfont makes Html.fromHtml see an unknown tag, so it passes the tag
            // to HtmlTagHandler instead of using its built-in font handling.
            setText(Html.fromHtml(htmlStr.replaceAll("font", "xfont").trim(),
                    null, new HtmlTagHandler()));
        }
    }
}
