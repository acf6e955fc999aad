/*
 * An image view whose measured height is always the device's real window height, whatever the
 * parent allows or the image needs.
 */
package com.bravatro.bratetra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.util.DisplayHelper;

public class ImageViewBg extends androidx.appcompat.widget.AppCompatImageView {
    public ImageViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageViewBg(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming width spec is passed straight through, and the height comes from
        // DisplayHelper on every measure pass.
        super.setMeasuredDimension(widthMeasureSpec, DisplayHelper.getWindowRealHeight(getContext()));
    }
}
