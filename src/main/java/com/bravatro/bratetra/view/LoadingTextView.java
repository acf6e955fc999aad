/*
 * Animates trailing dots after a fixed label, cycling through one, two and three dots each second
 * until it is stopped or detached. startLoading captures the label, and a handler message that
 * reschedules itself drives each step.
 */
package com.bravatro.bratetra.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 正在加载的，小点点
 */

public class LoadingTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Step counter that is never reset, so it keeps growing across restarts. Only its remainder
     * mod 3 matters: tick 4 gives 4 % 3 = 1, which shows two dots.
     */
    public int tick = 0;
    public String baseText;

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public void stopLoading() {
        handler.removeMessages(1);
    }

    public void startLoading() {
        // Clearing any pending step first keeps a single repeating chain alive.
        stopLoading();
        baseText = getText().toString();
        handler.sendEmptyMessage(1);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int num = tick % 3;
            if (num == 0) {
                LoadingTextView.this.setText(baseText + ".");
            } else if (num == 1) {
                LoadingTextView.this.setText(baseText + "..");
            } else if (num == 2) {
                LoadingTextView.this.setText(baseText + "...");
            }
            tick++;
            // Each step queues the next one a second later, so the loop ends only when message 1
            // is removed.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1);
    }
}
