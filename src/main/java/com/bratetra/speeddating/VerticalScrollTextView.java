/*
 * A TextSwitcher that cycles through a list of HTML strings one at a time, sliding each in from
 * the bottom. A Handler drives it: message 0 shows the next text and reschedules itself after
 * scrollInterval milliseconds, message 1 cancels the pending 0, and message 2 starts one at once.
 * Each text is parsed from HTML, and its links are replaced by ClickableSpans that send a tapped
 * URL to the callback set with setCallback, or to the app's web opener if none is set. Child
 * TextViews take their style from the fields at the moment makeView runs.
 */
package com.bratetra.speeddating;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.util.MLog;
import com.bimoliao.speeddating.R;

import app.service.AppServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动文字动画
 *
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public Context context;

    public float textSize = 15;
    public int padding = 5;
    public int textColor = Color.BLACK;
    public int maxLines = 1;
    public int scrollInterval = 3000;
    public ArrayList<String> textList;
    /**
     * Starts at -1 so the first message 0 raises it to 0 and shows the first text.
     */
    public int currentIndex = -1;
    public UrlClickListener urlListener;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
        initAnimations();
    }

    public void initAnimations() {
        // ViewSwitcher.setFactory builds its two children right away through makeView. The style
        // fields therefore hold their initial values at that point, and later setters such as
        // setMaxLines do not restyle those children.
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scrolltextview_bottom_enter));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scrolltextview_bottom_exit));
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(maxLines);
        textView.setSingleLine(true);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    public interface ItemClickListener {

    }

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    public void setCallback(UrlClickListener listener) {
        this.urlListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {

    }

    public void setMaxLines(int maxLine) {
        this.maxLines = maxLine;
    }

    public void setTextList(List<String> texts) {
        // A null or empty list is ignored and the old texts are kept. Otherwise the list is
        // replaced, not appended to.
        if (texts != null && texts.size() > 0) {
            textList.clear();
            textList.addAll(texts);
        }
    }

    /**
     * Unlike setTextList, this appends one text, and empty text is ignored.
     */
    public void addText(String text) {
        if (!TextUtils.isEmpty(text)) {
            textList.add(text);
        }
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that constructed the view.
     */
    public Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (textList.size() > 0) {
                        currentIndex++;
                        // The index wraps with modulo. With 3 texts, currentIndex goes 0, 1, 2, 3
                        // and shows items 0, 1, 2, 0.
                        setText(parseHtml(textList.get(currentIndex % textList.size())));
                    }
                    // Reschedules even when the list is empty, so texts added later start showing
                    // without another startScroll.
                    scrollHandler.sendEmptyMessageDelayed(0, scrollInterval);
                    break;
                case 1:
                    // Keeps currentIndex, so a later start resumes with the text after the last
                    // one shown.
                    scrollHandler.removeMessages(0);  //停止自动切换
                    break;
                case 2:
                    scrollHandler.sendEmptyMessageDelayed(0, 0);  //开始自动切换
                    break;
            }
        }

    };

    public void pauseScroll() {
        // Sent through the handler instead of acting directly, so it takes effect after messages
        // already queued.
        scrollHandler.sendEmptyMessage(1);
    }

    public void startScroll() {
        scrollHandler.sendEmptyMessage(2);
    }

    public CharSequence parseHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            // A null or empty input gives an empty span, so setText is never handed null.
            return new SpannableString("");
        }
        Spanned stringSpan = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(stringSpan);
        URLSpan[] urlSpans = builder.getSpans(0, stringSpan.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            // Each link gets a ClickableSpan over the same range with the same flags, in place of
            // the original URLSpan, so a tap reaches the ClickableSpan.
            makeLinkClickable(builder, span);
        }
        return builder;
    }

    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // Start, end and flags are read before removeSpan, because afterwards the builder no
        // longer knows the span's range.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                if (TextUtils.isEmpty(span.getURL())) {
                    MLog.i("scrolltext", "onClick url is null");
                    return;
                }
                MLog.i("scrolltext", "onClick url:" + span.getURL());
                // With no callback set through setCallback(), the URL goes to the router;
                // otherwise only the callback receives it.
                if (urlListener == null) {
                    AppServiceLocator.interactionBase().openWebUrl(span.getURL());
                } else {
                    urlListener.onUrlClick(span.getURL());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the underline that link styling would normally draw.
                ds.setUnderlineText(false);
            }
        };
        MLog.i("scrolltext", "url:" + span.getURL());
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }

}
