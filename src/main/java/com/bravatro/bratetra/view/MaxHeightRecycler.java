/*
 * A RecyclerView that grows with its content but never gets taller than a maximum height. That
 * height is read from the rv_max_height XML attribute and defaults to 200dp.
 */
package com.bravatro.bratetra.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.bratetra.R;

public final class MaxHeightRecycler extends RecyclerView {

    public float maxHeight;

    public final float dpToPxInt(int dp) {
        return this.dpToPx(dp);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Replacing the height spec with AT_MOST maxHeight lets the content decide the height up
        // to that cap, ignoring the parent's own height limit.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((int) this.maxHeight, MeasureSpec.AT_MOST));
    }

    public final float dpToPx(float dp) {
        Resources system = Resources.getSystem();
        // Uses the system display metrics, so at a density of 3 the 200dp default becomes 600px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, system.getDisplayMetrics());
    }


    public MaxHeightRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        this.maxHeight = typedArray.getDimension(R.styleable.MaxHeightRecyclerView_rv_max_height, this.dpToPxInt(200));
        typedArray.recycle();
    }
}
