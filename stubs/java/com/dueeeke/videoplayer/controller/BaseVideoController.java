// Stand-in for DKPlayer's BaseVideoController (com.github.dueeeke.dkplayer), which no registry
// here serves: a plain view over the player that keeps its control components; a private one
// is not added as a child, as in the library.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoController extends FrameLayout {

    protected final List<View> components = new ArrayList<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(View component, boolean isPrivate) {
        components.add(component);
        if (!isPrivate) {
            addView(component);
        }
    }
}
