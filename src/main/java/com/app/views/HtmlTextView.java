/*
 * Builds styled text from HTML. Each URLSpan produced by Html.fromHtml is swapped for a
 * ClickableSpan over the same range and with the same flags, and an underline-suppressing span
 * covers the whole text. setHtmlText can also pass the result through EmoticonParser and turns on
 * LinkMovementMethod so the spans receive taps. setContent instead parses plain text for emoticons
 * only.
 */
package com.app.views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.service.AppServiceLocator;

import com.app.util.MLog;

import emoticon.Emoticon;

import textutil.EmoticonParser;

import java.util.Map;

/**
 * TextView that renders HTML with clickable, non-underlined links and optional emoticons. Links go
 * to the LinkCallback when set, otherwise to the router's openPage.
 */
public class HtmlTextView extends AppCompatTextView {
    public LinkCallback callback;
    /**
     * Required by setContent and optional for setHtmlText; it has to be set before either call for
     * emoticons to appear.
     */
    public Map<String, Emoticon> emoticonMap;


    /**
     * Switches underlining off when drawn; it is applied across the whole text.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }

    public interface LinkCallback {
        void onLinkClick(String url);
    }


    public HtmlTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpannableStringBuilder buildSpannable(String html) {
        if (TextUtils.isEmpty(html)) {
            return new SpannableStringBuilder("");
        }
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // All spans are collected before any is replaced, so adding ClickableSpans inside the loop
        // doesn't change the array being walked.
        URLSpan[] urls = builder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(builder, span);
        }
        builder.setSpan(new NoUnderlineSpan(), 0, spanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }


    public void replaceUrlSpan(SpannableStringBuilder ssb, final URLSpan span) {
        // The replacement copies the old span's start, end and flags before the URLSpan is
        // removed, which keeps the link on the same text.
        final int spanStart = ssb.getSpanStart(span);
        final int spanEnd = ssb.getSpanEnd(span);
        final int spanFlags = ssb.getSpanFlags(span);
        ssb.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                // A link with an empty URL only writes a log entry and opens nothing.
                if (TextUtils.isEmpty(span.getURL())) {
                    MLog.i("htmllog", "onClick url is null");
                    return;
                }
                MLog.i("htmllog", "onClick url:" + span.getURL());
                if (callback == null) {
                    AppServiceLocator.interactionBase().openPage(span.getURL());
                    return;
                }
                callback.onLinkClick(span.getURL());
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, spanStart, spanEnd, spanFlags);
        // After removal only the ClickableSpan is left, so a tap is handled once, by the logic
        // above.
        ssb.removeSpan(span);
    }

    public void setContent(String content) {
        if (emoticonMap == null) {
            new RuntimeException("emoticonMap is not null");
        }
        setText(EmoticonParser.parseText(getContext(), content, emoticonMap, 20));
    }

    public void setHtmlText(String html) {
        SpannableStringBuilder text = buildSpannable(html);
        if (emoticonMap != null) {
            setText(EmoticonParser.parseSpannable(getContext(), text, emoticonMap, 20));
        } else {
            setText(text);
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
        //去掉下划线
        Spannable spannable = (Spannable) getText();
        // Reapplies the no-underline span to the text the view now holds, which also covers any
        // spans the emoticon parser added.
        if (!TextUtils.isEmpty(spannable)) {
            spannable.setSpan(new NoUnderlineSpan(), 0, spannable.length(), Spanned.SPAN_MARK_MARK);
        }
    }

    public void setCallback(LinkCallback callback) {
        this.callback = callback;
    }

    public void setEmoticonMap(Map<String, Emoticon> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }
}
