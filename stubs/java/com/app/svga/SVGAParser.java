// Stand-in for the app's SVGA parser over the SVGA player, a renderer no registry serves: the
// SVGA files it would decode are played by the SVGAImageView stand-in as a plain shape.
package com.app.svga;

import android.content.Context;

public class SVGAParser {
    public final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }
}
