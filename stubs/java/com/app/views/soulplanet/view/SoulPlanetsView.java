package com.app.views.soulplanet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SoulPlanet view (me.haowen.soulplanet, copied into the app; not served by a
 * registry): a plain view holding one child per planet its adapter gives, without the rotating
 * sphere.
 */
public class SoulPlanetsView extends FrameLayout {
    public PlanetAdapter adapter;

    public SoulPlanetsView(Context context) {
        super(context);
    }

    public SoulPlanetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PlanetAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(getContext(), i, this));
        }
    }

    /**
     * The planets: how many, and each one's view.
     */
    public abstract static class PlanetAdapter {
        public abstract int getCount();

        public abstract View getView(Context context, int position, ViewGroup parent);
    }
}
